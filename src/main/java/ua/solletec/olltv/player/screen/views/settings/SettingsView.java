/*
 * Wraps a SettingsViewHolder so callers can wire, show, enable and hide the settings button and
 * its root without touching the views directly. Every method first checks that the holder returned
 * a view, so in a layout that lacks the button or the root each call does nothing instead of
 * failing.
 */
package ua.solletec.olltv.player.screen.views.settings;

import android.view.View;

import ua.solletec.olltv.player.screen.views.viewholder.SettingsViewHolder;

public class SettingsView {

    /**
     * The holder is asked for its views on every call rather than the views being cached, so each
     * null check applies to whatever the holder returns at that moment.
     */
    private SettingsViewHolder mSettingsViewHolder;

    public SettingsView(SettingsViewHolder settingsViewHolder) {
        mSettingsViewHolder = settingsViewHolder;
    }

    public void setSettingsClickListener(View.OnClickListener settingsClickListener) {
        if (mSettingsViewHolder.settingsButton() != null) {
            mSettingsViewHolder.settingsButton().setOnClickListener(settingsClickListener);
        }
    }

    public void removeListeners() {
        if (mSettingsViewHolder.settingsButton() != null) {
            mSettingsViewHolder.settingsButton().setOnClickListener(null);
        }
    }

    public void showSettingsButton() {
        if (mSettingsViewHolder.settingsButton() != null) {
            mSettingsViewHolder.settingsButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility follows the flag alone: true gives VISIBLE and false gives GONE, so in the false
     * case the root takes no layout space at all.
     */
    public void setRootVisible(boolean isLandscape) {
        if (mSettingsViewHolder.root() != null) {
            mSettingsViewHolder.root().setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        }
    }

    public void setEnabled(boolean isEnabled) {
        if (mSettingsViewHolder.settingsButton() != null) {
            mSettingsViewHolder.settingsButton().setEnabled(isEnabled);
            // invalidate schedules a redraw right after the enabled flag changes, so the button's
            // appearance is refreshed for the new state.
            mSettingsViewHolder.settingsButton().invalidate();
        }
    }
}
