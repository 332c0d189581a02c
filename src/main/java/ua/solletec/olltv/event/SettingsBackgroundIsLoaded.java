/*
 * Event with one final flag, fixed at construction, reporting through isSettingsBackgroundLoaded
 * whether the settings background is loaded.
 */
package ua.solletec.olltv.event;

public class SettingsBackgroundIsLoaded {
    private final boolean mSettingsBackgroundIsLoaded ;

    public SettingsBackgroundIsLoaded(boolean settingsBackgroundIsLoaded) {
        mSettingsBackgroundIsLoaded = settingsBackgroundIsLoaded;
    }

    public boolean isSettingsBackgroundLoaded() {
        return mSettingsBackgroundIsLoaded;
    }
}
