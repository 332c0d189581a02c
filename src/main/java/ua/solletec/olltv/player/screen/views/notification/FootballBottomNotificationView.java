/*
 * Fills the bottom notification container with the football notification layout, so the base class
 * methods can then operate on it.
 */
package ua.solletec.olltv.player.screen.views.notification;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.player.screen.views.viewholder.FootballNotificationsViewHolder;

public class FootballBottomNotificationView extends FootballNotificationView {

    private FootballNotificationsViewHolder mViewHolder;

    public FootballBottomNotificationView(FootballNotificationsViewHolder viewHolder) {
        mViewHolder = viewHolder;
    }

    @Override
    public void attachView() {
        LayoutInflater inflater = LayoutInflater.from(OllTvApplication.getContext());
        ViewGroup container = mViewHolder.getBottomNotification();
        // Clearing the container first keeps repeated calls from stacking several copies of the
        // layout.
        container.removeAllViews();
        // With attachToRoot true, inflate returns the container itself, so mRootView, show and
        // hide refer to the container rather than to the inflated layout.
        mRootView = inflater.inflate(R.layout.player_control_bottom_notification_football, container, true);
    }
}
