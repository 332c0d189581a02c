/*
 * Holds the views of the football playback bar and returns them through plain accessors, with
 * has-methods for the four optional ones. The constructor lets ButterKnife fill every field from
 * the source view by way of FootballPlaybackViewHolder$$ViewInjector; a missing required view
 * throws during construction, while a missing optional one leaves its field null.
 * recordedIndicator, eventTypeIcon, tournamentName and tournamentLogo can therefore return null,
 * and hasRecordedIndicator, hasEventTypeIcon, hasTournamentName and hasTournamentLogo report
 * exactly that case.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.ukrainetv.app.R;

public class FootballPlaybackViewHolder {
    @InjectView(ua.solletec.olltv.R.id.player_control_playbar_football_root)
    View mRoot;
    @InjectView(ua.solletec.olltv.R.id.live_indicator_with_time)
    TextView mLiveIndicator;
    @InjectView(ua.solletec.olltv.R.id.recorded_indicator)
    @Optional
    View mRecordedIndicator;
    @InjectView(ua.solletec.olltv.R.id.live_icon)
    View mLiveIcon;
    /**
     * Also optional; it is typed as ViewGroup, so when present the view must be a container.
     */
    @InjectView(ua.solletec.olltv.R.id.football_event_type_icon)
    @Optional
    ViewGroup mEventTypeIcon;
    /**
     * The team ids come from com.ukrainetv.app.R, while most others use ua.solletec.olltv.R. The
     * binding reads each id from the same class, so both must change together.
     */
    @InjectView(R.id.home_team)
    TextView mHomeTeam;
    @InjectView(R.id.away_team)
    TextView mAwayTeam;
    @InjectView(R.id.home_team_score)
    TextView mHomeTeamScore;
    @InjectView(R.id.away_team_score)
    TextView mAwayTeamScore;
    @InjectView(ua.solletec.olltv.R.id.first_match_home_team_scored)
    TextView mFirstMatchHomeTeamScore;
    @InjectView(ua.solletec.olltv.R.id.first_match_away_team_scored)
    TextView mFirstMatchAwayTeamScore;
    @InjectView(ua.solletec.olltv.R.id.two_dots_first_match)
    View mFirstMatchTwoDots;
    @InjectView(R.id.home_team_logo)
    ImageView mHomeTeamLogo;
    @InjectView(R.id.away_team_logo)
    ImageView mAwayTeamLogo;
    /**
     * The bare R here resolves to the imported com.ukrainetv.app.R, while tournament_logo just
     * below names ua.solletec.olltv.R in full.
     */
    @InjectView(R.id.tournament_name)
    @Optional
    TextView mTournamentName;
    @InjectView(ua.solletec.olltv.R.id.tournament_logo)
    @Optional
    ImageView mTournamentLogo;
    @InjectView(ua.solletec.olltv.R.id.current_time)
    TextView mCurrentTime;
    @InjectView(ua.solletec.olltv.R.id.total_time)
    TextView mTotalTime;
    @InjectView(ua.solletec.olltv.R.id.media_controller_progress)
    SeekBar mProgressBar;
    @InjectView(ua.solletec.olltv.R.id.status_info_container)
    View mStatusInfoContainer;

    public FootballPlaybackViewHolder(View source) {
        ButterKnife.inject(this, source);
    }

    public TextView liveIndicator() {
        return mLiveIndicator;
    }

    public View recordedIndicator() {
        return mRecordedIndicator;
    }

    public View liveIcon() {
        return mLiveIcon;
    }

    public ViewGroup eventTypeIcon() {
        return mEventTypeIcon;
    }

    public TextView homeTeam() {
        return mHomeTeam;
    }

    public TextView awayTeam() {
        return mAwayTeam;
    }

    public TextView homeTeamScore() {
        return mHomeTeamScore;
    }

    public TextView awayTeamScore() {
        return mAwayTeamScore;
    }

    public TextView firstMatchHomeTeamScore() {
        return mFirstMatchHomeTeamScore;
    }

    public View firstMatchTwoDots() {
        return mFirstMatchTwoDots;
    }

    public TextView firstMatchAwayTeamScore() {
        return mFirstMatchAwayTeamScore;
    }

    public ImageView homeTeamLogo() {
        return mHomeTeamLogo;
    }

    public ImageView awayTeamLogo() {
        return mAwayTeamLogo;
    }

    public TextView tournamentName() {
        return mTournamentName;
    }

    public ImageView tournamentLogo() {
        return mTournamentLogo;
    }

    public TextView currentTime() {
        return mCurrentTime;
    }

    public TextView totalTime() {
        return mTotalTime;
    }

    public SeekBar progressBar() {
        return mProgressBar;
    }

    public View statusInfoContainer() {
        return mStatusInfoContainer;
    }

    public View root() {
        return mRoot;
    }

    /**
     * True only when the layout provided recorded_indicator; false means recordedIndicator()
     * returns null.
     */
    public boolean hasRecordedIndicator() {
        return mRecordedIndicator != null;
    }

    /**
     * True only when football_event_type_icon was found; false means eventTypeIcon() returns null.
     */
    public boolean hasEventTypeIcon() {
        return mEventTypeIcon != null;
    }

    /**
     * True only when tournament_name was found; false means tournamentName() returns null.
     */
    public boolean hasTournamentName() {
        return mTournamentName != null;
    }

    /**
     * True only when tournament_logo was found; false means tournamentLogo() returns null.
     */
    public boolean hasTournamentLogo() {
        return mTournamentLogo != null;
    }
}
