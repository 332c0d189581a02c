/*
 * Shows one checkbox that records whether an external player is allowed, kept in the preference
 * prefs.allow.external.player. onCreateView restores the box from that preference, defaulting to
 * false, and then attaches the listener that writes each later change back.
 */
package ua.solletec.olltv.ui.common.fragments.settings.system;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;

public class PlayerSettingsFragment extends CommonFragment {

    @InjectView(R.id.external_player_enabled_switch)
    CheckBox mSwitch;

    @InjectView(R.id.title)
    @Optional
    TextView mTitle;

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        setExternalPlayerAllowed(isChecked);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_player_settings, container, false);
        ButterKnife.inject(this, view);

        // The stored value is applied before the listener is attached, so restoring it does not
        // write the preference back.
        mSwitch.setChecked(getSharedPreferences().getBoolean("prefs.allow.external.player", false));

        mSwitch.setOnCheckedChangeListener(mCheckedChangeListener);

        // mTitle exists only in the layout variant that has a title view; in the other variant no
        // title is set here.
        if (!isPhone()) {
            mTitle.setText(R.string.player);
        }

        return view;
    }

    /**
     * apply() saves to disk asynchronously, but later reads of the same preferences object see the
     * new value at once.
     */
    private void setExternalPlayerAllowed(boolean externalAllowed) {
        getSharedPreferences().edit().putBoolean(
                "prefs.allow.external.player",
                externalAllowed
        ).apply();
    }

    public boolean isPhone() {
        return (mTitle == null);
    }
}
