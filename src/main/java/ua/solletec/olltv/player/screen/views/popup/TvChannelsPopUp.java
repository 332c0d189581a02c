package ua.solletec.olltv.player.screen.views.popup;

import android.content.Context;

import ua.solletec.olltv.R;

public class TvChannelsPopUp extends PlayerPopUp {

    /**
     * A tab host with the channels, favourites and history lists; TvNavBarPresenter builds the
     * tabs and fills the lists once the popup is shown.
     */
    public TvChannelsPopUp(Context context) {
        super(context, R.layout.player_popup_tv_channels, R.dimen.tv_channels_popup_width, R.dimen.tv_channels_popup_height);
    }
}
