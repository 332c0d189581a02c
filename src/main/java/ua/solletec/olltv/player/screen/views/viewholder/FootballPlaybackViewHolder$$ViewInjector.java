/*
 * Binds every view of the football playback bar on a FootballPlaybackViewHolder: root, live and
 * recorded indicators, team names, scores and logos, first-match scores, time labels, progress
 * bar, tournament info and status container. Most lookups are required and throw an exception
 * naming the field when the id is absent. Four lookups use findOptionalView, so those fields can
 * end up null, and the holder's has-methods report that case. reset nulls the same twenty fields
 * that inject assigns.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FootballPlaybackViewHolder$$ViewInjector<T extends FootballPlaybackViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;

        // The root is stored as a plain View, so any view type at this id is accepted.
        view = finder.findRequiredView(source, R.id.player_control_playbar_football_root, "field 'mRoot'");
        target.mRoot = view;

        view = finder.findRequiredView(source, R.id.live_indicator_with_time, "field 'mLiveIndicator'");
        // The live indicator must be a TextView; any other view type at this id fails the cast
        // with the field name in the message.
        target.mLiveIndicator = (TextView) finder.castView(view, R.id.live_indicator_with_time, "field 'mLiveIndicator'");

        // Optional lookup: when recorded_indicator is absent the result is null and is stored
        // without a cast, leaving mRecordedIndicator null.
        view = finder.findOptionalView(source, R.id.recorded_indicator, null);
        target.mRecordedIndicator = view;

        view = finder.findRequiredView(source, R.id.live_icon, "field 'mLiveIcon'");
        target.mLiveIcon = view;

        // Optional as well; when the view is present it must be a ViewGroup to pass the cast.
        view = finder.findOptionalView(source, R.id.football_event_type_icon, null);
        target.mEventTypeIcon = (ViewGroup) finder.castView(view, R.id.football_event_type_icon, "field 'mEventTypeIcon'");

        // home_team is read from com.ukrainetv.app.R rather than the imported R; the other team
        // ids and tournament_name below do the same.
        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.home_team, "field 'mHomeTeam'");
        target.mHomeTeam = (TextView) finder.castView(view, com.ukrainetv.app.R.id.home_team, "field 'mHomeTeam'");

        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.away_team, "field 'mAwayTeam'");
        target.mAwayTeam = (TextView) finder.castView(view, com.ukrainetv.app.R.id.away_team, "field 'mAwayTeam'");

        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.home_team_score, "field 'mHomeTeamScore'");
        target.mHomeTeamScore = (TextView) finder.castView(view, com.ukrainetv.app.R.id.home_team_score, "field 'mHomeTeamScore'");

        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.away_team_score, "field 'mAwayTeamScore'");
        target.mAwayTeamScore = (TextView) finder.castView(view, com.ukrainetv.app.R.id.away_team_score, "field 'mAwayTeamScore'");

        // The first-match scores use ids from the imported ua.solletec.olltv.R, unlike the
        // current-match scores above.
        view = finder.findRequiredView(source, R.id.first_match_home_team_scored, "field 'mFirstMatchHomeTeamScore'");
        target.mFirstMatchHomeTeamScore = (TextView) finder.castView(view, R.id.first_match_home_team_scored, "field 'mFirstMatchHomeTeamScore'");

        view = finder.findRequiredView(source, R.id.first_match_away_team_scored, "field 'mFirstMatchAwayTeamScore'");
        target.mFirstMatchAwayTeamScore = (TextView) finder.castView(view, R.id.first_match_away_team_scored, "field 'mFirstMatchAwayTeamScore'");

        view = finder.findRequiredView(source, R.id.two_dots_first_match, "field 'mFirstMatchTwoDots'");
        // The separator between the first-match scores is kept as a plain View, with no type
        // check.
        target.mFirstMatchTwoDots = view;

        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.home_team_logo, "field 'mHomeTeamLogo'");
        target.mHomeTeamLogo = (ImageView) finder.castView(view, com.ukrainetv.app.R.id.home_team_logo, "field 'mHomeTeamLogo'");

        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.away_team_logo, "field 'mAwayTeamLogo'");
        target.mAwayTeamLogo = (ImageView) finder.castView(view, com.ukrainetv.app.R.id.away_team_logo, "field 'mAwayTeamLogo'");

        view = finder.findRequiredView(source, R.id.current_time, "field 'mCurrentTime'");
        // The current and total time labels are both required TextViews.
        target.mCurrentTime = (TextView) finder.castView(view, R.id.current_time, "field 'mCurrentTime'");

        view = finder.findRequiredView(source, R.id.total_time, "field 'mTotalTime'");
        target.mTotalTime = (TextView) finder.castView(view, R.id.total_time, "field 'mTotalTime'");

        view = finder.findRequiredView(source, R.id.media_controller_progress, "field 'mProgressBar'");
        // The progress view must be a SeekBar, or the cast fails.
        target.mProgressBar = (SeekBar) finder.castView(view, R.id.media_controller_progress, "field 'mProgressBar'");

        // The tournament name and logo are optional; in a layout that lacks them, both fields stay
        // null.
        view = finder.findOptionalView(source, com.ukrainetv.app.R.id.tournament_name, null);
        target.mTournamentName = (TextView) finder.castView(view, com.ukrainetv.app.R.id.tournament_name, "field 'mTournamentName'");

        view = finder.findOptionalView(source, R.id.tournament_logo, null);
        target.mTournamentLogo = (ImageView) finder.castView(view, R.id.tournament_logo, "field 'mTournamentLogo'");

        view = finder.findRequiredView(source, R.id.status_info_container, "field 'mStatusInfoContainer'");
        // The status container is required and stored without a cast.
        target.mStatusInfoContainer = view;
    }

    @Override
    public void reset(T target) {
        // Clearing all twenty fields, including the optional ones, drops every view reference
        // inject created.
        target.mRoot = null;
        target.mLiveIndicator = null;
        target.mRecordedIndicator = null;
        target.mLiveIcon = null;
        target.mEventTypeIcon = null;
        target.mHomeTeam = null;
        target.mAwayTeam = null;
        target.mHomeTeamScore = null;
        target.mAwayTeamScore = null;
        target.mFirstMatchHomeTeamScore = null;
        target.mFirstMatchAwayTeamScore = null;
        target.mFirstMatchTwoDots = null;
        target.mHomeTeamLogo = null;
        target.mAwayTeamLogo = null;
        target.mCurrentTime = null;
        target.mTotalTime = null;
        target.mProgressBar = null;
        target.mTournamentName = null;
        target.mTournamentLogo = null;
        target.mStatusInfoContainer = null;
    }
}
