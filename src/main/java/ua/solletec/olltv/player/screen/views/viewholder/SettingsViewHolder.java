/*
 * Exposes the optional settings container and settings button found under the view given to the
 * constructor.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ua.solletec.olltv.R;

public class SettingsViewHolder {
    @InjectView(R.id.settings_container)
    @Optional
    View mRoot;
    @InjectView(R.id.settings_button)
    @Optional
    View mSettingsButton;

    public SettingsViewHolder(View view) {
        ButterKnife.inject(this, view);
    }

    /**
     * Can return null, as can root(), because both views are optional at injection.
     */
    public View settingsButton() {
        return mSettingsButton;
    }

    public View root() {
        return mRoot;
    }
}
