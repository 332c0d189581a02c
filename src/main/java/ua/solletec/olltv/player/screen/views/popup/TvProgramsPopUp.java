package ua.solletec.olltv.player.screen.views.popup;

import android.content.Context;

import ua.solletec.olltv.R;

public class TvProgramsPopUp extends PlayerPopUp {

    /**
     * The current channel's schedule, with headers per day; TvNavBarPresenter loads and fills it
     * once the popup is shown.
     */
    public TvProgramsPopUp(Context context) {
        super(context, R.layout.player_popup_tv_programs, R.dimen.tv_programs_popup_width, R.dimen.tv_programs_popup_height);
    }
}
