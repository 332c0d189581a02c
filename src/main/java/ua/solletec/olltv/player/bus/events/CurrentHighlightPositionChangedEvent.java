/*
 * Carries the index of the highlight that became current; the value is set once at construction
 * and returned unchanged.
 */
package ua.solletec.olltv.player.bus.events;

public class CurrentHighlightPositionChangedEvent {

    private static final String TAG = CurrentHighlightPositionChangedEvent.class.getSimpleName();

    private int currentPosition;

    public CurrentHighlightPositionChangedEvent(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
