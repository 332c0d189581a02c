/*
 * Models one football match as Gson fills it from JSON, with teams, scores, tournament, highlight
 * list, status id, live status and start times, and lets live updates overwrite status, live
 * status and score in place. Timestamps are kept as "yyyy-MM-dd kk:mm:ss" strings and parsed on
 * demand by one formatter held per instance. Most start-time views add DateUtils.getGsmOfset() in
 * milliseconds before computing elapsed time or formatting. Methods that read mStatusId unbox it,
 * so it must be set before they are called.
 */
package ua.solletec.olltv.entities.football;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.entities.football.event.FootballMatchLiveStatus;
import ua.solletec.olltv.entities.football.event.FootballMatchStatus;
import ua.solletec.olltv.entities.football.event.GoalInfo;
import ua.solletec.olltv.utils.DateUtils;
import ua.solletec.olltv.utils.StringUtils;

public class FootballMatch extends MediaEntity {

    private static final String TAG = "FootballMatch";

    private static final int MS_IN_A_SECOND = 1000;
    private static final int MS_IN_A_MINUTE = 60000;

    /**
     * Live status strings are compared case-insensitively, and with the constant as receiver a
     * null mLiveStatus reads as false.
     */
    private static String LIVE_STATUS_ENABLED = "enabled";
    private static String LIVE_STATUS_FINISHED = "finished";
    private static String LIVE_STATUS_NOT_STARTED = "stopped";

    @SerializedName("live_id")
    String mLiveId;

    @SerializedName("live_schedule_id")
    int mLiveScheduleId;

    @SerializedName("home_team")
    String mHomeTeam;

    @SerializedName("away_team")
    String mAwayTeam;

    @SerializedName("home_team_id")
    String mHomeTeamId;

    @SerializedName("away_team_id")
    String mAwayTeamId;

    @SerializedName("home_team_logo")
    String mHomeTeamLogo;

    @SerializedName("away_team_logo")
    String mAwayTeamLogo;

    @SerializedName("home_team_scored")
    String mHomeTeamScore;

    @SerializedName("away_team_scored")
    String mAwayTeamScore;

    @SerializedName("first_match_home_team_scored")
    String mFirstMatchHomeTeamScore;

    @SerializedName("first_match_away_team_scored")
    String mFirstMatchAwayTeamScore;

    @SerializedName("tournament_name")
    String mTournamentName;

    @SerializedName("tournament_logo")
    String mTournamentLogo;

    @SerializedName("tournament_player_image")
    String mTournamentPlayerImage;

    @SerializedName("highlights")
    List<FootballMatchHighlight> mEvents;

    @SerializedName("live_status")
    String mLiveStatus;

    @SerializedName("status_id")
    Integer mStatusId;

    @SerializedName("started_at")
    String mStartedAt;

    @SerializedName("web_start")
    String mWebStart;

    @SerializedName("is_subscription_paid")
    int mIsSubscriptionPaid;

    @SerializedName("highlight_id")
    String mHighlightId;

    /**
     * Only the exact string "1" counts as HD in isHd().
     */
    @SerializedName("is_hd")
    String mHd;

    @SerializedName("home_team_penalties_scored")
    String mHomeTeamPenalties;

    @SerializedName("away_team_penalties_scored")
    String mAwayTeamPenalties;

    @SerializedName("match_poster_small")
    String mPosterSmall;

    private boolean isOneOfTeamsInFav = false;

    /**
     * Shared by every parse in this instance; SimpleDateFormat is not thread-safe, so one match
     * should not be parsed from several threads at once.
     */
    private SimpleDateFormat mSimpleDateFormat;

    /**
     * Gson uses a no-argument constructor when one exists, so deserialized matches also get the
     * formatter and a fresh subscription here.
     */
    public FootballMatch() {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

        mSubscription = new SubscriptionEntity();
    }

    public FootballMatch(String itemId) {
        this();
        setId(itemId);
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }

    public String getLiveId() {
        return mLiveId;
    }

    public int getLiveScheduleId() {
        return mLiveScheduleId;
    }

    public String getHomeTeam() {
        return mHomeTeam;
    }

    public String getAwayTeam() {
        return mAwayTeam;
    }

    public String getHomeTeamId() {
        return mHomeTeamId;
    }

    public String getAwayTeamId() {
        return mAwayTeamId;
    }

    public String getHomeTeamScore() {
        return mHomeTeamScore;
    }

    public String getAwayTeamScore() {
        return mAwayTeamScore;
    }

    public String getFirstMatchHomeTeamScore() {
        return mFirstMatchHomeTeamScore;
    }

    public String getFirstMatchAwayTeamScore() {
        return mFirstMatchAwayTeamScore;
    }

    public String getHomeTeamLogo() {
        return mHomeTeamLogo;
    }

    public String getAwayTeamLogo() {
        return mAwayTeamLogo;
    }

    public void setLiveStatus(String liveStatus) {
        mLiveStatus = liveStatus;
    }

    public void setTranslationLive() {
        mLiveStatus = LIVE_STATUS_ENABLED;
    }

    public boolean isTranslationLive() {
        return LIVE_STATUS_ENABLED.equalsIgnoreCase(mLiveStatus);
    }

    public boolean isTranslationFinished() {
        return LIVE_STATUS_FINISHED.equalsIgnoreCase(mLiveStatus);
    }

    public boolean isTranslationNotStarted() {
        return LIVE_STATUS_NOT_STARTED.equalsIgnoreCase(mLiveStatus);
    }

    /**
     * True only for ids 121 through 129; 120 and 130 are both excluded.
     */
    public boolean isNow() {
        return (mStatusId > 120) && (mStatusId < 130);
    }

    /**
     * Any id below 130, including 120, counts as not finished.
     */
    public boolean notFinished() {
        return mStatusId < 130;
    }

    public boolean notStarted() {
        return mStatusId == 120;
    }

    public Integer getStatusId() {
        return mStatusId;
    }

    public void setStatusId(Integer statusId) {
        mStatusId = statusId;
    }

    public String getTournamentName() {
        return mTournamentName;
    }

    public String getTournamentLogo() {
        return mTournamentLogo;
    }

    public String getTournamentPlayerImage() {
        return mTournamentPlayerImage;
    }

    public String getStartedAt() {
        return mStartedAt;
    }

    public boolean isHd() {
        return "1".equals(mHd);
    }

    /**
     * Elapsed whole minutes since mStartedAt plus the offset, truncated by integer division; for
     * example, 150 seconds after start gives 2. A start in the future yields a negative value, and
     * a missing start yields 0.
     */
    public long getPassedTime() throws ParseException {
        long passed;
        if (mStartedAt == null) {
            passed = 0;
        } else {
            int gsmOfset = DateUtils.getGsmOfset();
            long startedAt = mSimpleDateFormat.parse(mStartedAt).getTime() + gsmOfset;
            passed = (System.currentTimeMillis() - startedAt) / MS_IN_A_MINUTE;
        }
        return passed;
    }

    /**
     * Same as getPassedTime but in whole seconds, e.g. 150 seconds after start gives 150.
     */
    public long getPassedTimeSeconds() throws ParseException {
        long passed;

        if (mStartedAt == null) {
            passed = 0;
        } else {
            int gsmOfset = DateUtils.getGsmOfset();
            long startedAt = mSimpleDateFormat.parse(mStartedAt).getTime() + gsmOfset;
            passed = (System.currentTimeMillis() - startedAt) / MS_IN_A_SECOND;
        }

        return passed;
    }

    public void setEvents(List<FootballMatchHighlight> events) {
        mEvents = events;
    }

    public boolean hasEvents() {
        return mEvents != null && mEvents.size() > 0;
    }

    public List<FootballMatchHighlight> getEvents() {
        return mEvents;
    }

    /**
     * Copies status id and start time from a live status event; once a start time exists, a
     * non-numeric home score such as "-" resets both scores to "0" so they can be shown as
     * numbers. Only the home score is checked.
     */
    public void updateStatus(FootballMatchStatus status) {
        mStatusId = status.getStatus();
        mStartedAt = status.getStartedAt();

        if (mStartedAt != null) {
            if (mHomeTeamScore != null && !mHomeTeamScore.matches("\\d+")) {
                mHomeTeamScore = "0";
                mAwayTeamScore = "0";
            }
        }
    }

    public void updateLiveStatus(FootballMatchLiveStatus liveStatus) {
        mLiveStatus = liveStatus.getLiveStatus();
    }

    /**
     * Overwrites both scores with the event's values, including nulls.
     */
    public void updateScore(GoalInfo goalInfo) {
        mHomeTeamScore = goalInfo.getHomeTeamScore();
        mAwayTeamScore = goalInfo.getAwayTeamScore();
    }

    /**
     * True only when both first-leg scores are non-null and non-empty.
     */
    public boolean previousMatchScoreAvailable() {
        return !Strings.isNullOrEmpty(mFirstMatchHomeTeamScore) &&
                !Strings.isNullOrEmpty(mFirstMatchAwayTeamScore);

    }

    @Override
    public boolean isFree() {
        // A positive paid-subscription flag makes the match free regardless of the base entity's
        // own rule.
        return mIsSubscriptionPaid > 0 || super.isFree();
    }

    /**
     * Identity is by id alone; this match's id must be non-null or equals throws.
     */
    public boolean is(FootballMatch match) {
        return getId().equals(match.getId());
    }

    public void setHighlightId(String highlightId) {
        mHighlightId = highlightId;
    }

    public String getHighlightId() {
        return mHighlightId;
    }

    /**
     * Formats mWebStart as "dd.MM.yy kk:mm" directly, without adding the offset the other
     * web-start formatters apply; an empty or null value gives "".
     */
    public String getMatchDateAndTime() throws ParseException {
        String mDate = "";

        if (!StringUtils.nullOrEmpty(mWebStart)) {
            final long time = mSimpleDateFormat.parse(mWebStart).getTime();
            mDate = DateFormat.format("dd.MM.yy kk:mm", time).toString();
        }
        return mDate;
    }

    /**
     * Requires mWebStart to be non-null, since it is parsed without a check; builds "day month
     * time" with the month name from DateUtils.
     */
    public String getFormatedWebStartWithMonth(Context context) throws ParseException {
        int gsmOfset = DateUtils.getGsmOfset();
        long startedAt = mSimpleDateFormat.parse(mWebStart).getTime() + gsmOfset;
        Date date = new Date(startedAt);
        String day = DateFormat.format("dd", date).toString();
        String mTime = DateFormat.format("kk:mm", date).toString();
        String footballMonthName = DateUtils.getFootballMonthName(context, date);

        return day + " " + footballMonthName + " " + mTime;
    }

    public String getAwayTeamPenalties() {
        return mAwayTeamPenalties;
    }

    public String getHomeTeamPenalties() {
        return mHomeTeamPenalties;
    }

    /**
     * Hours and minutes after adding the offset; empty or null mWebStart gives "", and a malformed
     * value throws ParseException.
     */
    public String getFormatedWebStart() throws ParseException {
        String mTime = "";

        if (!StringUtils.nullOrEmpty(mWebStart)) {
            int gsmOfset = DateUtils.getGsmOfset();
            long startedAt = mSimpleDateFormat.parse(mWebStart).getTime() + gsmOfset;
            Date date = new Date(startedAt);
            mTime = DateFormat.format("kk:mm", date).toString();
        }
        return mTime;
    }

    /**
     * Unlike getFormatedWebStart, a parse failure is logged and "" is returned instead of
     * throwing.
     */
    public String getFormatedWebStartHours() {
        String mTime = "";

        if (!StringUtils.nullOrEmpty(mWebStart)) {
            try {
                int gsmOfset = DateUtils.getGsmOfset();
                long startedAt = mSimpleDateFormat.parse(mWebStart).getTime() + gsmOfset;
                Date date = new Date(startedAt);
                mTime = DateFormat.format("kk", date).toString();
            } catch (ParseException e) {
                Log.e(TAG, "getFormatedWebStartHours: ", e);
            }
        }

        return mTime;
    }

    /**
     * Minutes counterpart of getFormatedWebStartHours, with the same empty-string result on
     * missing or malformed input.
     */
    public String getFormatedWebStartMinutes() {
        String mTime = "";

        if (!StringUtils.nullOrEmpty(mWebStart)) {
            try {
                int gsmOfset = DateUtils.getGsmOfset();
                long startedAt = mSimpleDateFormat.parse(mWebStart).getTime() + gsmOfset;
                Date date = new Date(startedAt);
                mTime = DateFormat.format("mm", date).toString();
            } catch (ParseException e) {
                Log.e(TAG, "getFormatedWebStartMinutes: ", e);
            }
        }

        return mTime;
    }

    /**
     * Returns the parsed start without the offset, or null when no web start was received.
     */
    @Nullable
    public Date getWebStart() throws ParseException {
        return mWebStart == null ? null : mSimpleDateFormat.parse(mWebStart);
    }

    /**
     * Title is taken from the details first, then the base class merges the rest.
     */
    @Override
    public void mergeDetails(MediaEntityDetails details) {
        setTitle(details.getTitle());
        super.mergeDetails(details);
    }

    public enum Status {

        NOT_STARTED(),
        ENDED();

        private final int STATUS_SHIFT = 120;

        /**
         * Maps id minus 120 to an ordinal: 120 gives NOT_STARTED, 121 gives ENDED, and any other
         * id falls outside values() and throws.
         */
        Status from(int id) {
            return values()[id - STATUS_SHIFT];
        }
    }

    /**
     * Builds a new match carrying only the listed fields; events, team ids, first-leg scores,
     * penalties, web start, highlight id and poster stay at defaults. The free flag is set from
     * the source's combined isFree() result.
     */
    public static FootballMatch copy(FootballMatch footballMatch) {

        FootballMatch fm = new FootballMatch();
        fm.setId(footballMatch.getId());
        fm.mHomeTeam = footballMatch.mHomeTeam;
        fm.mAwayTeam = footballMatch.mAwayTeam;
        fm.mHomeTeamLogo = footballMatch.mHomeTeamLogo;
        fm.mAwayTeamLogo = footballMatch.mAwayTeamLogo;
        fm.mHomeTeamScore = footballMatch.mHomeTeamScore;
        fm.mAwayTeamScore = footballMatch.mAwayTeamScore;
        fm.mIsSubscriptionPaid = footballMatch.mIsSubscriptionPaid;
        fm.mStatusId = footballMatch.mStatusId;
        fm.mLiveStatus = footballMatch.mLiveStatus;
        fm.mLiveId = footballMatch.mLiveId;
        fm.mLiveScheduleId = footballMatch.mLiveScheduleId;
        fm.mStartedAt = footballMatch.mStartedAt;
        fm.mTournamentName = footballMatch.mTournamentName;
        fm.mTournamentLogo = footballMatch.mTournamentLogo;
        fm.setIsFree(footballMatch.isFree());

        return fm;
    }

    /**
     * Matches only id 130 exactly, whereas notFinished treats everything below 130 as ongoing.
     */
    public boolean isFinished() {
        return mStatusId == 130;
    }

    /**
     * Detects the all-zero start timestamp by exact string match.
     */
    public boolean hasBlankPassedTime() {
        return "0000-00-00 00:00:00".equals(mStartedAt);
    }

    public String getPosterSmall() {
        return mPosterSmall;
    }

    public void setPosterSmall(String mPosterSmall) {
        this.mPosterSmall = mPosterSmall;
    }

    public boolean isOneOfTeamsInFav() {
        return isOneOfTeamsInFav;
    }

    public void setOneOfTeamsInFav(boolean oneOfTeamsInFav) {
        isOneOfTeamsInFav = oneOfTeamsInFav;
    }

    @Override
    public String toString() {
        return "FootballMatch{" +
                "mLiveId='" + mLiveId + '\'' +
                ", mLiveScheduleId=" + mLiveScheduleId +
                ", mHomeTeam='" + mHomeTeam + '\'' +
                ", mAwayTeam='" + mAwayTeam + '\'' +
                ", mHomeTeamId='" + mHomeTeamId + '\'' +
                ", mAwayTeamId='" + mAwayTeamId + '\'' +
                ", mHomeTeamScore='" + mHomeTeamScore + '\'' +
                ", mAwayTeamScore='" + mAwayTeamScore + '\'' +
                ", mFirstMatchHomeTeamScore='" + mFirstMatchHomeTeamScore + '\'' +
                ", mFirstMatchAwayTeamScore='" + mFirstMatchAwayTeamScore + '\'' +
                ", mHomeTeamLogo='" + mHomeTeamLogo + '\'' +
                ", mAwayTeamLogo='" + mAwayTeamLogo + '\'' +
                ", mTournamentName='" + mTournamentName + '\'' +
                ", mTournamentLogo='" + mTournamentLogo + '\'' +
                ", mTournamentPlayerImage='" + mTournamentPlayerImage + '\'' +
                ", mEvents=" + mEvents +
                ", mLiveStatus='" + mLiveStatus + '\'' +
                ", mStatusId=" + mStatusId +
                ", mStartedAt='" + mStartedAt + '\'' +
                ", mWebStart='" + mWebStart + '\'' +
                ", mIsSubscriptionPaid=" + mIsSubscriptionPaid +
                ", mHighlightId='" + mHighlightId + '\'' +
                ", mAwayTeamPenalties='" + mAwayTeamPenalties + '\'' +
                ", mHomeTeamPenalties='" + mHomeTeamPenalties + '\'' +
                ", mSimpleDateFormat=" + mSimpleDateFormat +
                "} " + super.toString();
    }
}
