/*
 * Base for football goal notifications. A subclass's attachView sets mRootView, and every other
 * method looks up child views under it to set team names and scores, highlight a score, or change
 * visibility.
 */
package ua.solletec.olltv.player.screen.views.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ua.solletec.olltv.R;

public abstract class FootballNotificationView {

    /**
     * Null until attachView has run, so calling any other method first throws
     * NullPointerException.
     */
    protected View mRootView;

    protected ImageView findImageViewById(int id) {
        return  (ImageView) mRootView.findViewById(id);
    }

    protected TextView findTextViewById(int id) {
        return  (TextView) mRootView.findViewById(id);
    }

    public abstract void attachView();

    /**
     * Marks the score view as activated. Nothing in this class sets it back to false; only a new
     * attachView replaces the view.
     */
    public void highlightHomeTeamScore() {
        mRootView.findViewById(R.id.notification_home_team_score)
                .setActivated(true);
    }

    public void highlightAwayTeamScore() {
        mRootView.findViewById(R.id.notification_away_team_score)
                .setActivated(true);
    }

    public void setHomeTeamScored(String homeTeamScore) {
        findTextViewById(R.id.notification_home_team_score)
                .setText(homeTeamScore);
    }

    public void setAwayTeamScored(String awayTeamScore) {
        findTextViewById(R.id.notification_away_team_score)
                .setText(awayTeamScore);
    }

    public void setHomeTeamName(String homeTeam) {
        findTextViewById(com.ukrainetv.app.R.id.home_team).setText(homeTeam);
    }

    public void setAwayTeamName(String awayTeam) {
        findTextViewById(com.ukrainetv.app.R.id.away_team).setText(awayTeam);
    }

    public void show() {
        mRootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mRootView.setVisibility(View.GONE);
    }
}
