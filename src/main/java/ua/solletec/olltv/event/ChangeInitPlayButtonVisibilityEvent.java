package ua.solletec.olltv.event;

/**
 * Asks the channel screen to show or hide the initial play button over the player.
 */
public class ChangeInitPlayButtonVisibilityEvent {

    private final boolean mVisible;

    public ChangeInitPlayButtonVisibilityEvent(boolean visible) {
        mVisible = visible;
    }

    public boolean getVisible() {
        return mVisible;
    }
}
