/*
 * Shows a football match list that grows upward page by page and is patched live from a socket.
 * onCreate reads the TYPE argument and creates the REST service; onCreateView binds views, builds
 * adapter and list, starts FootballRealTimeService and fetches favourite teams; onStart resets
 * paging to page 1 and calls loadMatches. MatchesCallback replaces the list on a first load or
 * prepends a later page, then advances page and stores whether more exist, which the scroll
 * listener checks before loading again. Socket events are applied on the UI thread to the listed
 * match with the event's id. The host activity must implement FootballManager.
 */
package ua.solletec.olltv.ui.common.fragments.football;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import io.socket.client.Socket;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.FavouritesService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.football.FootballService;
import ua.solletec.olltv.datalayer.websocket.WebSocketConnection;
import ua.solletec.olltv.datalayer.websocket.service.FootballRealTimeService;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.entities.football.FootballMatchesList;
import ua.solletec.olltv.entities.football.FootballTeamsList;
import ua.solletec.olltv.entities.football.event.FootballEvent;
import ua.solletec.olltv.entities.football.event.FootballMatchLiveStatus;
import ua.solletec.olltv.entities.football.event.FootballMatchStatus;
import ua.solletec.olltv.entities.football.event.GoalInfo;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.adapters.AbstractFootballMatchesAdapter;
import ua.solletec.olltv.ui.common.adapters.FootballMatchesAdapter;
import ua.solletec.olltv.ui.common.adapters.NewFootballMatchesAdapter;
import ua.solletec.olltv.ui.common.adapters.OnClickListener;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.listeners.EndlessRecyclerOnScrollListener;
import ua.solletec.olltv.ui.phone.activity.ContentActivityPhone;
import ua.solletec.olltv.ui.phone.fragments.PhoneFragment;
import ua.solletec.olltv.utils.DateUtils;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.StringUtils;

public abstract class FootballMatchesFragment extends PhoneFragment implements
        FloatingButtonsContainer, FootballRealTimeService.FootballMatchEventsListener {

    /**
     * Argument keys: TYPE is passed to every getMatches variant that takes a type, and
     * FOOTBALL_MENU holds the menu whose numeric id filters the matches.
     */
    public static final String TYPE = "FootballMatchesFragment.TYPE";
    public static final String DEEP_NAVIGATION = "FootballMatchesFragment.DEEP_NAVIGATION";
    public static final String HAS_GENRES_MENU = "FootballMatchesFragment.HAS_GENRES_MENU";
    public static final String FOOTBALL_MENU = "FootballMatchesFragment.FOOTBALL_MENU";
    private static final String TAG = FootballMatchesFragment.class.getSimpleName();
    @InjectView(R.id.root_view)
    RelativeLayout mRoot;
    @InjectView(android.R.id.list)
    protected RecyclerView mList;
    @InjectView(R.id.progress_circle_top)
    ProgressBar mProgressCircleTop;
    @InjectView(R.id.progress_circle_mid)
    ProgressBar mProgressCircleMid;
    protected FootballManager mFootballManager;
    protected AbstractFootballMatchesAdapter mAdapter;
    protected FootballMenu mFootballMenu;
    protected LinearLayoutManager linearLayoutManager;
    protected List<FootballMatch> mMatchesList;
    /**
     * Next page to request; onStart sets it to 1 and each successful response adds one, so after a
     * failed request the next call asks for the same page again.
     */
    private int page;
    /**
     * False means the next response is a first load that replaces the list; true, copied from the
     * last response's hasMore, means it is an extra page prepended at the top.
     */
    private boolean mHasMoreData;
    private String mType;
    private FloatingButtonsManager mFloatingButtonsManager;
    protected boolean mIsFav;
    /**
     * Index into the menu's sub-menu list; -1 means none is chosen and loadMatches uses the menu's
     * own id.
     */
    protected int mCurrentSublistItem = -1;
    private FavouritesService mFavouritesService;
    private CommonFragment.SearchBehaviorConfigurator mSearchBehaviorConfigurator;
    protected abstract void hideGenresIfNeeded();
    protected abstract void showGenresIfNeeded();
    protected abstract void updateVisibility();
    private FootballService mFootballService;
    private PlayerLauncher mPlayerLauncher;
    private FootballRealTimeService mFootballRealtimeService;
    private EndlessRecyclerOnScrollListener mRecyclerScrollListener;

    /**
     * The same set instance is handed to the adapter in configureList and filled later when the
     * favourite teams arrive.
     */
    private Set<String> mFootballFavouritesTeams = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        mPlayerLauncher = new PlayerLauncher();
        loadType();
        initService();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach: ");
        // The host activity must implement FootballManager; otherwise this cast throws
        // ClassCastException during attach.
        mFootballManager = (FootballManager) activity;
        if (activity instanceof CommonFragment.SearchBehaviorConfigurator) {
            mSearchBehaviorConfigurator = (CommonFragment.SearchBehaviorConfigurator) activity;
        }
    }

    private void loadType() {
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getString(TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(TAG, "onCreateView: ");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.simple_sticky_list_layout, container, false);
        ButterKnife.inject(this, view);
        mFootballMenu = (FootballMenu) getSerializableParam(FOOTBALL_MENU);
        mIsFav = getBooleanParam("OLL.TV.IS_FAV");

        // Order matters: the adapter built in configureList receives the floating buttons manager,
        // and setOnItemClickListener needs that adapter to exist.
        configureFloatingButtons();
        configureList();
        setOnItemClickListener();

        Socket socket = WebSocketConnection.getInstance().getSocket();
        // The service gets this fragment as its events listener; the connection itself is opened
        // in onResume and closed in onPause.
        mFootballRealtimeService = new FootballRealTimeService(socket, this);

        mSearchBehaviorConfigurator.configureActionBar();

        mFavouritesService = ServiceGenerator.createService(FavouritesService.class);
        mFavouritesService.getFavoriteTeams(new Callback<FootballTeamsList>() {
            @Override
            public void success(FootballTeamsList footballTeams, Response response) {
                Log.d(TAG, "fav teams = " + footballTeams.getTeamIds());
                // The adapter already holds this set, but it is passed again and redrawn so rows
                // pick up the favourite marks; on failure the set stays empty.
                mFootballFavouritesTeams.addAll(footballTeams.getTeamIds());
                mAdapter.setFootballFavouritesTeams(mFootballFavouritesTeams);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Could not load favourites teams = " + error);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads from page 1; clearing mHasMoreData makes the first response replace
        // the list rather than prepend to it.
        mHasMoreData = false;
        page = 1;
        loadMatches();
    }

    @Override
    public void onStop() {
        super.onStop();
        mAdapter.cleanAll();
    }

    @Override
    public void onPause() {
        // Live updates stop while the fragment is not resumed; the adapter's cleanAll runs here
        // and again in onStop.
        mFootballRealtimeService.disconnect();
        mAdapter.cleanAll();
        super.onPause();
    }

    @Override
    public void onResume() {
        mFootballRealtimeService.connect();
        boolean isTablet = getContext().getResources().getBoolean(R.bool.isTablet);
        // On phones with the new UI the activity is told this is its current fragment on each
        // resume.
        if (AppFactory.getFeatureManager().isNewUINeeded() && !isTablet) {
            ((ContentActivityPhone) getActivity()).setFragment(this);
        }
        super.onResume();
    }

    protected void setOnItemClickListener() {
        mAdapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mFootballManager != null) {
                    boolean isFirstTab = true;
                    // Only a phone with the old UI asks the activity which tab is shown; on
                    // tablets or with the new UI the match always opens with position 0.
                    if (!getContext().getResources().getBoolean(R.bool.isTablet) &&
                            ! AppFactory.getFeatureManager().isNewUINeeded()) {
                        isFirstTab = ((ContentActivityPhone) getActivity()).isFirstTab();
                    }
                    mFootballManager
							.loadFragment(mMatchesList.get(position), isFirstTab ? 0 : 1);
                }
            }
        });
    }

    protected void configureFloatingButtons() {
        // A fresh PlayerLauncher replaces the one from onCreate; the manager is built on mRoot, so
        // this must run after view injection.
        mPlayerLauncher = new PlayerLauncher();
        mFloatingButtonsManager = new FloatingButtonsManager(getActivity(), mRoot, mPlayerLauncher);
    }

    private void initService() {
        mFootballService = ServiceGenerator.createService(FootballService.class);
    }

    private void configureList() {
        boolean isTablet = getContext().getResources().getBoolean(R.bool.isTablet);
        // The new adapter is used only on phones with the new UI; tablets and the old UI get
        // FootballMatchesAdapter.
        if (AppFactory.getFeatureManager().isNewUINeeded() && !isTablet) {
            mAdapter = new NewFootballMatchesAdapter(isTablet, mIsFav,
                    mFloatingButtonsManager, mList, mFootballFavouritesTeams);
            // Stable ids are switched on before setAdapter, since RecyclerView refuses this change
            // once the adapter has registered observers.
            mAdapter.setHasStableIds(true);
        } else {
            mAdapter = new FootballMatchesAdapter(isTablet, mIsFav,
                    mFloatingButtonsManager, mList, mFootballFavouritesTeams);
        }

        StickyHeaderDecoration decor = new StickyHeaderDecoration(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.default_divider_height)
                .setColorResource(R.color.divider_color)
                .build();

        mList.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mList.setAdapter(mAdapter);
        mList.addItemDecoration(divider);
        // Inserted at index 1, after the divider, so the sticky headers are drawn over the
        // dividers.
        mList.addItemDecoration(decor, 1);
        mList.setLayoutManager(linearLayoutManager);
        mList.setNestedScrollingEnabled(false);

        mRecyclerScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager, true, 8) {
            @Override
            protected boolean onLoadMoreDataUp(int totalItemCount) {
                boolean loaded = false;
                if (mHasMoreData) {
                    loadMatches();
                    loaded = true;
                }
                return loaded;
            }
        };

        mList.addOnScrollListener(mRecyclerScrollListener);
        mList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // loadMatches locks the listener on each request and lifting a finger unlocks
                    // it; returning false leaves the touch to the list's own scrolling.
                    mRecyclerScrollListener.setLocked(false);
                }
                return false;
            }
        });
    }

    private void loadMatches() {
        mRecyclerScrollListener.setLocked(true);
        // The spinner shows which kind of load this is: the top one with genres hidden for an
        // extra page, the middle one for a first load.
        if (mHasMoreData) {
            mProgressCircleTop.setVisibility(View.VISIBLE);
            hideGenresIfNeeded();
        } else {
            mProgressCircleMid.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "loadMatches: mHasMoreData " + mHasMoreData);
        Log.d(TAG, "loadMatches: page " + page);
        if (mFootballMenu != null && mType != null) {
            // A chosen sub-menu item's id narrows the request, and with no sub-menus or no choice
            // the menu's own id is used; without a menu or type, favourites request by type and
            // page, everything else by page only.
            if (mFootballMenu.getSubMenuList() != null && mCurrentSublistItem != -1) {
                mFootballService.getMatches(
                        mType,
                        ((FootballMenu) mFootballMenu.getSubMenuList().get(mCurrentSublistItem)).getNumberOnlyId(),
                        page,
                        new MatchesCallback()
                );
            } else {
                mFootballService.getMatches(
                        mType,
                        mFootballMenu.getNumberOnlyId(),
                        page,
                        new MatchesCallback()
                );
            }
        } else if (mIsFav) {
            mFootballService.getMatches(mType, page, new MatchesCallback());
        } else {
            mFootballService.getMatches(page, new MatchesCallback());
        }
    }

    /**
     * Returns the index just before the first live or not-started match so one earlier match stays
     * visible, e.g. finished, finished, live gives 1; a live first entry or no such match gives 0.
     */
    private int calculateSelection(List<FootballMatch> matchesList) {
        for (int i = 0; i < matchesList.size(); i++) {
            FootballMatch match = matchesList.get(i);
            if (match.isTranslationLive() || match.isTranslationNotStarted()) {
                return i > 0 ? i - 1 : i;
            }
        }
        return 0;
    }

    private int calculateLastMatchFromPrevDay(List<FootballMatch> matchesList) {
        // Holds the current time, which each match start is checked against with
        // DateUtils.isTodayOrFuture.
        Calendar yesterdayDate = Calendar.getInstance();
        yesterdayDate.setTime(new Date());
        for (int i = 0; i < matchesList.size(); i++) {
            FootballMatch match = matchesList.get(i);
            Calendar matchCal = Calendar.getInstance();
            try {
                matchCal.setTime(match.getWebStart());
                if (DateUtils.isTodayOrFuture(yesterdayDate, matchCal)) {
                    // Returns one index before the first accepted match, e.g. first accepted at 3
                    // gives 2; none accepted, or an unparsable start date, gives 0.
                    return i > 0 ? i - 1 : i;
                }
            } catch (ParseException e) {
                Log.e(TAG, "Can't parse start date ", e);
                return 0;
            }
        }
        return 0;
    }

    protected void scrollToPositionWithDateHeaderOffset(int firstVisibleItemPosition) {
        // Offset by the height of the date separator header
        int offset = (int) getActivity().getResources().
                 getDimension(R.dimen.football_date_list_separator_height);
         // scrollToPositionWithOffset puts the item's top that many pixels below the list's top;
         // getDimension returns pixels, truncated by the int cast.
         linearLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, offset);
    }

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }

    protected void updateFavItems(FavouriteStatusChangeEvent event) {
        // Only the first match with the event's id changes; in favourites mode it is also removed
        // from mMatchesList, and the break right after stops the for-each before the removal could
        // raise ConcurrentModificationException.
        if (mMatchesList != null && event.getId() != null) {
            for (FootballMatch match : mMatchesList) {
                if (event.getId().equals(match.getId())) {
                    Log.d(TAG, "onFavouriteStatusChanged: fav state is detected and changed. ID "
                            + match.getId());
                    match.setIsFavourite(event.isFavourite());

                    if (mIsFav) {
                        mMatchesList.remove(match);
                        mAdapter.notifyDataSetChanged();
                    }

                    break;
                }
            }
        }
    }

    @Override
    public void onHighlightReceived(FootballMatchHighlight event) {
        Log.d(TAG, "onHighlightReceived() called with: " + "event = [" + event + "]");
    }

    @Override
    public void onMatchLiveStatusChanged(final FootballMatchLiveStatus liveStatus) {
        Log.d(TAG, "onMatchLiveStatusChanged() called with: " + "liveStatus = [" + liveStatus + "]");
        // Socket callbacks can run off the main thread. The match lookup, change and adapter
        // refresh are all posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FootballMatch match = findMatchOfEvent(liveStatus);
                if (match != null) {
                    match.setLiveStatus(liveStatus.getLiveStatus());
                    // The whole list is redrawn because the row position of the match is not
                    // looked up.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onMatchStatusChanged(final FootballMatchStatus status) {
        Log.d(TAG, "onMatchStatusChanged() called with: " + "status = [" + status + "]");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FootballMatch match = findMatchOfEvent(status);
                if (match != null) {
                    // The status event is applied to the listed match itself, so the adapter shows
                    // it after the redraw below.
                    match.updateStatus(status);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onGoal(final GoalInfo goalInfo) {
        Log.d(TAG, "onGoal() called with: " + "goalInfo = [" + goalInfo + "]");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FootballMatch match = findMatchOfEvent(goalInfo);
                if (match != null) {
                    match.updateScore(goalInfo);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** The listed match the event names, or null without a list, without an id or for another match. */
    private FootballMatch findMatchOfEvent(FootballEvent event) {
        if (mMatchesList != null && event.getMatchId() != null) {
            for (FootballMatch match : mMatchesList) {
                if (event.getMatchId().equals(match.getId())) {
                    return match;
                }
            }
        }
        return null;
    }

    @Override
    public void onMessageReceived(String eventType) {
        Log.d(TAG, "onMessageReceived() called with: " + "eventType = [" + eventType + "]");
    }

    private class MatchesCallback implements Callback<FootballMatchesList> {
        @Override
        public void success(FootballMatchesList footballMatchesList, Response response) {
            // The response can arrive after the fragment is detached; then no view or adapter is
            // touched and page is not advanced.
            if(isAdded()) {
                Log.d(TAG, "Matches are showHideUi");
                StringUtils.printResponseBody(TAG, response);
                if (!mHasMoreData) {
                    // First load: the list is replaced and scrolled so it opens just before the
                    // first current match, below the date header offset.
                    mProgressCircleMid.setVisibility(View.GONE);
                    mMatchesList = footballMatchesList.getMatchesList();
                    mAdapter.swapData(footballMatchesList.getMatchesList());
                    scrollToPositionWithDateHeaderOffset(calculateLastMatchFromPrevDay(footballMatchesList.getMatchesList()));
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Extra page: older matches go on top and only the inserted range is
                    // announced, e.g. 20 new matches give notifyItemRangeInserted(0, 20).
                    mProgressCircleTop.setVisibility(View.GONE);
                    showGenresIfNeeded();
                    mAdapter.addDataToTop(footballMatchesList.getMatchesList());
                    mAdapter.notifyItemRangeInserted(0, footballMatchesList.getMatchesList().size());
                }

                // Example: the first load requests page 1 and leaves page 2 for the next call,
                // which is made only if hasMore was true.
                page++;
                mHasMoreData = footballMatchesList.hasMore();
                updateVisibility();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (isAdded()) {
                Log.e(TAG, "Can't load matches", error);
                // The middle spinner is hidden in any case; the top spinner and genres are only
                // touched for an extra page, and page stays the same.
                mProgressCircleMid.setVisibility(View.GONE);
                if (mHasMoreData) {
                    mProgressCircleTop.setVisibility(View.GONE);
                    showGenresIfNeeded();
                }
            }
        }
    }

    /**
     * Implemented by the host activity and obtained in onAttach; item clicks call loadFragment
     * with 0 for the first tab and 1 otherwise.
     */
    public interface FootballManager {
        void loadFragment(FootballMatch footballMatch, int position);

        void loadMatchesFragment(FootballMenu footballMenu,
                                 boolean deepNavigation,
                                 boolean hasFilterMenu,
                                 boolean isFav,
                                 String type,
                                 int position);

        void restoreInitialMenu();

    }
}
