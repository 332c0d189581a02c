package ua.solletec.olltv.player.screen.views.popup;

import android.content.Context;

import ua.solletec.olltv.R;

public class SeriesPopUp extends PlayerPopUp {

    /**
     * The seasons list (seasons_list) beside the episodes list (episodes_list); SeriesNavBarPresenter
     * fills both once the popup is shown.
     */
    public SeriesPopUp(Context context) {
        super(context, R.layout.player_popup_series, R.dimen.series_popup_width, R.dimen.series_popup_height);
    }
}
