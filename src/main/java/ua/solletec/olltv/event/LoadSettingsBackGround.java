/*
 * Event with a single final flag, set at construction and read through isLoadBackground.
 */
package ua.solletec.olltv.event;

public class LoadSettingsBackGround {
    private final boolean mLoadBackground;

    public LoadSettingsBackGround(boolean loadBackground) {
        this.mLoadBackground = loadBackground;
    }

    public boolean isLoadBackground() {
        return mLoadBackground;
    }
}
