/*
 * Carries a single playing flag, fixed at construction and read through isPlaying, for receivers
 * that update a detailed view.
 */
package ua.solletec.olltv.player.bus.events;

public class UpdateDetailedViewOnPlayButtonUpdateEvent {

    private static final String TAG = UpdateDetailedViewOnPlayButtonUpdateEvent.class.getSimpleName();

    private boolean isPlaying;

    public UpdateDetailedViewOnPlayButtonUpdateEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

}
