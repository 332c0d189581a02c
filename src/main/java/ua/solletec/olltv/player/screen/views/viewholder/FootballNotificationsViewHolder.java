/*
 * Gives access to the top bar and the two notification containers of the football player screen.
 * ButterKnife fills the fields from the given source view during construction, and the getters
 * return them unchanged with no further logic.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;

public class FootballNotificationsViewHolder {
    @InjectView(R.id.top_bar)
    View mTopBar;
    @InjectView(R.id.top_notification_view_stub)
    ViewGroup mTopNotification;
    @InjectView(R.id.bottom_notification_view_stub)
    ViewGroup mBottomNotification;

    public FootballNotificationsViewHolder(View source) {
        ButterKnife.inject(this, source);
    }

    public View topBar() {
        return mTopBar;
    }

    public ViewGroup getTopNotification() {
        return mTopNotification;
    }

    public ViewGroup getBottomNotification() {
        return mBottomNotification;
    }
}
