package ua.solletec.olltv.player.bus.events;

/**
 * Posted when the user starts (pressing true) and stops (false) dragging a player seek bar.
 */
public class SeekBarTouchEvent {

    private final boolean mPressing;

    public SeekBarTouchEvent(boolean pressing) {
        mPressing = pressing;
    }

    public boolean getPressing() {
        return mPressing;
    }
}
