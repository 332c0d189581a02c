package ua.solletec.olltv.player.screen.views.popup;

import android.content.Context;

import ua.solletec.olltv.R;

public class PlayerSettingsPopUp extends PlayerPopUp {

    /**
     * The settings categories (player_settings_list) beside the options of the chosen one
     * (player_settings_options); SettingsPresenter binds both once the popup is shown.
     */
    private PlayerSettingsPopUp(Context context) {
        super(context, R.layout.player_popup_settings, R.dimen.player_settings_popup_width, R.dimen.player_settings_popup_height);
    }

    public static PlayerSettingsPopUp from(Context context) {
        return new PlayerSettingsPopUp(context);
    }
}
