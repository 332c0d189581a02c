/*
 * Carries the index of the clicked highlight, fixed at construction and read through getPosition.
 */
package ua.solletec.olltv.player.bus.events;

public class HighlightClickEvent {

    private static final String TAG = HighlightClickEvent.class.getSimpleName();

    private int position;

    public HighlightClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
