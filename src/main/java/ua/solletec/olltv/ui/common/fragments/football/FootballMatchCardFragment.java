/*
 * Shows a single football match card. It fetches the match by id over Retrofit, fills in the
 * poster, teams, scores and a status badge, and then keeps the card current from socket events.
 * The lifecycle order matters: onAttach captures the host activity's interfaces, onCreateView
 * binds the views and builds the realtime service, onStart fetches the match, onResume and onPause
 * connect and disconnect the socket, and onDestroyView cancels the handler loops. Before kick-off,
 * a countdown runnable ticks every half second and switches the card to live mode when it reaches
 * zero; after that, the play button and the highlight grid take over. mFootballMatch is shared by
 * all these paths and stays null until the first fetch succeeds.
 */
package ua.solletec.olltv.ui.common.fragments.football;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.picasso.Picasso;
import com.ukrainetv.app.R;

import io.socket.client.Socket;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.football.FootballService;
import ua.solletec.olltv.datalayer.websocket.WebSocketConnection;
import ua.solletec.olltv.datalayer.websocket.service.FootballRealTimeService;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.entities.football.event.FootballMatchLiveStatus;
import ua.solletec.olltv.entities.football.event.FootballMatchStatus;
import ua.solletec.olltv.entities.football.event.GoalInfo;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.adapters.football.FootballMatchBestAdapter;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.utils.DateUtils;
import ua.solletec.olltv.utils.FootballUtils;
import ua.solletec.olltv.utils.LanguageController;
import ua.solletec.olltv.utils.SocialButtonsController;

/**
 * Subclasses supply setHdMark, which runs at the end of loadMainData. The host activity has to
 * implement NavigationArrowHolder and SearchBehaviorConfigurator, or the casts in onAttach throw
 * ClassCastException.
 */
@Deprecated
public abstract class FootballMatchCardFragment extends CommonFragment implements FootballRealTimeService.FootballMatchEventsListener {

    /**
     * Argument keys read through getStringParam. The match id drives every fetch, and the small
     * poster URL is copied onto each fetched match.
     */
    public static final String FOOTBALL_MATCH_ID = "FootballMatchCardFragment.FOOTBALL_MENU";
    public static final String FOOTBALL_MATCH_SMALL_POSTER = "FootballMatchCardFragment.FOOTBALL_MATCH_SMALL_POSTER";
    private static final long HOURS_IN_DAY = 24;

    /**
     * Kept at 23 characters, the log tag length limit on older Android releases.
     */
    private static final String TAG = "FootballMatchCardFragme";
    private CommonFragment.NavigationArrowHolder mArrowHolder;
    private CommonFragment.SearchBehaviorConfigurator mSearchBehaviorConfigurator;
    /**
     * Clock offset read from shared preferences in onCreateView, defaulting to 0 when absent. Both
     * the countdown and lessThanDayToBeginning fold it into the time left.
     */
    private long mTimeDiff;
    private FootballService mFootballService;
    protected FootballMatch mFootballMatch;
    private FootballMatchBestAdapter mAdapter;
    /**
     * If this is true at onResume, the match is fetched again and the flag is cleared. onCreate
     * starts it as false.
     */
    protected boolean subscriptionUpdated;

    private SubscriptionManager manager;

    /**
     * Bound to the looper of the thread that constructs the fragment. Both repeating runnables
     * below are posted to it, and onDestroyView removes them.
     */
    Handler timerHandler = new Handler();
    // Countdown to the match start; once it runs out the card switches to live mode.
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Date now = new Date();
                long different = 0;
                // Without a start time the difference stays 0, so the else branch below switches
                // the card to live at once.
                if (mFootballMatch.getWebStart() != null) {
                    different = mFootballMatch.getWebStart().getTime() -
                            now.getTime() - mTimeDiff/(60 * 1000);
                }

                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                long daysInMilli = hoursInMilli * HOURS_IN_DAY;

                // Splits the remaining milliseconds into days, hours, minutes and seconds by
                // successive division and remainder. For example, 3,723,500 ms gives 0 days, 1
                // hour, 2 minutes and 3 seconds, leaves 3,500 in different after the minute step,
                // and is shown as 01:02:03.
                long elapsedDays = different / daysInMilli;
                different = different % daysInMilli;

                long elapsedHours = different / hoursInMilli;
                different = different % hoursInMilli;

                long elapsedMinutes = different / minutesInMilli;
                different = different % minutesInMilli;

                long elapsedSeconds = different / secondsInMilli;

                // Days are folded back into hours, so a start 26 hours away shows 26 in the hours
                // field rather than 02.
                long allHours = elapsedHours + elapsedDays * HOURS_IN_DAY;

                // Any positive part means time is left. Java division truncates toward zero, so a
                // start time in the past yields only zero or negative parts and falls through to
                // the else branch, as does a match already marked live.
                if ((different > 0 || allHours > 0 || elapsedMinutes > 0 || elapsedSeconds > 0)
                        && !mFootballMatch.isTranslationLive()) {

                    mMatchStartHours.setText(formatTimeValue(allHours));

                    mMatchStartMinutes.setText(formatTimeValue(elapsedMinutes));

                    mMatchStartSeconds.setText(formatTimeValue(elapsedSeconds));

                    // Reposts only while time remains. The else branch does not repost, which ends
                    // the countdown.
                    timerHandler.postDelayed(this, 500);
                } else {
                    // Marks the match live locally, then refreshes the badge, hides the timer
                    // views and wires up the play button. The badge and the visibility both read
                    // the live state just set.
                    mFootballMatch.setTranslationLive();
                    setMatchMark();
                    updateVisibilityForMatch();

                    configurePlayButton();
                }

            } catch (ParseException e) {
                // A parse failure logs and returns without reposting, so the countdown stops at
                // its last shown value.
                Log.e(TAG, "run: Can't parse date", e);
            }
        }
    };

    /**
     * Pads to two digits: 7 becomes "07" and 12 stays "12"; values above 99 simply get longer.
     */
    private String formatTimeValue(long time) {
        return time > 9 ? String.valueOf(time) : "0" + String.valueOf(time);
    }

    /**
     * Refreshes the status text every 10 seconds. It starts together with the countdown in
     * startTimer and is removed only in onDestroyView, so it keeps running after the countdown
     * ends.
     */
    private Runnable matchTimeChanger = new Runnable() {
        @Override
        public void run() {
            setMatchTime();
            timerHandler.postDelayed(this, 10 * 1000);
        }
    };

    /**
     * Shared by onStart and updateMatchInfo. On success it replaces mFootballMatch entirely, so
     * highlights or statuses applied from socket events before the response are replaced by the
     * server copy. The isAdded check drops responses that arrive while the fragment is not added.
     */
    private Callback<FootballMatch> mFootballMatchCallback = new Callback<FootballMatch>() {
        @Override
        public void success(final FootballMatch footballMatch, Response response) {
            Log.d(TAG, "success() called with: footballMatch = [" + footballMatch + "], response = [" + response + "]");
            if (isAdded()) {
                mFootballMatch = footballMatch;

                // The small poster comes from the fragment arguments, not from the response, so it
                // is set again on every fetched copy.
                mFootballMatch.setPosterSmall(mSmallPoster);

                mSocialButtonsController.setButtonsListeners(mFootballMatch, getActivity());

                mFavoriteImg.setActivated(mFootballMatch.isFavourite());

                loadMatchData();

            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Failures are only logged; the card keeps what it showed before, or stays unfilled on
            // a first load.
            Log.e(TAG, "failure: ", error);
        }
    };
    private FootballRealTimeService mFootballRealtimeService;
    private SocialButtonsController mSocialButtonsController;
    /**
     * Created lazily in configurePlayButton. loadHighlight uses it as well, so it relies on that
     * method having run first.
     */
    private PlayerLauncher mPlayerLauncher;
    private String mSmallPoster;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptionUpdated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Log.d(TAG, "onCreateView() called with: " + "inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");

        View v = inflater.inflate(ua.solletec.olltv.R.layout.fragment_football_match_card, container, false);
        ButterKnife.inject(this, v);

        // Tapping the card background runs the subscription check for the current match, with a
        // new SubscriptionManager for each tap.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscriptionManager manager = new SubscriptionManager();
                manager.passSubscriptionCheck(getActivity(), mFootballMatch);
            }
        });

        // Read here, before onStart's fetch can start any timer that uses it.
        mTimeDiff = getContext().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE).getLong("prefs.time.diff", 0);

        // mArrowHolder and mSearchBehaviorConfigurator are set in onAttach, which runs before
        // onCreateView.
        mArrowHolder.updateToggleToArrow();
        manager = new SubscriptionManager();

        mSearchBehaviorConfigurator.configureActionBar();
        mSearchBehaviorConfigurator.setIsShowingContent(true);
        mSearchBehaviorConfigurator.setIsShowingToolbarLogo(true);
        mSearchBehaviorConfigurator.setCustomTitle(null);

        // The realtime service is created here, but its connect and disconnect calls are made in
        // onResume and onPause.
        Socket socket = WebSocketConnection.getInstance().getSocket();
        mFootballRealtimeService = new FootballRealTimeService(socket, this);

        // Listeners are attached later, in the fetch callback, once a match exists.
        mSocialButtonsController = new SocialButtonsController(mFavoriteImg, null, mShareImg, ContentType.NewFootball);
        return v;
    }

    /**
     * A new service is built on every onStart. updateMatchInfo reuses the last one, so it needs
     * onStart to have run at least once.
     */
    private void initFootballService() {
        mFootballService = ServiceGenerator.createService(FootballService.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        initFootballService();
        // Each start fetches the match again, so coming back to the fragment rebuilds the card
        // through loadMatchData.
        String matchId = getStringParam(FOOTBALL_MATCH_ID);
        mSmallPoster = getStringParam(FOOTBALL_MATCH_SMALL_POSTER);
        mFootballService.getMatch(matchId, mFootballMatchCallback);

        Log.d(TAG, "onStart() called with: ");
    }

    private void configureList() {
        Log.d(TAG, "configureList: mFootballMatch.hasEvents() " + mFootballMatch.hasEvents());
        // With no events, the grid keeps its previous adapter, or none.
        if (mFootballMatch.hasEvents()) {

            mAdapter = new FootballMatchBestAdapter(mFootballMatch.getEvents(), !mFootballMatch.isFree());
            mBestList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            mBestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The feature flag skips the subscription check; otherwise the highlight plays
                    // only if the check passes.
                    if(AppFactory.getFeatureManager().footballHighlightsAreFree() || manager.passSubscriptionCheck(getActivity(), mFootballMatch)) {
                        loadHighlight(position);
                    }
                }
            });
        }
    }

    /**
     * position indexes the match's event list, the same list the adapter was built from.
     */
    private void loadHighlight(int position) {
        FootballMatchHighlight highlight = mFootballMatch.getEvents().get(position);

        // Turns the highlight into a match object so the recorded-football player can take it.
        FootballMatch footballMatch = EntitiesConverter.highlightAsMatch(mFootballMatch, highlight);

        mPlayerLauncher.startPlayerActivityForRecordedFootball(getActivity(), footballMatch);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mArrowHolder = (CommonFragment.NavigationArrowHolder) activity;
        mSearchBehaviorConfigurator = (SearchBehaviorConfigurator) activity;
    }

    protected abstract void setHdMark();

    @Override
    public void onDestroyView() {
        // Removing both loops here stops them from writing to the views of a destroyed layout.
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.removeCallbacks(matchTimeChanger);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        mFootballRealtimeService.disconnect();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Language settings are applied again before the socket connects and the card may be
        // refetched.
        LanguageController.configureLanguage(getContext().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE), getResources());

        mFootballRealtimeService.connect();
        // The flag is cleared before the refetch, so one update leads to one refetch.
        if (subscriptionUpdated) {
            subscriptionUpdated = false;
            updateMatchInfo();
        }
        super.onResume();
    }

    /**
     * Reuses the last service and the shared callback, so the result goes through the full
     * loadMatchData path.
     */
    public void updateMatchInfo() {
        String matchId = getStringParam(FOOTBALL_MATCH_ID);
        mFootballService.getMatch(matchId, mFootballMatchCallback);
    }

    protected void loadMatchData() {
        Picasso.with(getContext()).
                load(mFootballMatch.getTournamentPlayerImage()).into(mPoster);
        mPoster.setVisibility(View.VISIBLE);

        // Before kick-off the highlight placeholder is shown. The countdown either always starts
        // or, under the feature flag, starts only within 24 hours of the start; otherwise the
        // timer stays hidden.
        if (mFootballMatch.isTranslationNotStarted()) {
            showEmptyHighlightsView();
            if(AppFactory.getFeatureManager().showFootballTimerOneDayBeforeStart()) {
                if(lessThanDayToBeginning()) {
                    updateTimerVisibilitydMatch(View.VISIBLE);
                    startTimer();
                }
            } else {
                updateTimerVisibilitydMatch(View.VISIBLE);
                startTimer();
            }
        } else {
            updateVisibilityForMatch();
            configureList();
            configurePlayButton();
        }

        // Runs on both branches, after the views for the current state are set up.
        loadMainData();
    }

    /**
     * Returns true when fewer than 24 whole hours remain, a start that has already passed
     * included, and false when the date cannot be parsed. For example, 30 hours left gives 1 day
     * and 6 hours, so allHours is 30 and the result is false; 23 h 59 m gives allHours 23, so
     * true. Only the hour total affects the result, and a null start leaves the difference at 0,
     * so true.
     */
    private boolean lessThanDayToBeginning() {
        long different = 0;
        try {
            if (mFootballMatch.getWebStart() != null) {
                different = DateUtils.getTimeDiff(mFootballMatch.getWebStart(), mTimeDiff);
            }
        } catch (ParseException e) {
            Log.e(TAG, "lessThanDayToBeginning: ", e);
            return false;
        }

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * HOURS_IN_DAY;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        long allHours = elapsedHours + elapsedDays * HOURS_IN_DAY;

        return allHours < HOURS_IN_DAY;
    }

    /**
     * Can run several times; each call replaces the click listener but keeps the same
     * PlayerLauncher.
     */
    private void configurePlayButton() {
        if (mPlayerLauncher == null) {
            mPlayerLauncher = new PlayerLauncher();
        }
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(manager.passSubscriptionCheck(getActivity(), mFootballMatch)) {
                    // Once the match has finished and highlights exist, the button plays the first
                    // highlight instead of the broadcast.
                    if (mFootballMatch.isTranslationFinished()
                            && mFootballMatch.hasEvents()) {
                        loadHighlight(0);
                    } else {
                        mPlayerLauncher.startPlayerActivityForFootball(getActivity(), mFootballMatch);
                    }
                }
            }
        });
    }

    protected void loadMainData() {
        // Fills the fields that do not depend on the broadcast state, then the badge, then the
        // subclass's HD mark.
        setMatchTime();

        mAwayTeam.setText(mFootballMatch.getAwayTeam());
        mAwayTeamScore.setText(mFootballMatch.getAwayTeamScore());
        // Logo loading waits for the first layout pass, so getHeight returns the laid-out height.
        // The listener removes itself, so the image loads once. A width of 0 in Picasso's resize
        // keeps the aspect ratio while matching that height.
        mAwayTeamLogo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mAwayTeamLogo != null) {
                    // Before API 16 the same removal is named removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mAwayTeamLogo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mAwayTeamLogo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    Picasso.with(getContext()).load(mFootballMatch.getAwayTeamLogo())
                            .resize(0, mAwayTeamLogo.getHeight())
                            .into(mAwayTeamLogo);
                }
            }
        });
        mHomeTeamLogo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mHomeTeamLogo != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mHomeTeamLogo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mHomeTeamLogo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    Picasso.with(getContext()).load(mFootballMatch.getHomeTeamLogo())
                            .resize(0, mHomeTeamLogo.getHeight())
                            .into(mHomeTeamLogo);
                }
            }
        });
        mHomeTeam.setText(mFootballMatch.getHomeTeam());
        mHomeTeamScore.setText(mFootballMatch.getHomeTeamScore());

        setMatchMark();

        setHdMark();
    }

    private void setMatchTime() {
        String startTime = "";
        try {
            // If the date cannot be parsed, the text stays empty and clears the field.
            startTime = FootballUtils.getMatchStatusText(getContext(), mFootballMatch, true);
        } catch (ParseException e) {
            Log.e(TAG, "fillViewHolder: can't parse date", e);
        }
        mMatchTime.setText(startTime);
    }

    /**
     * The badge is rebuilt each time: old views are removed before the new layout is inflated into
     * the container.
     */
    private void setMatchMark() {
        int markLayout = getMatchMark(mFootballMatch);
        if (markLayout != 0) {
            mMatchMark.removeAllViews();
            getLayoutInflater(null).inflate(markLayout, mMatchMark);
            mMatchMark.setVisibility(View.VISIBLE);
        } else {
            mMatchMark.setVisibility(View.GONE);
        }
    }

    private int getMatchMark(FootballMatch footballMatch) {
        Log.d(TAG, "getMatchMark() called with: footballMatch = [" + footballMatch + "]");
        // The checks run in order: not started, then finished, then live. A match in none of these
        // states gets 0, which hides the badge.
        return footballMatch.isTranslationNotStarted() ? ua.solletec.olltv.R.layout.match_mark_card_soon :
                footballMatch.isTranslationFinished() ? ua.solletec.olltv.R.layout.match_mark_card_best :
                        footballMatch.isTranslationLive() ? ua.solletec.olltv.R.layout.match_mark_card_live : 0;
    }

    /**
     * Each call posts both loops again, and loops already running are not removed first.
     */
    private void startTimer() {
        timerHandler.post(timerRunnable);
        timerHandler.post(matchTimeChanger);
    }

    /**
     * Shows or hides the dimming overlay and the six countdown views together.
     */
    protected void updateTimerVisibilitydMatch(int visibility) {
        mTransparentForeground.setVisibility(visibility);
        mMatchStartTitle.setVisibility(visibility);
        mMatchStartHours.setVisibility(visibility);
        mMatchStartTwoDotsLeft.setVisibility(visibility);
        mMatchStartMinutes.setVisibility(visibility);
        mMatchStartTwoDotsRight.setVisibility(visibility);
        mMatchStartSeconds.setVisibility(visibility);
    }

    protected void showEmptyHighlightsView() {
        mFutureGoalsText.setVisibility(View.VISIBLE);
        mBall.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyHighlightsView() {
        mFutureGoalsText.setVisibility(View.GONE);
        mBall.setVisibility(View.GONE);
    }

    /**
     * Called whenever the match is no longer waiting to start. The play button is only ever made
     * visible here, never hidden, so once shown it stays shown. When events exist, the poster
     * switches to the first event's image.
     */
    private void updateVisibilityForMatch() {

        Log.d(TAG, "updateVisibilityForMatch() called with: ");

        updateTimerVisibilitydMatch(View.GONE);

        Log.d(TAG, "updateVisibilityForMatch: mFootballMatch.hasEvents() " + mFootballMatch.hasEvents());
        // A free match shows the button when it has highlights or is live. A paid match is not
        // given the button here.
        if (mFootballMatch.isFree() && (mFootballMatch.hasEvents() || mFootballMatch.isTranslationLive())) {
            mPlayButton.setVisibility(View.VISIBLE);
        }

        if (mFootballMatch.hasEvents()) {
            hideEmptyHighlightsView();

            mBestList.setVisibility(View.VISIBLE);

            Picasso.with(getContext()).
                    load(mFootballMatch.getEvents().get(0).getImgUrl()).into(mPoster);
        } else {
            showEmptyHighlightsView();
        }
    }

    @Override
    public void onHighlightReceived(FootballMatchHighlight event) {
        Log.d(TAG, "onHighlightReceived() called with: event = [" + event + "]");

        if (mFootballMatch != null && event.getMatchId().equals(mFootballMatch.getId())) {
            Log.d(TAG, "onHighlightReceived: procced");

            List<FootballMatchHighlight> highlightList = mFootballMatch.getEvents();
            if (highlightList == null) {
                // A match with no events gets a new list, so the first highlight can be added.
                highlightList = new ArrayList<>();
            }
            highlightList.add(event);
            mFootballMatch.setEvents(highlightList);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    updateVisibilityForMatch();

                    configureList();
                }
            });
        } else {
            Log.d(TAG, "onHighlightReceived: wrong FOOTBALL_MENU");
        }
    }

    @Override
    public void onMatchLiveStatusChanged(final FootballMatchLiveStatus liveStatus) {
        Log.d(TAG, "onMatchLiveStatusChanged() called with: liveStatus = [" + liveStatus + "]");

        if (mFootballMatch != null && liveStatus.getMatchId().equals(mFootballMatch.getId())) {


            mFootballMatch.setLiveStatus(liveStatus.getLiveStatus());

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMatchMark();
                    setMatchTime();

                    // Going back to not started only reveals the timer views; it does not post the
                    // countdown runnable.
                    if (mFootballMatch.isTranslationNotStarted()) {
                        updateTimerVisibilitydMatch(View.VISIBLE);
                        showEmptyHighlightsView();
                    } else {
                        updateVisibilityForMatch();
                        configurePlayButton();
                    }
                }
            });
        }
    }

    @Override
    public void onMatchStatusChanged(FootballMatchStatus status) {
        Log.d(TAG, "onMatchStatusChanged() called with: status = [" + status + "]");

        if (mFootballMatch != null && status.getMatchId().equals(mFootballMatch.getId())) {
            Log.d(TAG, "onHighlightReceived: procced");

            mFootballMatch.updateStatus(status);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMatchMark();
                    setMatchTime();

                    if (mFootballMatch.isTranslationNotStarted()) {
                        updateTimerVisibilitydMatch(View.VISIBLE);
                        showEmptyHighlightsView();
                    } else {
                        updateVisibilityForMatch();
                        configurePlayButton();
                    }
                }
            });
        } else {
            Log.d(TAG, "onMatchStatusChanged: wrong FOOTBALL_MENU");
        }
    }

    @Override
    public void onGoal(final GoalInfo goalInfo) {
        Log.d(TAG, "onGoal() called with: goalInfo = [" + goalInfo + "]");

        if (mFootballMatch != null && goalInfo.getMatchId().equals(mFootballMatch.getId())) {

            // Unlike the other handlers, this one writes the score to the match inside the UI
            // runnable, so the model and the views change together.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFootballMatch.updateScore(goalInfo);

                    mHomeTeamScore.setText(goalInfo.getHomeTeamScore());
                    mAwayTeamScore.setText(goalInfo.getAwayTeamScore());
                }
            });
        } else {
            Log.d(TAG, "onGoal: wrong FOOTBALL_MENU");
        }
    }

    @Override
    public void onMessageReceived(String eventType) {
        Log.d(TAG, "onMessageReceived() called with: eventType = [" + eventType + "]");
    }

    /**
     * The fields are protected or package-private so that the binder in this package can assign
     * them directly.
     */
    @InjectView(ua.solletec.olltv.R.id.poster)
    protected ImageView mPoster;

    @InjectView(R.id.transparent_foreground)
    protected ImageView mTransparentForeground;

    @InjectView(R.id.match_start_title)
    TextView mMatchStartTitle;

    @InjectView(R.id.match_start_hours)
    TextView mMatchStartHours;

    @InjectView(R.id.match_start_two_dots_left)
    TextView mMatchStartTwoDotsLeft;

    @InjectView(R.id.match_start_minutes)
    TextView mMatchStartMinutes;

    @InjectView(R.id.match_start_two_dots_right)
    TextView mMatchStartTwoDotsRight;

    @InjectView(R.id.match_start_seconds)
    TextView mMatchStartSeconds;

    @InjectView(ua.solletec.olltv.R.id.match_time)
    TextView mMatchTime;

    @InjectView(ua.solletec.olltv.R.id.favorite_img)
    ImageView mFavoriteImg;

    @InjectView(ua.solletec.olltv.R.id.share_img)
    ImageView mShareImg;

    @InjectView(R.id.match_mark_container)
    FrameLayout mMatchMark;

    @InjectView(R.id.home_team)
    TextView mHomeTeam;

    @InjectView(R.id.home_team_logo)
    ImageView mHomeTeamLogo;

    @InjectView(R.id.home_team_score)
    TextView mHomeTeamScore;

    @InjectView(R.id.two_dots)
    TextView mTwoDots;

    @InjectView(R.id.away_team_score)
    TextView mAwayTeamScore;

    @InjectView(R.id.away_team_logo)
    ImageView mAwayTeamLogo;

    @InjectView(R.id.away_team)
    TextView mAwayTeam;

    @InjectView(ua.solletec.olltv.R.id.ball)
    protected ImageView mBall;

    @InjectView(R.id.future_goals_text)
    TextView mFutureGoalsText;

    @InjectView(R.id.best_list)
    GridView mBestList;

    @InjectView(R.id.play_button)
    protected ImageView mPlayButton;

    @InjectView(ua.solletec.olltv.R.id.root_view)
    protected RelativeLayout mRootView;

    @InjectView(ua.solletec.olltv.R.id.hd_mark)
    protected ImageView mHdMark;

    @InjectView(ua.solletec.olltv.R.id.upsell_layout)
    @Optional
    protected RelativeLayout mUpsellLayout;

    @InjectView(R.id.message)
    @Optional
    protected TextView mMessage;

    @InjectView(R.id.phone_message)
    @Optional
    protected TextView mPhoneMessage;
}
