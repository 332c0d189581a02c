/*
 * Drives a football match screen. loadMatchInfo fetches the match, stores it in a FootballModel
 * and renders it; when the match has started it also fetches stream details and loads the content
 * fragment. Live updates come from a socket-backed FootballRealTimeService and are queued rather
 * than applied at once. A one-second eventApplier loop applies each queued event only after the
 * time the player has spent paused, so updates line up with a delayed stream. A separate
 * timerRunnable shows the countdown to kick-off. The Activity lifecycle has to be forwarded in
 * order (onCreate, then onResume/onPause, then onDestroy), because onCreate creates the handler
 * and the subscription and launcher objects that the later calls use.
 */
package ua.solletec.olltv.ui.common.mvp.football;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.squareup.otto.Subscribe;

import io.socket.client.Socket;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.DetailsService;
import ua.solletec.olltv.datalayer.FavouritesService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.football.FootballService;
import ua.solletec.olltv.datalayer.websocket.WebSocketConnection;
import ua.solletec.olltv.datalayer.websocket.service.FootballRealTimeService;
import ua.solletec.olltv.entities.DetailedDate;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.entities.football.FootballTeamsList;
import ua.solletec.olltv.entities.football.event.FootballMatchLiveStatus;
import ua.solletec.olltv.entities.football.event.FootballMatchStatus;
import ua.solletec.olltv.entities.football.event.GoalInfo;
import ua.solletec.olltv.entities.football.status.FootballStatus;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.FfwdClickEvent;
import ua.solletec.olltv.player.bus.events.HighlightClickEvent;
import ua.solletec.olltv.player.bus.events.PauseEvent;
import ua.solletec.olltv.player.bus.events.RestoreEvent;
import ua.solletec.olltv.player.bus.events.ResumeEvent;
import ua.solletec.olltv.player.bus.events.ShowHideBackToTranslationEvent;
import ua.solletec.olltv.player.bus.events.SwitchParallelMatch;
import ua.solletec.olltv.player.bus.events.UpdateDetailedViewOnPlayButtonUpdateEvent;
import ua.solletec.olltv.ui.common.interfaces.ActivityLifecycle;
import ua.solletec.olltv.ui.common.view.MatchStatusProgressLayout;
import ua.solletec.olltv.utils.DateUtils;
import ua.solletec.olltv.utils.OrientationManager;
import ua.solletec.olltv.utils.PlayerUtils;
import ua.solletec.olltv.utils.StringUtils;

public class FootballMatchPresenter extends MvpBasePresenter<FootballMatchView> implements FootballRealTimeService.FootballMatchEventsListener, ActivityLifecycle, OrientationManager.OrientationListener {

    /**
     * Period at which matchTimeChanger reposts itself on timerHandler.
     */
    private static final long MATCH_TIME_UPDATE_INTERVAL = 10 * 1000; // 10 sec

    private static final String TAG = "FootballMatchPresenter";
    /**
     * Refresh period of the countdown while kick-off is still ahead, both in the hours view and in
     * the days view.
     */
    private static final long ELAPSED_TIME_UPDATE_INTERVAL = 500; // every 0.5 sec
    /**
     * Blink period of the countdown once the start time has passed but the match is not yet live;
     * each tick swaps the timer colour.
     */
    private static final long COLOR_CHANGE_INTERVAL = 2000; // 2 sec
    private static final long MAX_HOURS = 24;
    /**
     * Shown in each of the hours, minutes and seconds fields while the countdown sits at zero
     * waiting for the live state.
     */
    public static final String ZERO = "00";
    /**
     * Tick period of eventApplier. onResume also uses it as the delay before the first tick.
     */
    private static final long EVENT_UPDATE_INTERVAL = 1000;// every 1 sec
    /**
     * Offset set through setTimeDiff. The countdown passes it to DateUtils.getTimeDiff together
     * with the match web start.
     */
    private long mTimeDiff;

    /**
     * Null until the first successful loadMatchInfo, or created by initFootballModel. Most methods
     * dereference it without a null check, so they expect a loaded match.
     */
    private FootballModel mFootballModel;
    private FavouritesService mFavouritesService;
    /**
     * Team ids returned by the favourites service. It is used to decide whether either side of
     * this match is a favourite team.
     */
    private Set<String> mFootballFavouritesTeams = new HashSet<>();
    private FootballService mFootballService;

    /**
     * Counts blink ticks of the zero-state countdown. Its parity picks the colour: even gives the
     * halftime colour, odd gives the match-starts colour.
     */
    private int count = 0;
    /**
     * Hosts timerRunnable and matchTimeChanger. It is created with the presenter, so it uses the
     * looper of the thread that constructs the presenter.
     */
    Handler timerHandler = new Handler();
    /**
     * Countdown loop. Each run picks one of three states and decides whether to post itself again:
     * zero-and-blinking, live (stops), or counting down in days or in hh:mm:ss.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() == null) {
                return;
            }
            try {
                DetailedDate dateDiff = new DetailedDate();
                long timeDiff = 0;
                // With no web start, timeDiff stays 0 and dateDiff stays empty. A match that is
                // not live then falls into the zero/blinking branch.
                if (mFootballModel.getFootballMatch().getWebStart() != null) {
                    timeDiff = DateUtils.getTimeDiff(mFootballModel.getFootballMatch().getWebStart(), mTimeDiff);
                    dateDiff = DateUtils.getElapsedTimeWithDiff(mFootballModel.getFootballMatch().getWebStart(), timeDiff);
                }
                // The start time has passed (or is unknown) but the live state has not arrived
                // yet. Zeros are shown and the loop keeps polling until a status event makes the
                // match live.
                if (timeDiff <= 0 && !mFootballModel.getFootballMatch().isTranslationLive()) {
                    getView().setStartInHoursVisible(true);
                    getView().setTimerHours(ZERO);
                    getView().setTimerMinutes(ZERO);
                    getView().setTimerSeconds(ZERO);
                    if (count % 2 == 0) {
                        getView().setTimerColor(getView().getContext().getResources().getColor(R.color.progress_text_halftime_color));
                    } else {
                        getView().setTimerColor(getView().getContext().getResources().getColor(R.color.match_card_match_starts_tc));
                    }
                    // Reposting at the slower blink period is what makes the colour alternate
                    // every 2 s. count is bumped after the post so the next run picks the other
                    // colour.
                    timerHandler.postDelayed(this, COLOR_CHANGE_INTERVAL);
                    count++;
                } else if (mFootballModel.getFootballMatch().isTranslationLive()) {
                    mFootballModel.getFootballMatch().setTranslationLive();
                    setMatchMark();
                    updateVisibilityForMatch();
                    getView().setStartInHoursVisible(false);
                    getView().setStartInDaysVisible(false);
                } else {
                    // Switches to a day count at 24 hours or more. For example, 30 hours left
                    // shows the days text plus the formatted start date, and 5 h 3 min 7 s left
                    // goes to the hh:mm:ss branch below.
                    if (dateDiff.getHours() >= 24) {
                        getView().setStartInDaysVisible(true);
                        getView().setMatchCardDaysBeforeStart(StringUtils.getDaysForMatchCard(dateDiff.getDays(), getView().getContext().getResources()));
                        getView().setMatchCardMatchStartDate(DateUtils.convertDate(getView().getContext(), mFootballModel.getFootballMatch().getWebStart(), new Date(), false));
                        timerHandler.postDelayed(this, ELAPSED_TIME_UPDATE_INTERVAL);
                    } else {
                        // Each field comes from DateUtils.addZeroToTime applied to one part of
                        // dateDiff, for example 5, 3 and 7 for the case above.
                        getView().setStartInHoursVisible(true);
                        getView().setTimerHours(DateUtils.addZeroToTime(dateDiff.getHours()));
                        getView().setTimerMinutes(DateUtils.addZeroToTime(dateDiff.getMinutes()));
                        getView().setTimerSeconds(DateUtils.addZeroToTime(dateDiff.getSeconds()));
                        timerHandler.postDelayed(this, ELAPSED_TIME_UPDATE_INTERVAL);
                    }
                }
            } catch (ParseException e) {
                // No repost happens after a parse failure, so the countdown stops updating.
                Log.e(TAG, "run: Can't parse date", e);
            }
        }


    };
    /**
     * Launcher for the external player activity. It is created in onCreate and again on demand by
     * initPlayLauncher.
     */
    private PlayerLauncher mPlayerLauncher;
    /**
     * Used by onPlayButtonClick for the subscription check. It is created in onCreate, so a click
     * before onCreate skips the check and does not start playback.
     */
    private SubscriptionManager mSubscriptionManager;
    /**
     * Used by startPlayerLauncher. It is created lazily by initSubscriptionCheck, which
     * onPlayButtonClick calls before it can reach that path.
     */
    private SubscriptionManager manager;
    /**
     * Sensor-driven orientation source. It is enabled in onCreate and disabled in onDestroy.
     */
    private OrientationManager orientationManager;

    /**
     * Applies every queued realtime event that is due, then posts itself again. It runs between
     * onResume and onPause.
     */
    private Runnable eventApplier = new Runnable() {

        @Override
        public void run() {
            final Set<Date> keySet = eventQueue.keySet();
            Log.d(TAG, "events count = " + keySet.size());
            for (Date date : keySet) {
                // An event is due once its arrival time is before now minus the player's pause
                // time. For example, with 30 000 ms paused, an event queued at time t is applied
                // on the first tick after t + 30 000.
                if (date.before(currentTimeWithPauseTime())) {
                    Log.d(TAG, "event applied = " + eventQueue.get(date));
                    eventQueue.get(date).apply();
                    // Removing entries while walking a ConcurrentHashMap key set is allowed,
                    // because its iterator is weakly consistent and throws no
                    // ConcurrentModificationException.
                    eventQueue.remove(date);
                }
            }
            // Keeps the loop alive until onPause removes the callback.
            handler.postDelayed(this, EVENT_UPDATE_INTERVAL);
        }
    };
    /**
     * Only posts itself again every 10 s on timerHandler. startTimer starts it and onDestroy
     * removes it.
     */
    private Runnable matchTimeChanger = new Runnable() {

        @Override
        public void run() {
            timerHandler.postDelayed(this, MATCH_TIME_UPDATE_INTERVAL);
        }
    };

    @NonNull
    private Date currentTimeWithPauseTime() {
        long pauseTime = 0;
        if (getView() != null) {
            pauseTime = getView().getPauseTimeMillis();
        }
        return new Date(System.currentTimeMillis() - pauseTime);
    }

    /**
     * Keyed by arrival time. An event that arrives in the same millisecond as a queued one is
     * keyed one millisecond later, so both are kept.
     */
    private ConcurrentHashMap<Date, PostDelayEventCallback> eventQueue = new ConcurrentHashMap<>();

    /**
     * Sets up the pre-kick-off layout: countdown visible and the empty-highlights placeholder in
     * place of the list.
     */
    private void updateVisibilityForNotStartedTranslation() {
        if (getView() == null) {
            return;
        }
        getView().updateTimerVisibilityMatch(View.VISIBLE);
        getView().showEmptyHighlightsView();
    }

    /**
     * Re-renders after a status or live change: the mark first, then either the not-started layout
     * or the started layout, based on the model's current state.
     */
    private void updateUiForNewMatch() {
        setMatchMark();
        if (isTranslationNotStarted()) {
            updateVisibilityForNotStartedTranslation();
        } else {
            updateVisibilityForMatch();
        }
    }

    /**
     * Pushes both scores from the model to the view. It does nothing without a view or a loaded
     * model.
     */
    private void updateScore() {
        if (getView() == null || mFootballModel == null) {
            return;
        }
        getView().setHomeTeamScore(mFootballModel.getFootballMatch().getHomeTeamScore());
        getView().setAwayTeamScore(mFootballModel.getFootballMatch().getAwayTeamScore());


    }

    /**
     * Started-match layout. It hides the countdown and, when highlights exist, shows the list with
     * the first highlight's image as the poster; otherwise it shows the placeholder. It then
     * refreshes the progress bar and the play button.
     */
    private void updateVisibilityForMatch() {
        if (getView() == null) {
            return;
        }
        Log.d(TAG, "updateVisibilityForMatch() called with: ");

        getView().updateTimerVisibilityMatch(View.GONE);
        Log.d(TAG, "updateVisibilityForMatch: mFootballMatch.hasEvents() " + mFootballModel.getFootballMatch().hasEvents());
        if (mFootballModel.getFootballMatch().hasEvents()) {
            getView().hideEmptyHighlightsView();
            getView().setBestListVisible(true);
            getView().loadPoster(mFootballModel.getFootballMatch().getEvents().get(0).getImgUrl());

            getView().setFavouriteVisible(mFootballModel.getFootballMatch().isFavourite());

        } else {
            getView().showEmptyHighlightsView();
        }
        getView().updateMatchProgressBarVisibility(mFootballModel.getFootballMatch());
        changePlayButtonVisibility();
    }

    /**
     * Chooses the corner mark from the match state: none before start, the best-of mark when
     * finished, the live mark while live, and none for any other state.
     */
    private void setMatchMark() {
        if (getView() == null) {
            return;
        }
        if (mFootballModel.getFootballMatch().isTranslationNotStarted()) {
            getView().hideMatchMark();
        } else if (mFootballModel.getFootballMatch().isTranslationFinished()) {
            getView().setBestMatchMark();
            getView().showMatchMark();
        } else if (mFootballModel.getFootballMatch().isTranslationLive()) {
            getView().setLiveMatchMark();
            getView().showMatchMark();
        } else {
            getView().hideMatchMark();
        }
    }

    private void initSocialButtonsController() {

    }

    /**
     * Created in the constructor on the shared WebSocketConnection socket, with this presenter as
     * its event listener. It connects in onResume and disconnects in onPause.
     */
    private final FootballRealTimeService mFootballRealtimeService;
    /**
     * Created in onCreate. onResume, onPause, the orientation delay and the debug helpers post to
     * it, so onCreate must run first.
     */
    private Handler handler;

    /**
     * Set to true in startPlayer.
     */
    private Boolean mStreamHasStarted = false;
    /**
     * Set in startPlayer and passed to the view through initPlayButtonIsClicked.
     */
    private Boolean initButtonIsClicked = false;
    /**
     * Read from shared preferences in onCreate. When true, playback goes to a separate player
     * activity; otherwise it stays in this screen.
     */
    private Boolean allowExternalPlayer = false;

    /**
     * Delay in milliseconds before a requested orientation is applied to the view.
     */
    private long sensorUnlockDelay = 500;

    /**
     * Fetches the socket from the WebSocketConnection singleton at construction. Nothing connects
     * until onResume.
     */
    public FootballMatchPresenter() {
        Socket socket = WebSocketConnection.getInstance().getSocket();
        mFootballRealtimeService = new FootballRealTimeService(socket, this);

    }

    /**
     * putIfAbsent returns null only when the key was free, so the loop stops at the first unused
     * millisecond. For example, three events arriving at ms t are stored at t, t+1 and t+2.
     */
    private void addToQueue(PostDelayEventCallback postDelayEventCallback) {
        Date key = new Date();
        while (eventQueue.putIfAbsent(key, postDelayEventCallback) != null) {
            key = new Date(key.getTime() + 1);
        }
    }

    /**
     * Queued. When applied, the model merges the highlight. Only if it reports a change are the
     * layout and the highlight list rebuilt on the UI thread.
     */
    @Override
    public void onHighlightReceived(final FootballMatchHighlight event) {
        addToQueue(new PostDelayEventCallback() {
            @Override
            public void apply() {
                Log.d(TAG, "onHighlightReceived() called with: event = [" + event + "]");
                if (mFootballModel != null) {
                    final boolean changed = mFootballModel.processHighlightEvent(event);

                    if (changed && getView() != null) {

                        getView().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The view may have detached between posting and running, so it is
                                // checked again here.
                                if (getView() == null) {
                                    return;
                                }
                                updateVisibilityForMatch();
                                configureList();

                            }
                        });
                    }
                }
            }
        });


    }

    /**
     * Queued. A change in live status triggers a full reload of the match from the server, and the
     * UI is re-rendered from the model's current state.
     */
    @Override
    public void onMatchLiveStatusChanged(final FootballMatchLiveStatus liveStatus) {
        addToQueue(new PostDelayEventCallback() {
            @Override
            public void apply() {
                Log.d(TAG, "onMatchLiveStatusChanged() called with: liveStatus = [" + liveStatus + "]");
                if (mFootballModel != null) {
                    boolean changed = mFootballModel.processLiveStatusEvent(liveStatus);
                    if (changed && getView() != null) {
                        getView().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadMatchInfo(mFootballModel.getFootballMatch().getId());
                                updateUiForNewMatch();
                            }
                        });
                    }
                }
            }
        });


    }

    /**
     * Queued. On a change, the layout and the mark are re-rendered and the scores are refreshed,
     * since a status event can carry a new state along with scores.
     */
    @Override
    public void onMatchStatusChanged(final FootballMatchStatus status) {
        addToQueue(new PostDelayEventCallback() {
            @Override
            public void apply() {
                Log.d(TAG, "onMatchStatusChanged() called with: status = [" + status + "]");
                if (mFootballModel != null) {
                    final boolean changed = mFootballModel.processMatchStatusEvent(status);
                    if (changed && getView() != null) {
                        getView().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateUiForNewMatch();
                                updateScore();
                            }
                        });
                    }
                }
            }
        });


    }

    /**
     * Logs on arrival rather than on apply. When applied, only the scores are refreshed, and only
     * when the model reports a change.
     */
    @Override
    public void onGoal(final GoalInfo goalInfo) {
        Log.d(TAG, "onGoal() called with: goalInfo = [" + goalInfo + "]");
        addToQueue(new PostDelayEventCallback() {
            @Override
            public void apply() {
                if (mFootballModel != null) {
                    final boolean changed = mFootballModel.processGoalEvent(goalInfo);
                    if (changed && getView() != null) {
                        getView().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateScore();

                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Queued like the other events, but applying it only logs the event type.
     */
    @Override
    public void onMessageReceived(final String eventType) {
        addToQueue(new PostDelayEventCallback() {
            @Override
            public void apply() {
                Log.d(TAG, "onMessageReceived() called with: eventType = [" + eventType + "]");
            }
        });

    }

    /**
     * Rebuilds the highlight list from the model's events. The free flag is passed along with the
     * events.
     */
    private void configureList() {
        if (getView() == null) {
            return;
        }
        getView().configureList(mFootballModel.getFootballMatch().getEvents(), mFootballModel.getFootballMatch().isFree());
    }

    /**
     * Lazily creates the Retrofit football service on first use.
     */
    private void initFootballService() {
        if (mFootballService == null) {
            mFootballService = ServiceGenerator.createService(FootballService.class);
        }
    }

    /**
     * A live match streams by its live id; otherwise the first highlight's id is used. A recorded
     * match with no highlights throws NoStreamIdException, which loadMatchDetails turns into an
     * early return.
     */
    private String getFootballIdForStream(FootballMatch footballMatch) throws NoStreamIdException {
        if (footballMatch.isTranslationLive()) {
            return footballMatch.getLiveId();
        } else {
            List<FootballMatchHighlight> events = footballMatch.getEvents();
            if (events.size() == 0) {
                throw new NoStreamIdException("No highlights detected");
            }
            return events.get(0).getId();
        }

    }

    /**
     * Full render of the loaded match. Poster, favourite and play button are set first. Then comes
     * either the countdown (not started) or the highlight list, then the header data, title,
     * tournament, progress bar, upsell and mark.
     */
    protected void showMatchData() {
        if (getView() == null) {
            return;
        }
        getView().loadPoster(mFootballModel.getFootballMatch().getTournamentPlayerImage());// load poster



        if (mFootballModel.getFootballMatch().isFavourite()) { // show fav
            getView().setFavouriteVisible(true);
        } else {
            getView().setFavouriteVisible(false);
        }
        changePlayButtonVisibility();


        // This is the only place that starts the countdown loops.
        if (isTranslationNotStarted()) {
            getView().showEmptyHighlightsView();
            getView().updateTimerVisibilityMatch(View.VISIBLE);
            startTimer();
        } else {
            updateVisibilityForMatch();
            if (mFootballModel.getFootballMatch().hasEvents()) {
                getView().configureList(mFootballModel.getFootballMatch().getEvents(),
                        mFootballModel.getFootballMatch().isFree());
            } else {
                // With no highlights, an empty list is passed so that any list shown for a
                // previous match is cleared.
                getView().configureList(new ArrayList<FootballMatchHighlight>(),
                        mFootballModel.getFootballMatch().isFree());
            }

        }

        getView().showMainData(mFootballModel.getFootballMatch().getAwayTeam(), //awayName
                mFootballModel.getFootballMatch().getAwayTeamScore(), //awayScore
                mFootballModel.getFootballMatch().getHomeTeam(), //homeName
                mFootballModel.getFootballMatch().getHomeTeamScore(), //homeScore
                mFootballModel.getFootballMatch().getAwayTeamLogo(), //awayLogo
                mFootballModel.getFootballMatch().getHomeTeamLogo(), getMatchTime(),
                mFootballModel.getFootballMatch().isTranslationNotStarted(),
                mFootballModel.getFootballMatch().getFormatedWebStartHours(),
                mFootballModel.getFootballMatch().getFormatedWebStartMinutes(),
                mFootballModel.getFootballMatch().getFirstMatchAwayTeamScore(),
                mFootballModel.getFootballMatch().getFirstMatchHomeTeamScore(),
                mFootballModel.getFootballMatch().getAwayTeamPenalties(),
                mFootballModel.getFootballMatch().getHomeTeamPenalties()
        );
        setTitle();
        getView().setTournamentName(mFootballModel.getFootballMatch().getTournamentName());

        getView().loadMatchProgressBar(mFootballModel.getFootballMatch());
        // Upsell for paid matches
        if (!mFootballModel.getFootballMatch().isFree()) {
            // The upsell is shown for every paid match. The phone message is added only when both
            // feature-manager flags are true.
            getView().showUpsellLayout(mFootballModel.getFootballMatch().getSubscription());
            if (AppFactory.getFeatureManager().hasTariffsInfo() &&
                    AppFactory.getFeatureManager().needToShowContacstInUpsells()) {
                getView().setPhoneMessage(R.string.upsell_phone_string);

            }
        }
        setMatchMark();


    }

    /**
     * For example, a free live match shows the button. A match not yet started, or a finished
     * match without highlights, hides it. Every other case shows it, including paid live matches,
     * which are gated later by the subscription check.
     */
    private void changePlayButtonVisibility() {
        if (getView() == null) {
            return;
        }
        if (mFootballModel.getFootballMatch().isFree() && mFootballModel.getFootballMatch().isTranslationLive()) {
            getView().setPlayButtonVisible(true);
        } else if (isTranslationNotStarted() || (mFootballModel.getFootballMatch().isTranslationFinished() && !mFootballModel.getFootballMatch().hasEvents())) {
            getView().setPlayButtonVisible(false);
        } else {
            getView().setPlayButtonVisible(true);
        }
    }

    private void setTitle() {
        if (getView() == null) {
            return;
        }
        getView().setTitle(mFootballModel.getMatchName());
    }

    /**
     * Returns an empty string when no view is attached or when the model cannot parse the match
     * time.
     */
    protected String getMatchTime() {
        String matchTime = "";
        if (getView() == null) {
            return matchTime;
        }
        try {
            matchTime = mFootballModel.getMatchTime(getView().getContext());
        } catch (ParseException e) {
            Log.e(TAG, "showMatchData: ", e);
        }
        return matchTime;
    }

    /**
     * Starts both loops on timerHandler at once. Each then posts itself again at its own interval.
     */
    private void startTimer() {
        timerHandler.post(timerRunnable);
        timerHandler.post(matchTimeChanger);
    }

    private void initFootballModel() {
        if (mFootballModel == null) {
            mFootballModel = new FootballModel();
        }
    }

    public String getTournamentPlayerImage() {
        return mFootballModel.getFootballMatch().getTournamentPlayerImage();
    }

    /**
     * Requires a loaded model; it throws if called before loadMatchInfo succeeds.
     */
    public boolean isTranslationNotStarted() {
        return mFootballModel.getFootballMatch().isTranslationNotStarted();
    }

    /**
     * Sets the offset that the countdown passes to DateUtils.getTimeDiff on its next tick.
     */
    public void setTimeDiff(long timeDiff) {
        this.mTimeDiff = timeDiff;
    }

    public long getTimeDiff() {
        return mTimeDiff;
    }

    /**
     * Ignores clicks when no view is attached, before kick-off, or for a finished match with no
     * highlights. Otherwise it runs the subscription check when one is needed, and then either
     * reports a playback error or starts playback.
     */
    public void onPlayButtonClick() {

        if (getView() == null ||
                mFootballModel.getFootballMatch() == null ||
                mFootballModel.getFootballMatch().isTranslationNotStarted() ||
                (mFootballModel.getFootballMatch().isTranslationFinished() && !mFootballModel.getFootballMatch().hasEvents())) {
            return;
        }

        initPlayLauncher();

        initSubscriptionCheck();
        boolean passSubscriptionCheck = false;
        if (needToCheckSubscription()) {
            if (mSubscriptionManager != null) {
                passSubscriptionCheck = mSubscriptionManager.passSubscriptionCheck(getView().getContext(), mFootballModel.getFootballMatch());
            }
        } else {
            passSubscriptionCheck = true;
        }

        if (passSubscriptionCheck) {
            // An empty media URL means nothing can play, so the view shows an error notification
            // instead.
            if (StringUtils.nullOrEmpty(mFootballModel.getFootballMatch().getMediaUrlString())) {
                PlayerUtils.showPlaybackErrorNotification(getView().getContext());
            } else {
                startPlayer();
            }
        }
    }

    /**
     * A live match, a missing model or a missing match always needs a check. A match not yet
     * started never does. A finished match needs one unless highlights are free. Any other state
     * needs one.
     */
    private boolean needToCheckSubscription() {
        boolean needToCheck = false;
        if (mFootballModel != null &&
                mFootballModel.getFootballMatch() != null &&
                !mFootballModel.getFootballMatch().isTranslationLive()) {
            if (!mFootballModel.getFootballMatch().isTranslationNotStarted()) {
                if (mFootballModel.getFootballMatch().isTranslationFinished()) {
                    if (!AppFactory.getFeatureManager().footballHighlightsAreFree()) {
                        needToCheck = true;
                    }
                } else {
                    needToCheck = true;
                }
            }
        } else {
            needToCheck = true;
        }
        return needToCheck;
    }

    /**
     * Internal playback triggers the view's play event, removes the stub and, for a recorded match
     * with highlights, selects the first highlight. Both paths then mark playback as started and
     * switch to landscape.
     */
    private void startPlayer() {
        if (getView() != null) {
            mStreamHasStarted = true;
            if (allowExternalPlayer) {
                startPlayerLauncher();
            } else {
                getView().triggerPlayEvent();
                getView().removeStub();
                initButtonIsClicked = true;
                getView().initPlayButtonIsClicked(initButtonIsClicked);
                if (!mFootballModel.getFootballMatch().isTranslationLive() && mFootballModel.getFootballMatch().hasEvents()) {
                    getView().updateBestListPosition(0);
                }
            }
            getView().setPlaybackIsStarted(true);
            getView().setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Runs the subscription check again using manager. A finished match with highlights opens the
     * first highlight; anything else opens the football player activity for the whole match.
     */
    private void startPlayerLauncher() {
        boolean passSubscriptionCheck = false;
        if (getView() != null) {
            if (!needToCheckSubscription() || manager.passSubscriptionCheck(getView().getContext(), mFootballModel.getFootballMatch())) {
                passSubscriptionCheck = true;
            }
        }
        if (passSubscriptionCheck) {
            if (mFootballModel.getFootballMatch().isTranslationFinished() && mFootballModel.getFootballMatch().hasEvents()) {
                loadHighlight(0);
            } else {
                mPlayerLauncher.startPlayerActivityForFootball(getView().getContext(),
                        mFootballModel.getFootballMatch());
            }
        }
    }

    /**
     * Opens one highlight by index. The external player gets it through the model as a standalone
     * match; otherwise a HighlightClickEvent is posted on the bus for the in-screen player.
     */
    private void loadHighlight(int position) {
        if (getView() == null || !mFootballModel.getFootballMatch().hasEvents()) {
            return;
        }
        initPlayLauncher();
        if (allowExternalPlayer) {
            mPlayerLauncher.startPlayerActivityForRecordedFootball(getView().getContext(),
                    mFootballModel.getHighLightAsMatch(position));
        } else {
            BusProvider.getInstance().post(new HighlightClickEvent(position));
        }
    }

    private void initPlayLauncher() {
        if (mPlayerLauncher == null) {
            mPlayerLauncher = new PlayerLauncher();
        }
    }

    private void initSubscriptionCheck() {
        if (manager == null) {
            manager = new SubscriptionManager();
        }
    }

    /**
     * A tap on a highlight only plays it when the feature manager says highlights are free;
     * otherwise the tap does nothing here.
     */
    public void onBestListItemClick(int position) {
        if (getView() == null) {
            return;
        }
        initSubscriptionCheck();
        if (AppFactory.getFeatureManager().footballHighlightsAreFree()) {
            loadHighlight(position);
        }
    }

    /**
     * Forwards the match's subscription to the solution manager, but only when tariff info is
     * available.
     */
    public void onUpsellClickClick() {
        if (AppFactory.getFeatureManager().hasTariffsInfo() &&
                getView() != null) {
            AppFactory.getSolutionManager().onUpsellBunnerClicked(
                    getView().getContext(),
                    mFootballModel.getFootballMatch().getSubscription());
        }
    }

    /**
     * The caller's bundle is filled with the content type and the current match before being
     * handed to the view.
     */
    public void startFootballContentFragment(Bundle args, ContentType contentType) {
        args.putSerializable("key.content.type", contentType);
        args.putSerializable("key.media.entity", mFootballModel.getFootballMatch());
        // load content
        if (getView() != null) {
            getView().loadVideoDataFromBundle(args);
        }
    }

    @Override
    public void onCreate(@NotNull Context appContext, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        orientationManager = new OrientationManager(appContext, SensorManager.SENSOR_DELAY_NORMAL, this);
        orientationManager.enable();
        BusProvider.getInstance().register(this);
        allowExternalPlayer = appContext.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE).getBoolean("prefs.allow.external.player", false);
        mSubscriptionManager = new SubscriptionManager();
        mPlayerLauncher = new PlayerLauncher();

        handler = new Handler();
    }

    /**
     * Connects the socket and starts the event loop one tick later.
     */
    @Override
    public void onResume() {
        mFootballRealtimeService.connect();
        handler.postDelayed(eventApplier, EVENT_UPDATE_INTERVAL);
    }

    /**
     * Events already queued stay in the map and are applied after the next onResume, since only
     * the loop is stopped.
     */
    @Override
    public void onPause() {
        mFootballRealtimeService.disconnect();
        handler.removeCallbacks(eventApplier);
    }

    /**
     * Undoes the bus registration and the orientation listener, and stops both countdown loops.
     */
    @Override
    public void onDestroy() {
        orientationManager.disable();
        BusProvider.getInstance().unregister(this);
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.removeCallbacks(matchTimeChanger);
    }

    @Override
    public void onStop() {
    }

    /**
     * Maps the four sensor orientations onto portrait or landscape. This is skipped when
     * auto-rotate is off or no view is attached.
     */
    @Override
    public void onOrientationChange(OrientationManager.ScreenOrientation screenOrientation) {
        // Do not rotate the screen when rotation is locked by the user
        if (isOrientationLockedByUser()) {
            return;
        }
        if (screenOrientation == OrientationManager.ScreenOrientation.PORTRAIT ||
                screenOrientation == OrientationManager.ScreenOrientation.REVERSED_PORTRAIT) {
            onOrientationChange(Configuration.ORIENTATION_PORTRAIT);
        } else if (screenOrientation == OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE ||
                screenOrientation == OrientationManager.ScreenOrientation.LANDSCAPE) {
            onOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * After sensorUnlockDelay (500 ms) the view is set to the orientation that was passed in.
     */
    public void onOrientationChange(final int orientation) {
        Log.d(TAG, "onOrientationChange orientation " + orientation + " allowExternalPlayer " + allowExternalPlayer);
        // Before onCreate there is no handler, so the request is dropped.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        getView().setOrientation(orientation);
                    }
                }
            }, sensorUnlockDelay);
        }
    }

    /**
     * Returns true when there is no view or context, so no rotation is attempted. Otherwise the
     * system auto-rotate setting must be exactly 1 (enabled); a missing setting reads as 0 and
     * counts as locked.
     */
    private Boolean isOrientationLockedByUser() {
        if (getView() == null || getView().getContext() == null) {
            return true;
        }
        int rotation = Settings.System.getInt(getView().getContext().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
        return rotation != 1;
    }

    /**
     * Shows progress, then fetches the match. On success the model is filled and the screen
     * rendered, details are loaded for a started match, and the favourite teams are fetched. On
     * failure the progress indicator is hidden.
     */
    public void loadMatchInfo(String matchID) {
        initFootballService();
        if (getView() != null) {
            getView().setProgressVisible(true);
            getView().updateFavIconVisibility();
        }

        mFootballService.getMatch(matchID, new Callback<FootballMatch>() {

            @Override
            public void success(FootballMatch footballMatch, Response response) {
                initFootballModel();
                mFootballModel.setFootballMatch(footballMatch);
                initSocialButtonsController();
                showMatchData();
                // Before kick-off there is no stream to describe, so the details request is
                // skipped and progress is hidden here.
                if (!isTranslationNotStarted()) {
                    loadMatchDetails();
                } else if (getView() != null) {
                    getView().setProgressVisible(false);
                }
                mFavouritesService = ServiceGenerator.createService(FavouritesService.class);
                mFavouritesService.getFavoriteTeams(new Callback<FootballTeamsList>() {
                    @Override
                    public void success(FootballTeamsList footballTeams, Response response) {
                        Log.d(TAG, "fav teams = " + footballTeams.getTeamIds());
                        // The set is refilled with the ids from this load.
                        mFootballFavouritesTeams.clear();
                        mFootballFavouritesTeams.addAll(footballTeams.getTeamIds());
                        // For example, if the ids contain only the home team's id, the flag is
                        // true and the favourite icon shows even when the match itself is not a
                        // favourite.
                        boolean isOneOfTeamsFav =
                                mFootballFavouritesTeams.contains(mFootballModel.getFootballMatch().getAwayTeamId()) ||
                                        mFootballFavouritesTeams.contains(mFootballModel.getFootballMatch().getHomeTeamId());
                        mFootballModel.getFootballMatch().setOneOfTeamsInFav(isOneOfTeamsFav);
                        if (getView() != null) {
                            if (mFootballModel.getFootballMatch().isFavourite() ||
                                    mFootballModel.getFootballMatch().isOneOfTeamsInFav()) {
                                getView().setFavouriteVisible(true);
                            } else {
                                getView().setFavouriteVisible(false);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "Could not load favourites teams = " + error);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "failure: ", error);
                if (getView() != null) {
                    getView().setProgressVisible(false);
                }
            }

        });

    }

    /**
     * Resolves the stream id, fetches its details, merges them into the match and loads the
     * content fragment with the live or recorded content type. Progress is hidden on every exit
     * path.
     */
    private void loadMatchDetails() {
        final DetailsService mDetailsService = ServiceGenerator.createService(DetailsService.class);
        String idForStream;
        try {
            idForStream = getFootballIdForStream(mFootballModel.getFootballMatch());
        } catch (NoStreamIdException e) {
            Log.e(TAG, "No ID detected for football match " + mFootballModel.getFootballMatch());
            if (getView() != null) {
                getView().setProgressVisible(false);
            }
            return;
        }
        // Read before the request, so the value from before the merge is the one written back
        // after mergeDetails.
        final boolean favourite = mFootballModel.getFootballMatch().isFavourite();
        mDetailsService.getEntityDetails(idForStream, new Callback<MediaEntityDetails>() {
            @Override
            public void success(MediaEntityDetails mediaEntityDetails, Response response) {
                mFootballModel.getFootballMatch().mergeDetails(mediaEntityDetails);
                // restore the favourite flag after merging details
                mFootballModel.getFootballMatch().setIsFavourite(favourite);
                ContentType type = getContentType();
                startFootballContentFragment(new Bundle(), type);

                if (getView() != null) {
                    getView().setProgressVisible(false);
                    getView().updateFavIconVisibility();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "failure: ", error);
                if (getView() != null) {
                    getView().setProgressVisible(false);
                }
            }
        });
    }

    /**
     * Live for a live match, recorded for any other state.
     */
    @NonNull
    public ContentType getContentType() {
        if (mFootballModel.getFootballMatch().isTranslationLive()) {
            return ContentType.FootballLive;
        } else {
            return ContentType.FootballRecorded;
        }
    }

    /**
     * Returns null until a match has been loaded.
     */
    public FootballMatch getEntity() {
        return mFootballModel != null ? mFootballModel.getFootballMatch() : null;
    }

    // bus events

    @Subscribe
    public void updateDetailedViewOnPlayButtonUpdate(UpdateDetailedViewOnPlayButtonUpdateEvent event) {
        // Positions are discarded when the player reports that it is not playing.
        if (getView() != null) {
            getView().discardAllPositions(!event.isPlaying());
        }
    }

    /**
     * Posts a fast-forward event for the match, but only for a live match.
     */
    public void onBackToTranslationClick() {
        if (mFootballModel.getFootballMatch().isTranslationLive()) {
            BusProvider.getInstance().post(new FfwdClickEvent(mFootballModel.getFootballMatch()));
        }
    }

    @Subscribe
    public void onShowHideBackToTranslation(ShowHideBackToTranslationEvent event) {
        // The back-to-translation button appears only for a free live match when the event asks to
        // show it. Any other case on a live match hides it, and a show request also sets the
        // progress bar back to live.
        if (getView() != null &&
                mFootballModel.getFootballMatch().isTranslationLive()) {
            if (event.isShow() && mFootballModel.getFootballMatch().isFree()) {
                getView().showBackToTranslationButton(true);
            } else {
                getView().showBackToTranslationButton(false);
            }
            if (event.isShow()) {
                getView().pauseResumeProgressBar(MatchStatusProgressLayout.ProgressBarState.LIVE);
            }
        }
    }

    @Subscribe
    public void onPauseProgressBar(PauseEvent event) {
        // Progress-bar state changes from the player apply only to a live match.
        if (getView() != null && mFootballModel.getFootballMatch().isTranslationLive()) {
            getView().pauseResumeProgressBar(MatchStatusProgressLayout.ProgressBarState.ON_PAUSE);
        }
    }

    @Subscribe
    public void onResumeProgressBar(ResumeEvent event) {
        if (getView() != null && mFootballModel.getFootballMatch().isTranslationLive()) {
            getView().pauseResumeProgressBar(MatchStatusProgressLayout.ProgressBarState.RESUMED_FROM_PAUSE);
        }
    }

    @Subscribe
    public void onRestoreProgressBar(RestoreEvent event) {
        if (getView() != null && mFootballModel.getFootballMatch().isTranslationLive()) {
            getView().pauseResumeProgressBar(MatchStatusProgressLayout.ProgressBarState.LIVE);
        }
    }

    @Subscribe
    public void onParallelMatchSwitched(SwitchParallelMatch event) {
        mFootballModel.setFootballMatch(event.getMatch());
        showMatchData();
        if (getView() != null) {
            getView().hideToolbar();
        }
    }

    /**
     * Builds a second-half status for the current match and feeds it to onMatchStatusChanged after
     * the delay, so it goes through the same queue as socket events.
     */
    private void debugChangeMatchStatus(int delayMillis, final String startedAt) {
        final FootballMatchStatus footballMatchStatus = new FootballMatchStatus();
        footballMatchStatus.setMatchId(mFootballModel.getFootballMatch().getId());
        footballMatchStatus.setStatus(FootballStatus.SecondHalf.id());
        footballMatchStatus.setStartedAt(startedAt);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onMatchStatusChanged(footballMatchStatus);
            }
        }, delayMillis);
    }

    /**
     * Builds a goal for the home team with the given home score and the current away score, then
     * feeds it to onGoal after the delay.
     */
    private void debugChangeGoal(int delayMillis, final String homeTeamScore) {
        final GoalInfo goalInfo = new GoalInfo();
        goalInfo.setMatchId(mFootballModel.getFootballMatch().getId());
        goalInfo.setAwayTeamId(mFootballModel.getFootballMatch().getAwayTeamId());
        goalInfo.setAwayTeamScore(mFootballModel.getFootballMatch().getAwayTeamScore());
        goalInfo.setHomeTeamId(mFootballModel.getFootballMatch().getHomeTeamId());
        goalInfo.setHomeTeamScore(homeTeamScore);
        goalInfo.setScoredTeamId(mFootballModel.getFootballMatch().getHomeTeamId());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onGoal(goalInfo);
            }
        }, delayMillis);
    }

    /**
     * Feeds a live-status event with the value "enabled" for the current match to
     * onMatchLiveStatusChanged after 5000 ms.
     */
    private void debugChangeLive() {
        final FootballMatchLiveStatus footballMatchLiveStatus = new FootballMatchLiveStatus();
        footballMatchLiveStatus.setMatchId(mFootballModel.getFootballMatch().getId());
        footballMatchLiveStatus.setLiveStatus("enabled");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onMatchLiveStatusChanged(footballMatchLiveStatus);
            }
        }, 5000);
    }

}
