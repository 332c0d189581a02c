package ua.solletec.olltv.player;

/**
 * Held from the launch of the internal player until its view is destroyed, so a second launch
 * (a double tap, two lists reacting at once) does not open a second player on top of the first.
 * Taken and released on the main thread.
 */
public enum PlayerLock {
    INSTANCE;

    private boolean mLocked;

    public boolean isLocked() {
        return mLocked;
    }

    public void acquire() {
        mLocked = true;
    }

    public void release() {
        mLocked = false;
    }
}
