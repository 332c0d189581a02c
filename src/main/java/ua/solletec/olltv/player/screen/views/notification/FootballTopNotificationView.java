/*
 * Fills the top notification container with the football notification layout, then adds team logos
 * loaded by Picasso and the goal author's name. It also checks whether the view holder's top bar
 * is visible, which does not depend on this notification's own visibility.
 */
package ua.solletec.olltv.player.screen.views.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.player.screen.views.viewholder.FootballNotificationsViewHolder;
import ua.solletec.olltv.utils.StringUtils;

public class FootballTopNotificationView extends FootballNotificationView {

    private FootballNotificationsViewHolder mViewHolder;

    public FootballTopNotificationView(FootballNotificationsViewHolder viewHolder) {
        mViewHolder = viewHolder;
    }

    @Override
    public void attachView() {
        LayoutInflater inflater = LayoutInflater.from(OllTvApplication.getContext());
        ViewGroup container = mViewHolder.getTopNotification();
        // Clearing the container first keeps repeated calls from adding duplicate layouts.
        container.removeAllViews();

        // With attachToRoot true, inflate returns the container, so mRootView is the container
        // rather than the inflated layout.
        mRootView = inflater.inflate(R.layout.player_control_top_notification_football, container, true);
    }

    /**
     * The string is handed to Picasso as the image source, and Picasso loads it into the logo
     * view.
     */
    public void displayHomeTeamLogo(String homeTeamLogo) {
        ImageView homeTeamLogoImageView = findImageViewById(R.id.notification_home_team_logo);
        Picasso.with(homeTeamLogoImageView.getContext())
                .load(homeTeamLogo)
                .into(homeTeamLogoImageView);
    }

    public void displayAwayTeamLogo(String awayTeamLogo) {
        ImageView awayTeamLogoImageView = findImageViewById(R.id.notification_away_team_logo);
        Picasso.with(awayTeamLogoImageView.getContext())
                .load(awayTeamLogo)
                .into(awayTeamLogoImageView);
    }

    public void setGoalAuthor(String goalAuthor) {
        TextView goalAuthorTextView = findTextViewById(R.id.goal_author);
        // When StringUtils.nullOrEmpty holds for the author, an empty string is set instead.
        goalAuthorTextView.setText(StringUtils.nullOrEmpty(goalAuthor) ? "" : goalAuthor);
    }

    /**
     * Reads the visibility of the view holder's top bar, not of mRootView, so it can return true
     * while this notification is hidden.
     */
    public boolean topBarIsVisible() {
        return mViewHolder.topBar().getVisibility() == View.VISIBLE;
    }
}
