/*
 * Binds the player settings checkbox and the optional title from an inflated view, and reset sets
 * both fields back to null.
 */
package ua.solletec.olltv.ui.common.fragments.settings.system;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class PlayerSettingsFragment$$ViewInjector<T extends ua.solletec.olltv.ui.common.fragments.settings.system.PlayerSettingsFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.external_player_enabled_switch, "field 'mSwitch'");
        target.mSwitch = finder.castView(view, R.id.external_player_enabled_switch, "field 'mSwitch'");
        // title is optional, so a layout without it leaves mTitle null, and the fragment treats
        // that case as a phone.
        view = finder.findOptionalView(source, R.id.title, null);
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    }

    @Override public void reset(T target) {
        target.mSwitch = null;
        target.mTitle = null;
    }
}
