/*
 * Shows, on a phone, a sticky-header list of TV channels with their programs for one category, and
 * loads it page by page from a programs service. configureMainViews builds a fresh adapter and
 * starts an initial download; after that, scrolling near either end asks for the rows above or
 * below, using a channel id as the border. Shared flags and border fields stop repeat or needless
 * requests. A tapped row goes through a subscription check and a parental check before the player
 * starts. While the fragment is resumed, a handler redraws the rows every 30 seconds.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ChannelsService;
import ua.solletec.olltv.datalayer.ProgramsService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.SimpleMenuListEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.listeners.EndlessScrollListener;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.phone.adapters.TVScheduleAdapterPhone;
import ua.solletec.olltv.ui.phone.fragments.PhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneFragment;
import ua.solletec.olltv.utils.FloatingButtonsManager;

public class TVProgramsFragmentPhone extends PhoneFragment
        implements GenresNavigationHolder {

    protected TVActivityPhone activity;

    private static final String TAG_LIFECYCLE = "TVPrograms.LifeCycle";

    /**
     * LOG tag
     */
    public static final String TAG = TVProgramsFragmentPhone.class.getSimpleName();

    @InjectView(R.id.programs_schedule)
    StickyListHeadersListView mChannelsSchedule;

    @InjectView(R.id.top_progress_bar)
    ProgressBar mTopProgressBar;

    @InjectView(R.id.bottom_progress_bar)
    ProgressBar mBottomProgressBar;

    protected FloatingButtonsManager mFloatingButtonsManager;

    /**
     * True while scrolling past the last row may ask for more rows. Each configureMainViews sets
     * it, and updateMoreDataFlags clears it when hasMore is 0 or cannot be parsed.
     */
    private boolean isMoreDataDown;
    /**
     * True while scrolling above the first row may ask for earlier rows; it is cleared once a
     * response has offset 0.
     */
    protected boolean isMoreDataUp;

    private String mCategory;

    protected Bundle arguments;

    private List<SimpleMenuListEntity> mScheduleEntities = new ArrayList<SimpleMenuListEntity>();
    private TVScheduleAdapterPhone mTVScheduleAdapter;

    protected ProgramsService mProgramService;
    protected ChannelsService mChannelService;

    TextView mGenreTitle;
    View mGenresTop;

    protected HashMap<String, String> channelsName = new HashMap<String, String>();
    private VLPhoneFragment.RootHolder mRootHolder;

    protected PlayerLauncher mPlayerLauncher;
    protected int mCurrentItemPosition = 0;

    protected ScheduleEndlessScrollListener mScrollListener
            = new ScheduleEndlessScrollListener(true);
    /**
     * Values sent as the dir argument. The initial load sends "0", which matches neither, so it
     * skips both the border-duplicate check and the list progress bars.
     */
    protected String upDirection = "-1";
    protected String downDirection = "1";

    /**
     * Border channel id of the last up or down request, so downloadSchedule can drop a repeat
     * request for the same border. It is reset to empty by configureMainViews and when an
     * additional load fails.
     */
    private String mPrevUpBorder = "";
    private String mPrevDownBorder = "";
    /**
     * Set through setNeedToLoadData before the view exists. onCreateView uses it once to build the
     * list.
     */
    private boolean needToLoadData;

    /**
     * Thirty seconds, in milliseconds.
     */
    private final int SCHEDULE_UPDATE_INTERVAL = 30 * 1000;

    private Handler handler = new Handler();

    /**
     * Only redraws the current rows and fetches nothing. It posts itself again each time, so it
     * keeps running until onPause removes it.
     */
    private Runnable mScheduleUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTVScheduleAdapter != null) {
                mTVScheduleAdapter.notifyDataSetChanged();
            }

            handler.postDelayed(this, SCHEDULE_UPDATE_INTERVAL);
        }
    };

    public TVProgramsFragmentPhone() {

    }

    public StickyListHeadersListView getChannelsSchedule() {
        return mChannelsSchedule;
    }


    /**
     * Has to run before configureMainViews, because downloadSchedule calls mProgramService.
     */
    private void initServices() {
        mProgramService = ServiceGenerator.createService(ProgramsService.class);
        mChannelService = ServiceGenerator.createService(ChannelsService.class);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);

        Log.d(TAG_LIFECYCLE, "onAttach: Activity ");

        // The host activity has to implement RootHolder, or this cast throws ClassCastException
        // during attach.
        mRootHolder = (VLPhoneFragment.RootHolder) hostActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Log.d(TAG_LIFECYCLE, "onAttach: Context ");
    }


    @Override
    public void onDetach() {
        super.onDetach();

        Log.d(TAG_LIFECYCLE, "onDetach: ");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG_LIFECYCLE, "onCreate: ");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG_LIFECYCLE, "onDestroy: ");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Log.d(TAG_LIFECYCLE, "onCreateView: ");

        View rootView = inflater.inflate(R.layout.fragment_tv_programs_phone, container, false);
        ButterKnife.inject(this, rootView);
        mGenresTop = rootView.findViewById(R.id.video_library_genres_top);
        mGenreTitle = (TextView) rootView.findViewById(R.id.genre_name);

        // A "genre.title" argument replaces the default title.
        Bundle args = getArguments();
        String title = inflater.getContext().getString(R.string.pr_and_shows);
        if(args != null) {
            title = args.getString("genre.title", title);
        }
        setGenresTitle(title);


        if (mRootHolder != null) {
            mRootHolder.showProgressBar();
        }

        activity = (TVActivityPhone) getActivity();

        initServices();

        // The flag is cleared here, so a later recreation of the view does not load again unless
        // setNeedToLoadData(true) is called first.
        if (needToLoadData) {
            needToLoadData = false;
            mRootHolder.showProgressBar();
            configureMainViews();
        }

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return rootView;
    }

    public void setNeedToLoadData(boolean needToLoadData) {
        this.needToLoadData = needToLoadData;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.d(TAG_LIFECYCLE, "onDestroyView: ");

    }

    /**
     * Rebuilds the list from scratch: it resets both paging flags and both borders, installs a new
     * adapter and starts the initial download. The subscription event calls this again, which adds
     * new click and scroll listeners in place of the old ones.
     */
    public void configureMainViews() {
        mRootHolder.showProgressBar();
        updateVisibility();
        isMoreDataDown = true;
        isMoreDataUp = true;
        mPrevUpBorder = "";
        mPrevDownBorder = "";
        mTVScheduleAdapter = new TVScheduleAdapterPhone(this);
        mChannelsSchedule.setAdapter(mTVScheduleAdapter);

        fillCategories();
        arguments = getArguments();
        if (arguments != null) {
            mCategory = getStringParam("Category");

            isMoreDataDown = true;
            isMoreDataUp = true;
            downloadSchedule(mCategory, "0", "0", true);
        } else {
            mCategory = mScheduleEntities.get(0).getId();
            createMenu();
        }
        ((TVActivityPhone) getActivity()).setMenu(mScheduleEntities, 1, this);

        mChannelsSchedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPlayerLauncher = new PlayerLauncher();
                mCurrentItemPosition = position;
                final ChannelVideoItemEntity channel = (ChannelVideoItemEntity) parent.getItemAtPosition(position);

                final TvProgram program = EntitiesConverter.channelItemToStreamableProgram(channel);

                SubscriptionManager subscriptionManager = new SubscriptionManager();
                boolean passSubscriptionCheck = subscriptionManager.passSubscriptionCheck(getActivity(),
                        channel);

                // Playback is tried only when the subscription check passes and either the channel
                // is the user's own or the program is DVR or live; otherwise the tap does nothing.
                if (passSubscriptionCheck && (channel.isOwnChannel()
                        || program.isDvr() || program.isLive())) {

                    ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                        @Override
                        public void accessIsProvided() {
                            mPlayerLauncher
                                    .startPlayerActivityForProgram(getActivity(), program);
                        }
                    };

                    Context ctx = getActivity();

                    // getActivity() returns null once the fragment is detached, and then the
                    // parental check and the player are skipped.
                    if (ctx != null) {
                        new ParentalProtectManager().getAccessTo(channel, ctx, parentalCallback);
                    }
                }
            }
        });

        mChannelsSchedule.setOnScrollListener(mScrollListener);
        // A finger-down unlocks the scroll listener that downloadSchedule locked, so a new page is
        // asked for only after the user touches the list again. Returning false leaves the touch
        // event to the list.
        mChannelsSchedule.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mScrollListener.setLocked(false);
                }
                return false;
            }
        });

    }


    /**
     * Initial load of mCategory with border "0" and direction "0".
     */
    private void createMenu() {
        isMoreDataDown = true;
        isMoreDataUp = true;
        downloadSchedule(mCategory, "0", "0", true);
    }

    /**
     * Get Schedule for concrete category
     *
     * @param category   category id
     * @param channel_id border channel id
     * @param dir        direction
     */
    public void downloadSchedule(String category, String channel_id, final String dir, final boolean isInitial) {
        // Fetches a page of channels for the category. An initial load replaces the adapter data;
        // otherwise AdditionalCallback adds rows at the end given by dir.
        Log.i(TAG, "downloadSchedule  category " + category);
        Log.i(TAG, "downloadSchedule  borderId " + channel_id);
        Log.i(TAG, "downloadSchedule  direction " + dir);
        Log.i(TAG, "downloadSchedule  isInitial " + isInitial);

        // Stays locked until the next touch, so one scroll gesture can trigger only one page
        // request.
        mScrollListener.setLocked(true);

        // Example: a down request with border 42 records 42. A second down request for 42 returns
        // here, before any network call, until a failed load or configureMainViews clears the
        // border.
        if (upDirection.equals(dir)) {
            if (mPrevUpBorder.equals(channel_id)) {
                Log.i(TAG, "downloadSchedule  direction " + dir);
                Log.i(TAG, "Border duplicate " + channel_id);
                return;
            }

            mPrevUpBorder = channel_id;

        } else if (downDirection.equals(dir)) {
            if (mPrevDownBorder.equals(channel_id)) {
                Log.i(TAG, "downloadSchedule  direction " + dir);
                Log.i(TAG, "Border duplicate " + channel_id);
                return;
            }

            mPrevDownBorder = channel_id;
        }


        // The border has already been recorded even when no request is sent because the views are
        // gone.
        if (!viewsAreDestroyed()) {
            if (isInitial) {
                mProgramService.getCategoryPrograms(category, channel_id, dir, new Callback<ItemsListEntity>() {
                            @Override
                            public void success(ItemsListEntity itemsListEntity, Response response) {
                                // The response can arrive after the view is destroyed; the check
                                // stops it from touching views that no longer exist.
                                if (!viewsAreDestroyed()) {

                                    Log.i(TAG, "Got all programs");

                                    mChannelsSchedule.setVisibility(View.VISIBLE);

                                    if (mRootHolder != null) {
                                        mRootHolder.hideProgressBar();
                                    }

                                    if (itemsListEntity != null) {

                                        mTVScheduleAdapter.swapData(itemsListEntity.getItems());
                                        mTVScheduleAdapter.setIsInitialLoading(false);
                                        updateMoreDataFlags(itemsListEntity);
                                    }
                                }

                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                Log.e(TAG, "Can't load programs. ", retrofitError);
                                if (!viewsAreDestroyed() && mRootHolder != null) {
                                    mRootHolder.hideProgressBar();
                                }
                            }
                        }

                );
            } else {
                // Shows the bar at the end being loaded; AdditionalCallback hides it again.
                updateListProgressBars(dir, View.VISIBLE);
                mProgramService.getCategoryPrograms(category, channel_id, dir, new AdditionalCallback(dir));
            }

        }

    }

    /**
     * Six fixed categories. Each id is the category value sent to downloadSchedule, and the list
     * is handed to the activity menu.
     */
    private void fillCategories() {
        mScheduleEntities.clear();
        mScheduleEntities.add(new SimpleMenuListEntity(getResources().getString(R.string.pr_and_shows),
                "programmy_i_shou"));
        mScheduleEntities.add(new SimpleMenuListEntity(getResources().getString(R.string.films), "filmy"));
        mScheduleEntities.add(new SimpleMenuListEntity(getResources().getString(R.string.series), "serialy"));
        mScheduleEntities.add(new SimpleMenuListEntity(getResources().getString(R.string.news), "novosti"));
        mScheduleEntities.add(new SimpleMenuListEntity(getResources().getString(R.string.child), "detyam"));
        mScheduleEntities.add(new SimpleMenuListEntity(getResources().getString(R.string.sport), "sport"));
    }


    /**
     * Called at the start of configureMainViews; subclasses may override it.
     */
    protected void updateVisibility() {
        // do nothing here.
    }

    /**
     * Flags are only ever cleared here. Example: offset 0 with hasMore "0" stops paging in both
     * directions; offset 20 with hasMore "1" changes nothing.
     */
    private void updateMoreDataFlags(ItemsListEntity itemsListEntity) {
        if (itemsListEntity.getOffset().intValue() == 0) {
            isMoreDataUp = false;
        }

        try {
            int moreElements = Integer.parseInt(itemsListEntity.getHasMore());
            if (moreElements == 0) {
                isMoreDataDown = false;
            }
        } catch (NumberFormatException e) {
            isMoreDataDown = false;
            Log.e(TAG, "Can't parse int, hasMore = " + itemsListEntity.getHasMore(),e);
        }
    }

    /**
     * Any other direction, such as the initial "0", changes neither bar.
     */
    private void updateListProgressBars(String dir, int visibility) {
        if (upDirection.equals(dir)) {
            mTopProgressBar.setVisibility(visibility);
        } else if (downDirection.equals(dir)) {
            mBottomProgressBar.setVisibility(visibility);
        }
    }

    /**
     * Otto event. isAdded() skips the rebuild when the fragment is not attached to an activity.
     */
    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        if (isAdded()) {
            configureMainViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the 30-second redraw cycle only while the fragment is resumed.
        handler.postDelayed(mScheduleUpdateRunnable, SCHEDULE_UPDATE_INTERVAL);
    }

    @Override
    public void onPause() {

        // Removing the runnable before super.onPause() stops it from posting itself again while
        // the fragment is paused.
        handler.removeCallbacks(mScheduleUpdateRunnable);

        super.onPause();
    }

    /**
     * Load more program callback.
     */
    private class AdditionalCallback implements Callback<ItemsListEntity> {
        /**
         * Direction of the request this callback answers, so it hides the matching bar and adds
         * rows at the matching end.
         */
        private final String mDirection;

        public AdditionalCallback(String direction) {
            mDirection = direction;
        }

        @Override
        public void success(ItemsListEntity itemsListEntity, Response response) {
            if (!viewsAreDestroyed()) {

                Log.i(TAG, "Got all additional programs");
                updateListProgressBars(mDirection, View.GONE);
                // Unlike the initial load, this has no null check on the response.
                mTVScheduleAdapter.addData(itemsListEntity.getItems(), mDirection);

                updateMoreDataFlags(itemsListEntity);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            Log.e(TAG, "Can't load additional programs. ", retrofitError);
            // Clearing the border lets a later scroll ask for the same border again. This happens
            // even when the views are gone.
            if (upDirection.equals(mDirection)) {
                mPrevUpBorder = "";
            } else if (downDirection.equals(mDirection)) {
                mPrevDownBorder = "";
            }
            if (!viewsAreDestroyed()) {
                updateListProgressBars(mDirection, View.GONE);
            }
        }
    }


    /**
     * Asks for more rows when the list nears either end; the true argument turns on loading
     * upward. Each method returns whether it started a request.
     */
    private class ScheduleEndlessScrollListener extends EndlessScrollListener {

        public ScheduleEndlessScrollListener(boolean isLoadUpEnabled) {
            super(isLoadUpEnabled);
        }

        @Override
        public boolean onLoadMoreDown(int page, int totalItemsCount) {
            boolean loaded = false;
            if (isMoreDataDown) {
                mBottomProgressBar.setVisibility(View.VISIBLE);
                Log.i(TAG, "Load more data DOWN, totalItemsCount " + totalItemsCount);

                List<ChannelVideoItemEntity> currentChannels = mTVScheduleAdapter.getChannels();

                // The downward border is the id of the second-to-last channel: with 10 channels in
                // the adapter, that is index 8.
                downloadSchedule(mCategory,
                        currentChannels.get(currentChannels.size() - 2).getId(), downDirection, false);

                loaded = true;
            }
            return loaded;
        }

        @Override
        protected boolean onLoadMoreDataUp(int totalItemCount) {
            boolean loaded = false;
            if (isMoreDataUp) {
                mTopProgressBar.setVisibility(View.VISIBLE);

                Log.i(TAG, "Load more data UP, totalItemsCount " + totalItemCount);

                List<ChannelVideoItemEntity> currentChannels = mTVScheduleAdapter.getChannels();

                // The upward border is the id of the first channel in the adapter.
                downloadSchedule(mCategory,
                        currentChannels.get(0).getId(), upDirection, false);

                loaded = true;
            }
            return loaded;
        }
    }

    /**
     * Methods of GenresNavigationHolder. They act on the genre header views that onCreateView
     * found, so they need the view to exist.
     */
    @Override
    public void setGenresTitle(String genresTitle) {
        mGenreTitle.setText(genresTitle);
    }

    @Override
    public void setGenresClickListener(View.OnClickListener genresClickListener) {
        mGenresTop.setOnClickListener(genresClickListener);
    }

    @Override
    public void setGenresVisible() {
        mGenresTop.setVisibility(View.VISIBLE);
    }
}
