/*
 * Draws the live progress of a football match as a bar growing across the screen width, with a
 * minute label riding its end, refreshed once a second. Callers set the match, call
 * createTimerRunnable, then start; clean cancels pending updates. Each tick reads the status and
 * elapsed time through FootballMatch and FootballUtils, then picks colors and label text for play,
 * halftime, an extra-time break or penalties. It resizes the bar through changeProgressWidth,
 * which then repositions the label. Polling stops once the status is Ended.
 */
package ua.solletec.olltv.ui.common.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ukrainetv.app.R;

import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.status.FootballStatus;
import ua.solletec.olltv.utils.FootballUtils;

public class MatchStatusProgressLayout extends RelativeLayout {

    private static final String TAG = MatchStatusProgressLayout.class.getSimpleName();
    /**
     * Poll period in milliseconds, used both while waiting for the broadcast to go live and during
     * play.
     */
    public static final int DELAY_MILLIS = 1000;
    @InjectView(ua.solletec.olltv.R.id.progress_view)
    protected View progressView;

    @InjectView(R.id.current_minute)
    protected TextView currentMinuteView;

    /**
     * Created with the constructing thread's looper, so the runnable and its view updates run on
     * that thread, normally the UI thread.
     */
    private Handler handler = new Handler();
    private FootballMatch footballMatch;
    private int matchPassedTimeSeconds;
    private int matchPassedTimeMinutes;
    private Runnable timerRunnable;
    private int totalTimeOnPause;
    private ProgressBarState state = ProgressBarState.LIVE;

    /**
     * When a runnable already exists, this only cancels its pending posts and keeps the same
     * instance. That instance reads whatever footballMatch holds at each run, and start must
     * follow to resume ticking.
     */
    public void createTimerRunnable() {
        if (timerRunnable != null) {
            handler.removeCallbacks(timerRunnable);
        } else {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "timer runnable is started for match id = " + footballMatch.getId());
                    // A match that is not live is polled again without touching the views, so the
                    // bar keeps its last state until the broadcast goes live.
                    if (!footballMatch.isTranslationLive()) {
                        handler.postDelayed(this, DELAY_MILLIS);
                        return;
                    }
                    matchPassedTimeSeconds = FootballUtils.getMatchPassedTimeSeconds(getContext(), footballMatch);
                    // Integer division drops the seconds, e.g. 2759 seconds gives minute 45.
                    matchPassedTimeMinutes = matchPassedTimeSeconds / 60;
                    Log.d(TAG, "match id = " + footballMatch.getId() + ", " + footballMatch.getHomeTeam());

                    int statusId = footballMatch.getStatusId();
                    // Match in play
                    if (statusId == FootballStatus.FirstHalf.id() || statusId == FootballStatus.SecondHalf.id() || statusId == FootballStatus.FirstExtraTime.id() || statusId == FootballStatus.SecondExtraTime.id()) {
                        setInProgressColors();
                        currentMinuteView.setText(FootballUtils.getMatchTime(matchPassedTimeMinutes, getContext()));
                        // Width follows the 90-minute scale in calculateCurrentWidth, so
                        // extra-time minutes past 90 keep the bar at its maximum length.
                        changeProgressWidth(calculateCurrentWidth(matchPassedTimeMinutes));
                    }
                    // Halftime
                    if (statusId == FootballStatus.Halftime.id()) {
                        setHalftimeColors();
                        currentMinuteView.setText(getContext().getString(ua.solletec.olltv.R.string.halftime));
                        // Halftime fixes the bar at half the screen width, the point where the
                        // first half ends in calculateCurrentWidth.
                        changeProgressWidth((getDpW() / 2));
                    }
                    // halftime extra time
                    if (statusId == FootballStatus.AwaitingExtraTime.id() || statusId == FootballStatus.AwaitingPenalties.id() || statusId == FootballStatus.ExtraTimeHalftime.id()) {
                        setHalftimeColors();
                        currentMinuteView.setText(getContext().getString(ua.solletec.olltv.R.string.extra_time_halftime));
                        changeProgressWidth(getMaxProgressBarLength());
                    }
                    // Penalty
                    if (statusId == FootballStatus.Penalties.id()) {
                        setInProgressColors();
                        currentMinuteView.setText(getContext().getString(ua.solletec.olltv.R.string.progress_tex_status_penalties));
                        changeProgressWidth(getMaxProgressBarLength());
                    }
                    // Keep polling until the game has ended
                    if (statusId != FootballStatus.Ended.id()) {
                        // Ended is the only status that lets the chain stop; any other status id,
                        // including one matching no branch above, keeps rescheduling.
                        handler.postDelayed(this, DELAY_MILLIS);
                    }
                }
            };
        }
    }

    private void setInProgressColors() {
        progressView.setBackgroundColor(getContext().getResources().getColor(ua.solletec.olltv.R.color.progress_bar_in_progress_color));
        currentMinuteView.setTextColor(getContext().getResources().getColor(ua.solletec.olltv.R.color.progress_bar_in_progress_color));
    }

    private void setHalftimeColors() {
        progressView.setBackgroundColor(getContext().getResources().getColor(ua.solletec.olltv.R.color.progress_bar_halftime_color));
        currentMinuteView.setTextColor(getContext().getResources().getColor(ua.solletec.olltv.R.color.progress_text_halftime_color));
    }

    /**
     * Sets the bar width in pixels, then moves the label to follow the bar's end once the label
     * has been laid out with its new text.
     */
    private void changeProgressWidth(final int currentWidth) {
        // The progress bar is only updated outside landscape mode
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "match id = " + footballMatch.getId() + ", current width = " + currentWidth);
            ViewGroup.LayoutParams layoutParams = this.progressView.getLayoutParams();
            layoutParams.width = currentWidth;
            progressView.setLayoutParams(layoutParams);
            // Posted to the label so its width is read after the text set in the same tick has
            // been measured.
            currentMinuteView.post(new Runnable() {
                @Override
                public void run() {
                    int marginLR = (int) getResources().getDimension(ua.solletec.olltv.R.dimen.progress_text_margins);
                    int width = currentMinuteView.getWidth();
                    int halfWidth = width / 2;
                    int centerPositionL = marginLR + halfWidth;
                    RelativeLayout.LayoutParams params = (LayoutParams) currentMinuteView.getLayoutParams();
                    // A label centered closer than this to either screen edge would cross a side
                    // margin, which marks the two clamp zones. Example: screen 1080, margin 20,
                    // label 100 wide gives centerPositionL 70 and centerPositionR 1010. A width of
                    // 30 pins the label left, 1020 pins it right, and 700 gives a left margin of
                    // 650, so the label's center sits on the bar end.
                    int centerPositionR = getDpW() - (marginLR + halfWidth);
                    if (currentWidth >= centerPositionR) {
                        params.setMargins(0, params.topMargin, marginLR, params.bottomMargin);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        // The opposite alignment, possibly left by an earlier tick, is cleared so
                        // only one parent edge rule applies.
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        Log.d(TAG, "match id = " + footballMatch.getId() + ", right margin = " + marginLR);
                    } else if (currentWidth <= centerPositionL) {
                        params.setMargins(marginLR, params.topMargin, 0, params.bottomMargin);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        Log.d(TAG, "match id = " + footballMatch.getId() + ", left margin = " + marginLR);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        int leftMargin = currentWidth - halfWidth;
                        params.setMargins(leftMargin, params.topMargin, 0, params.bottomMargin);
                        Log.d(TAG, "match id = " + footballMatch.getId() + ", left tail margin = " + (currentWidth - halfWidth));
                    }
                    // The label is made visible only here, so it first appears after a width
                    // change outside landscape.
                    currentMinuteView.setVisibility(View.VISIBLE);
                    currentMinuteView.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Screen width minus the progress_bar_offset dimension. It serves as the bar's full length for
     * extra-time breaks, penalties and minutes past 90, and as the end point of the second half.
     */
    private int getMaxProgressBarLength() {
        float progressBarOffset = getContext().getResources().getDimension(ua.solletec.olltv.R.dimen.progress_bar_offset);
        return (int) (getDpW() - progressBarOffset);
    }

    /**
     * Maps a minute to a width in two linear segments that meet at half the screen at minute 45.
     * With a 1080 screen and a maximum length of 1020: minute 30 gives 1080*30/90 = 360, minute 60
     * gives 540 + 15*480/45 = 700, and minute 95 returns 1020. Multiplying before dividing keeps
     * integer precision.
     */
    private int calculateCurrentWidth(int currentMinute) {
        int currentWidth = 0;
        // first half
        if (currentMinute <= 45) {
            currentWidth = getDpW() * currentMinute / 90;
        }
        // second half
        else if (currentMinute > 45 && currentMinute <= 90) {
            int halfWidth = getDpW() / 2;
            int elapsedWidth = getMaxProgressBarLength() - halfWidth;
            currentWidth = halfWidth + ((currentMinute - 45) * elapsedWidth / 45);
        }
        int returnedWidth;
        if (currentMinute <= 90) {
            returnedWidth = currentWidth;
        } else {
            returnedWidth = getMaxProgressBarLength();
        }
        return returnedWidth;
    }

    /**
     * Inflates custom_progress into this view and binds progressView and currentMinuteView. Each
     * constructor calls it, so the fields are set before any update touches them.
     */
    private void init() {
        Log.d(TAG, "initialization of progress bar");
        View inflate = inflate(getContext(), ua.solletec.olltv.R.layout.custom_progress, this);
        ButterKnife.inject(this, inflate);
    }

    public MatchStatusProgressLayout(Context context) {
        super(context);
        init();
    }

    public MatchStatusProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatchStatusProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Must be set before start, since the runnable dereferences footballMatch on every tick.
     */
    public void setFootballMatch(FootballMatch footballMatch) {
        this.footballMatch = footballMatch;
    }

    /**
     * Returns the whole display width in pixels from DisplayMetrics rather than this view's
     * measured width, so every bar width is relative to the full screen.
     */
    private int getDpW() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Removing any pending post first means repeated calls never run two tick chains.
     * createTimerRunnable must have been called before this.
     */
    public void start() {
        Log.d(TAG, "start progress bar");
        handler.removeCallbacks(timerRunnable);
        handler.post(timerRunnable);
    }

    /**
     * Stops the tick chain. Otherwise the pending runnable keeps reposting every second, and as an
     * inner class it keeps a reference to this view.
     */
    public void clean() {
        handler.removeCallbacks(timerRunnable);
    }

    public void setState(ProgressBarState state) {
        this.state = state;
    }

    public enum ProgressBarState {
        ON_PAUSE, RESUMED_FROM_PAUSE, LIVE
    }

}
