package ua.solletec.olltv.player.bus.events;

/**
 * Bus event that notify about changing player control bars visibility.
 */
public class PlayerBarsVisibilityChanged {

    /**
     * True when the bars became visible, false when they were hidden.
     */
    private final boolean mIsVisible;

    public PlayerBarsVisibilityChanged(boolean isVisible) {
        this.mIsVisible = isVisible;
    }

    public boolean isVisible() {
        return mIsVisible;
    }
}
