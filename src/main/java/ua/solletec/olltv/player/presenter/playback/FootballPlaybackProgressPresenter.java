/*
 * Drives the football player's progress bar and scoreboard. onCreate binds team names, scores and
 * logos, registers with the event bus, the playback controller and the model, and picks an initial
 * pause state. For live streams a computed match clock is refreshed every second by
 * timeChangeRunnable; for recorded playback, position updates are forwarded to the view's seek
 * bar. Goal, status and live-status callbacks from the model are queued with their arrival time,
 * and eventApplier applies each one once it is older than now minus the controller's pause time.
 * onResume starts both repeating runnables and onPause stops them; handler only exists after
 * onCreate, so onCreate must run first.
 */
package ua.solletec.olltv.player.presenter.playback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.SeekBar;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.entities.football.event.GoalInfo;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.PauseEvent;
import ua.solletec.olltv.player.bus.events.RestoreEvent;
import ua.solletec.olltv.player.bus.events.ResumeEvent;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.listener.model.ModelInitListener;
import ua.solletec.olltv.player.listener.playback.PlaybackChangeListener;
import ua.solletec.olltv.player.listener.playback.PlaybackPositionChangeListener;
import ua.solletec.olltv.player.listener.playback.PlaybackSeekListenerImpl;
import ua.solletec.olltv.player.model.FootballPlayerModel;
import ua.solletec.olltv.player.presenter.Presenter;
import ua.solletec.olltv.player.screen.views.playback.FootballPlaybackView;
import ua.solletec.olltv.ui.common.mvp.football.PostDelayEventCallback;
import ua.solletec.olltv.ui.common.view.MatchStatusProgressLayout;
import ua.solletec.olltv.utils.FootballUtils;

public class FootballPlaybackProgressPresenter implements Presenter {
    private static final String TAG = FootballPlaybackProgressPresenter.class.getCanonicalName();
    /**
     * Period in milliseconds for both self-reposting runnables.
     */
    private static final long EVENT_UPDATE_INTERVAL = 1000;

    private Handler handler;
    /**
     * Refreshes the live match clock while posted. It reposts itself whether or not the content is
     * live, so it keeps ticking until onPause removes it.
     */
    private Runnable timeChangeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayerModel != null && mPlayerModel.isLive()) {
                Log.d(TAG, "football match = " + mPlayerModel.getRootVideo().getHomeTeam());
                updateMatchStatus();
            }
            handler.postDelayed(this, EVENT_UPDATE_INTERVAL);
        }
    };


    private Context mContext;
    /**
     * Chooses how updateMatchStatus derives the shown clock. onCreate sets it from the
     * controller's pause time; PauseEvent, ResumeEvent and RestoreEvent change it later. It stays
     * null until onCreate.
     */
    private MatchStatusProgressLayout.ProgressBarState state;
    /**
     * The displayed clock in seconds. It is kept between ticks so the ON_PAUSE case can hold it
     * still.
     */
    private long matchPassedTimeSeconds;
    private long matchPassedTimeMinutes;

    /**
     * Only registered for non-live playback; see onCreate and mPlaybackChangeListener.
     */
    private final PlaybackPositionChangeListener mPlaybackPositionChangeListener = new PlaybackPositionChangeListener() {
        @Override
        public void onPlaybackPositionChanged(long time, long duration, int bufferPercentage) {
            mFootballPlaybackView.setProgress(time, duration, bufferPercentage);
        }
    };

    private PlaybackChangeListener mPlaybackChangeListener = new PlaybackChangeListener() {
        @Override
        public void onPlaybackChanged() {
            boolean live = mPlayerModel.isLive();
            Log.i(TAG, "playback changed. is live: " + live);
            updatePlayBarVisibility(live);
            updateEventType(live);
            bindTeamsInfo(live);
            // Position updates drive the seek bar only for recorded playback, so this listener is
            // detached when the stream becomes live and attached otherwise.
            if (live) {
                mPlaybackController.removePlaybackPositionChangeListener(mPlaybackPositionChangeListener);
            } else {
                mPlaybackController.addPlaybackPositionChangeListener(mPlaybackPositionChangeListener);
            }
        }
    };

    private final FootballPlaybackView mFootballPlaybackView;
    private final IPlaybackController mPlaybackController;
    private final FootballPlayerModel mPlayerModel;
    private SeekBar.OnSeekBarChangeListener mPlaybackSeekListenerImpl;
    /**
     * Pending match-event callbacks keyed by the wall-clock time they arrived. A ConcurrentHashMap
     * lets eventApplier remove entries while iterating its key set, and lets new entries be added
     * meanwhile.
     */
    private ConcurrentHashMap<Date, PostDelayEventCallback> eventQueue =
            new ConcurrentHashMap<>();

    /**
     * Two callbacks arriving within the same millisecond give equal Date keys, so the later put
     * replaces the earlier callback.
     */
    private void addToQueue(PostDelayEventCallback eventCall) {
        eventQueue.put(new Date(), eventCall);
    }


    /**
     * Applies each queued event whose arrival time is before now minus the pause time. Example:
     * with 30000 ms of accumulated pause, a goal queued at 12:00:00 is applied on the first tick
     * after the wall clock passes 12:00:30.
     */
    private Runnable eventApplier = new Runnable() {
        @Override
        public void run() {
            Set<Date> uploadTypeSet = eventQueue.keySet();
            Log.d(TAG, "events count = " + uploadTypeSet.size());
            Date nowDate;
            for (Date date : uploadTypeSet) {
                // The threshold is recomputed for each entry, so it follows the clock and the
                // pause time during the loop.
                nowDate = currentTimeWithPauseTime();
                if (date.before(nowDate)) {
                    Log.d(TAG, "event applied = " + eventQueue.get(date));
                    eventQueue.get(date).apply();
                    // Removing the entry after applying it keeps an event from firing on the next
                    // tick again.
                    eventQueue.remove(date);
                }
            }
            // Reposting keeps this running once a second until onPause removes it.
            handler.postDelayed(this, EVENT_UPDATE_INTERVAL);
        }
    };

    /**
     * Wall-clock now shifted back by the controller's accumulated pause time in milliseconds.
     * eventApplier compares queued arrival times against this value.
     */
    @NonNull
    private Date currentTimeWithPauseTime() {
        return new Date(System.currentTimeMillis() - mPlaybackController.getPauseTime());
    }

    /**
     * Each callback only enqueues. The isCurrentMatch value captured at arrival is checked later,
     * when eventApplier calls apply.
     */
    private FootballPlayerModel.MatchStatusListener mMatchStatusListener =
            new FootballPlayerModel.MatchStatusListener() {
                @Override
                public void onGoal(final FootballMatch match,
                                   final GoalInfo goal, final boolean isCurrentMatch) {
                    addToQueue(new PostDelayEventCallback() {
                        @Override
                        public void apply() {
                            if (isCurrentMatch) {
                                updateMatchScores();
                            }
                        }
                    });
                }

                @Override
                public void onStatusChange(FootballMatch match, final boolean isCurrentMatch) {
                    addToQueue(new PostDelayEventCallback() {
                        @Override
                        public void apply() {
                            if (isCurrentMatch) {
                                updateMatchStatus();
                            }
                        }
                    });
                }

                @Override
                public void onLiveStatusChange(final FootballMatch match,
                                               final boolean isCurrentMatch) {
                    addToQueue(new PostDelayEventCallback() {
                        @Override
                        public void apply() {
                            // Playback is finished only when the event concerns the current match
                            // and that match reports its translation as finished.
                            if (isCurrentMatch && match.isTranslationFinished()) {
                                mPlaybackController.finish();
                            }
                        }
                    });
                }
            };



    /**
     * The constructor only stores collaborators and builds the seek listener. Bus and listener
     * registration happens in onCreate.
     */
    public FootballPlaybackProgressPresenter(FootballPlaybackView footballPlaybackView,
                                             IPlaybackController playbackController,
                                             FootballPlayerModel playerModel) {
        mFootballPlaybackView = footballPlaybackView;
        mPlaybackController = playbackController;
        mPlayerModel = playerModel;
        mPlaybackSeekListenerImpl = new PlaybackSeekListenerImpl(mPlaybackController);
    }


    private ModelInitListener mModelInitListener = new ModelInitListener() {
        @Override
        public void onInitComplete() {
            boolean live = mPlayerModel.isLive();
            updateEventType(live);
        }

        @Override
        public void onError() {
        }
    };

    @Override
    public void onCreate(Context activity, Bundle savedInstanceState, ControllersManager controllersManager) {
        mContext = activity;
        BusProvider.getInstance().register(this);
        mPlayerModel.addModelInitListener(mModelInitListener);
        boolean live = mPlayerModel.isLive();
        updatePlayBarVisibility(live);
        bindTeamsInfo(live);
        // A live match gets a computed clock at once; recorded playback gets seek bar position
        // updates instead.
        if (live) {
            updateMatchStatus();
        } else {
            mPlaybackController.addPlaybackPositionChangeListener(mPlaybackPositionChangeListener);
        }
        mFootballPlaybackView.setStreamProgressSeekListener(mPlaybackSeekListenerImpl);
        mPlaybackController.addPlaybackChangeListener(mPlaybackChangeListener);
        mPlayerModel.addMatchStatusListener(mMatchStatusListener);
        // A pause time of zero means playback never paused, so the clock follows real match time
        // (LIVE). Otherwise the state is RESUMED_FROM_PAUSE if playing again, or ON_PAUSE if still
        // stopped.
        if (mPlaybackController.getPauseTime() == 0) {
            state = MatchStatusProgressLayout.ProgressBarState.LIVE;
        } else {
            if (mPlaybackController.isPlaying()) {
                state = MatchStatusProgressLayout.ProgressBarState.RESUMED_FROM_PAUSE;
            } else {
                state = MatchStatusProgressLayout.ProgressBarState.ON_PAUSE;
            }
        }
        // new Handler() binds to the calling thread's Looper. It is created last, so onResume must
        // follow onCreate.
        handler = new Handler();
    }

    private void updatePlayBarVisibility(boolean live) {
        mFootballPlaybackView.displayIcons(live);
    }

    /**
     * Only non-live playback has a current highlight to classify; the view is told whether that
     * highlight is a goal.
     */
    private void updateEventType(boolean live) {
        if (!live) {
            FootballMatchHighlight currentEvent = mPlayerModel.getCurrentHighlight();
            if (currentEvent != null && mFootballPlaybackView != null) {
                mFootballPlaybackView.setEventType(currentEvent.isGoal());
            }
        }
    }

    private void bindTeamsInfo(boolean live) {
        FootballMatch currentEvent = mPlayerModel.getCurrentVideo();
        mFootballPlaybackView.setHomeTeamTitle(currentEvent.getHomeTeam());
        mFootballPlaybackView.setAwayTeamTitle(currentEvent.getAwayTeam());
        updateMatchScores();
        // Logos and tournament name are filled in only when displayStatusInfoContainer returns
        // true.
        if (mFootballPlaybackView.displayStatusInfoContainer(true, true)) {
            mFootballPlaybackView.displayHomeTeamLogo(currentEvent.getHomeTeamLogo());
            mFootballPlaybackView.displayAwayTeamLogo(currentEvent.getAwayTeamLogo());
            mFootballPlaybackView.displayTournamentName(currentEvent.getTournamentName());
            mFootballPlaybackView.displayTournamentLogo(currentEvent.getTournamentLogo());
        }

    }

    /**
     * Derives the shown clock from state. Example: real passed time 3000 s and pause time 120000
     * ms in RESUMED_FROM_PAUSE give 3000 - 120 = 2880 s. That is minute 48, which is passed to
     * getMatchStatusText.
     */
    private void updateMatchStatus() {


        FootballMatch match = mPlayerModel.getCurrentVideo();

        // Match period boundaries, in seconds
        List<Integer> borderTime = new ArrayList<>();
        borderTime.add(45 * 60);
        borderTime.add(90 * 60);
        borderTime.add(105 * 60);
        borderTime.add(120 * 60);

        int realMatchPassedTime = FootballUtils.getMatchPassedTimeSeconds(mContext, match);

        // While state is null, before onCreate, no status text is produced.
        if (state != null) {
            switch (state) {
                case LIVE:
                    // LIVE shows real match time unchanged.
                    matchPassedTimeSeconds = realMatchPassedTime;
                    Log.d(TAG, "state = LIVE, matchPassedTimeSeconds" + matchPassedTimeSeconds);
                    break;
                case RESUMED_FROM_PAUSE:
                    // After a nonzero pause the adjusted value differs from real time, so it is
                    // recomputed each tick. The clock then keeps advancing while staying behind
                    // real time by the pause.
                    if (matchPassedTimeSeconds != realMatchPassedTime) {
                        matchPassedTimeSeconds = realMatchPassedTime - mPlaybackController.getPauseTime() / 1000;
                        Log.d(TAG, "state = RESUMED, matchPassedTimeSeconds" + matchPassedTimeSeconds + ", pause time = " + mPlaybackController.getPauseTime() / 1000);
                    }
                    break;
                case ON_PAUSE:
                    Log.d(TAG, "state = PAUSE, matchPassedTimeSeconds" + matchPassedTimeSeconds);
                    // ON_PAUSE freezes the clock. It is set only while still zero and is left
                    // unchanged on later ticks. For example, an existing 1800 s keeps showing
                    // minute 30.
                    if (matchPassedTimeSeconds == 0) {
                        // When real time lands exactly on a period boundary in seconds (45, 90,
                        // 105 or 120 minutes), the real value is used without subtracting the
                        // pause.
                        if (!borderTime.contains(new Integer(realMatchPassedTime))) {
                            matchPassedTimeSeconds = realMatchPassedTime - mPlaybackController.getPauseTime() / 1000;
                        } else {
                            matchPassedTimeSeconds = realMatchPassedTime;
                        }
                    }
                    break;
            }
            // Integer division truncates, so 2879 s shows as minute 47.
            matchPassedTimeMinutes = matchPassedTimeSeconds / 60;
            String matchStatus = FootballUtils.getMatchStatusText(mContext, match, matchPassedTimeMinutes);
            mFootballPlaybackView.displayStatusText(matchStatus);
        }
    }

    private void updateMatchScores() {
        FootballMatch currentEvent = mPlayerModel.getCurrentVideo();
        mFootballPlaybackView.setHomeTeamScore(currentEvent.getHomeTeamScore());
        mFootballPlaybackView.setAwayTeamScore(currentEvent.getAwayTeamScore());
        // First-leg score views are shown only when the match reports a previous score; otherwise
        // they are hidden.
        if (currentEvent.previousMatchScoreAvailable()) {
            mFootballPlaybackView.displayFirstMatchTwoDots();
            mFootballPlaybackView.setFirstMatchHomeTeamScore(currentEvent.getFirstMatchHomeTeamScore());
            mFootballPlaybackView.setFirstMatchAwayTeamScore(currentEvent.getFirstMatchAwayTeamScore());
        } else {
            mFootballPlaybackView.hidePreviousMatchViews();
        }
    }

    @Override
    public void onResume() {
        // Both loops first run one interval after resume.
        handler.postDelayed(eventApplier, EVENT_UPDATE_INTERVAL);
        handler.postDelayed(timeChangeRunnable, EVENT_UPDATE_INTERVAL);
    }

    @Override
    public void onPause() {
        // Removing the callbacks stops both reposting loops. Queued events stay in eventQueue and
        // are applied after the next onResume.
        handler.removeCallbacks(eventApplier);
        handler.removeCallbacks(timeChangeRunnable);
    }

    @Override
    public void onDestroy() {
        // Undoes each registration made in onCreate. The handler callbacks are stopped by onPause,
        // not here.
        mPlaybackController.removePlaybackPositionChangeListener(mPlaybackPositionChangeListener);
        mPlaybackController.removePlaybackChangeListener(mPlaybackChangeListener);
        mPlayerModel.removeMatchStatusListener(mMatchStatusListener);
        mPlayerModel.removeModelInitListener(mModelInitListener);
        BusProvider.getInstance().unregister(this);
        mContext = null;
    }

    @Override
    public void onOrientationChange(boolean isLandscape, boolean isMiniPlayer) {
        mFootballPlaybackView.setRootVisible(isLandscape);
    }

    /**
     * Pause, resume and restore bus events change state only while the root video's translation is
     * live. The new state takes effect at the next updateMatchStatus tick.
     */
    @Subscribe
    public void onPauseTranslation(PauseEvent e) {
        Log.d(TAG, "pause translation");
        if (mPlayerModel.getRootVideo().isTranslationLive()) {
            state = MatchStatusProgressLayout.ProgressBarState.ON_PAUSE;
        }
    }

    @Subscribe
    public void onResumeTranslation(ResumeEvent e) {
        Log.d(TAG, "resume translation");
        if (mPlayerModel.getRootVideo().isTranslationLive()) {
            state = MatchStatusProgressLayout.ProgressBarState.RESUMED_FROM_PAUSE;
        }
    }

    /**
     * RestoreEvent returns the clock to real match time.
     */
    @Subscribe
    public void onRestoreTranslation(RestoreEvent e) {
        Log.d(TAG, "pause translation");
        if (mPlayerModel.getRootVideo().isTranslationLive()) {
            state = MatchStatusProgressLayout.ProgressBarState.LIVE;
        }
    }
}
