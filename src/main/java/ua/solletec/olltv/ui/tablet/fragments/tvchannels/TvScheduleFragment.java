/*
 * Shows a TV schedule by category, with a single-choice category menu on one side and a
 * sticky-header list of channel items that pages toward both its top and its bottom. onCreateView
 * builds the categories, selects the first and starts its initial download. Scrolling near either
 * end asks ScheduleEndlessScrollListener for more, which calls downloadSchedule with a border item
 * id and a direction. The two callback classes either replace or extend the adapter's data and
 * then update the shared more-data flags. The flags, the remembered border ids and the current
 * scroll listener are reset together whenever the user picks another category.
 */
package ua.solletec.olltv.ui.tablet.fragments.tvchannels;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.ChannelsService;
import ua.solletec.olltv.datalayer.GeneralRequestBuilder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ChannelWithProgramEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.TvScheduleMenuEntity;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.adapters.tv_channels.TVScheduleAdapter;
import ua.solletec.olltv.ui.common.listeners.EndlessScrollListener;
import ua.solletec.olltv.ui.tablet.adapters.tvchannels.TVScheduleMenuAdapter;
import ua.solletec.olltv.ui.tablet.fragments.CommonFragmentWithTitle;

public class TvScheduleFragment extends CommonFragmentWithTitle {

    private static final String TAG = TvScheduleFragment.class.getSimpleName();

    @InjectView(R.id.schedule_header)
    TextView mScheduleHeader;

    @InjectView(R.id.inside_menu_header)
    TextView mInsideMenuHeader;

    @InjectView(R.id.inside_menu_list)
    ListView mInsideMenuList;

    @InjectView(R.id.channels_schedule)
    StickyListHeadersListView mChannelsSchedule;

    @InjectView(R.id.middle_progress_bar)
    ProgressBar mMiddleProgressBar;

    @InjectView(R.id.top_progress_bar)
    ProgressBar mTopProgressBar;

    @InjectView(R.id.bottom_progress_bar)
    ProgressBar mBottomProgressBar;

    /**
     * Menu entries whose list positions match the menu rows, so a clicked position indexes
     * straight into this list.
     */
    private List<TvScheduleMenuEntity> mScheduleEntities = new ArrayList<>();

    private TVScheduleMenuAdapter mScheduleMenuAdapter;
    private TVScheduleAdapter<ChannelVideoItemEntity> mTVScheduleAdapter;
    private PlayerLauncher mPlayerLauncher;
    private ChannelsService mChannelsService;
    private TvScheduleMenuEntity mCurrentScheduleCategory;
    /**
     * Read by the scroll listener before paging; updateMoreDataFlags only ever sets them to false,
     * and a category switch sets both back to true.
     */
    private boolean isMoreDataUp, isMoreDataDown;
    /**
     * Direction values sent to the server and compared against: "-1" for pages above the first
     * item and "1" for pages below the last; initial loads send "0", which matches neither.
     */
    private String upDirection = "-1";
    private String downDirection = "1";
    /**
     * Load-up is enabled from the start; a new instance replaces this one on each category switch.
     */
    private EndlessScrollListener mScrollListener = new ScheduleEndlessScrollListener(true);
    /**
     * Last border id sent in each direction, used by downloadSchedule to skip repeats; cleared on
     * a category switch and when a page load for that direction fails.
     */
    private String mPrevUpBorder = "";
    private String mPrevDownBorder = "";

    /**
     * Order matters here: fillCategories must run before createMenu, which reads entry 0, and
     * mNetworkManager must be set before createMenu, because createMenu already starts the first
     * download.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = fillView(inflater, container);
        // The middle spinner stays up until GetCategoryCallback succeeds or fails.
        mMiddleProgressBar.setVisibility(View.VISIBLE);
        mPlayerLauncher = new PlayerLauncher();
        isMoreDataDown = true;
        isMoreDataUp = true;
        mNetworkManager = NetworkManager.getFromContext(getActivity());
        fillCategories();
        createMenu();
        initServices();
        mTVScheduleAdapter = new TVScheduleAdapter<ChannelVideoItemEntity>(this);
        mChannelsSchedule.setAdapter(mTVScheduleAdapter);
        mChannelsSchedule.setStickyHeaderTopOffset((int) getActivity().getResources().getDimension(R.dimen.sticky_header_offset));
        mChannelsSchedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ChannelVideoItemEntity entity = (ChannelVideoItemEntity) parent.getItemAtPosition(position);
                final TvProgram program = EntitiesConverter.channelItemToStreamableProgram(entity);
                SubscriptionManager subscriptionManager = new SubscriptionManager();

                // Playback is tried only if the subscription check passes and the item is an own
                // channel or its program is DVR or live; otherwise the tap does nothing.
                if (subscriptionManager.passSubscriptionCheck(getActivity(), entity)
                        && (entity.isOwnChannel() || program.isDvr() || program.isLive())) {
                    ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                        @Override
                        public void accessIsProvided() {
                            launchPlayer(entity, program);

                        }
                    };

                    // getActivity is null once the fragment is detached, and in that case the
                    // parental check is skipped.
                    Context ctx = getActivity();
                    if (ctx != null) {
                        new ParentalProtectManager().getAccessTo(entity, ctx, parentalCallback);
                    }
                }
            }
        });

        ButterKnife.inject(this, rootView);
        mChannelsSchedule.setOnScrollListener(mScrollListener);
        // Each new finger press unlocks the scroll listener, which downloadSchedule locks on every
        // request. Returning false leaves normal touch handling to the list.
        mChannelsSchedule.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mScrollListener.setLocked(false);
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Online items start the player at once. DVR items first fetch the channel so the program
     * carries its channel name, and only then start the player. Items that are neither do nothing,
     * and a failed channel fetch is only logged.
     */
    private void launchPlayer(final ChannelVideoItemEntity entity, final TvProgram program) {
        if (entity.isOnline()) {
            mPlayerLauncher.startPlayerActivityForProgram(getActivity(), program);
        } else if (entity.isDvr()) {
            mChannelsService.getChannelWithPrograms(entity.getChannelNumber(), new Callback<ChannelWithProgramEntity>() {
                @Override
                public void success(ChannelWithProgramEntity channelWithProgramEntity, Response response) {
                    // The response can arrive after the views are gone, in which case the player
                    // is not started.
                    if (!viewsAreDestroyed()) {
                        program.setChannelName(channelWithProgramEntity.getName());
                        mPlayerLauncher.startPlayerActivityForProgram(getActivity(), program);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "Can't get Channel With Programs", error);
                }
            });
        }
    }

    /**
     * Fills the menu, checks row 0, shows its name as the schedule header and requests its first
     * page with border "0" and direction "0". The click listener then repeats these steps for any
     * other row.
     */
    private void createMenu() {
        mScheduleMenuAdapter = new TVScheduleMenuAdapter();
        mInsideMenuList.setAdapter(mScheduleMenuAdapter);
        mScheduleMenuAdapter.swapData(mScheduleEntities);
        mInsideMenuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mInsideMenuList.setItemChecked(0, true);
        mScheduleHeader.setText(mScheduleEntities.get(0).getName());
        downloadSchedule(mScheduleEntities.get(0).getId(), "0", "0", true);
        mCurrentScheduleCategory = mScheduleEntities.get(0);

        mInsideMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is hidden behind the middle spinner until the new category's first page
                // arrives.
                mChannelsSchedule.setVisibility(View.GONE);
                mMiddleProgressBar.setVisibility(View.VISIBLE);
                mInsideMenuList.setItemChecked(position, true);
                mScheduleHeader.setText(mScheduleEntities.get(position).getName());
                // Resets paging for the new category: a fresh listener, cleared borders and both
                // more-data flags set back to true.
                mScrollListener = new ScheduleEndlessScrollListener(true);
                mPrevUpBorder = "";
                mPrevDownBorder = "";
                mChannelsSchedule.setOnScrollListener(mScrollListener);
                isMoreDataDown = true;
                isMoreDataUp = true;
                mCurrentScheduleCategory = mScheduleEntities.get(position);
                downloadSchedule(mCurrentScheduleCategory.getId(), "0", "0", true);
            }
        });
    }

    /**
     * Locks the scroll listener first, so no further page is requested until the next touch
     * unlocks it. isInitial picks the callback: an initial load replaces the list, while any other
     * load shows the top or bottom bar and appends. For example, if scrolling down twice sends the
     * same border id, the second call returns before any request is made.
     */
    public void downloadSchedule(String category, String borderId, String direction, boolean isInitial) {
        mScrollListener.setLocked(true);

        // Drops a request whose border id equals the last one sent in the same direction, so the
        // same page is not fetched twice. The remembered borders are cleared on a category
        // switch.
        if (upDirection.equals(direction)) {
            if (mPrevUpBorder.equals(borderId)) {
                Log.i(TAG, "downloadSchedule  direction " + direction);
                Log.i(TAG, "Border duplicate " + borderId);
                return;
            }
            mPrevUpBorder = borderId;
        } else if (downDirection.equals(direction)) {
            if (mPrevDownBorder.equals(borderId)) {
                Log.i(TAG, "downloadSchedule  direction " + direction);
                Log.i(TAG, "Border duplicate " + borderId);
                return;
            }
            mPrevDownBorder = borderId;
        }

        GeneralRequestBuilder getVideoLibraryBuilder = ApiUtils.getBuilder();
        getVideoLibraryBuilder.addCategory(category).addBorderId(borderId).addDirection(direction);
        // When the views are already gone no request is sent, but the border recorded above stays
        // remembered.
        if (!viewsAreDestroyed()) {
            if (isInitial) {
                mNetworkManager.getCategoryPrograms(getVideoLibraryBuilder, new GetCategoryCallback());
            } else {
                updateListProgressBars(direction, View.VISIBLE);
                mNetworkManager.getCategoryPrograms(getVideoLibraryBuilder, new GetAdditionalCategoryCallback(direction));
            }
        }
    }

    /**
     * Maps a direction to the top or bottom bar; any other value, such as "0", changes nothing.
     */
    private void updateListProgressBars(String direction, int visibility) {
        if (upDirection.equals(direction)) {
            mTopProgressBar.setVisibility(visibility);
        } else if (downDirection.equals(direction)) {
            mBottomProgressBar.setVisibility(visibility);
        }
    }

    /**
     * Six categories, each with a display name from resources and a fixed id that downloadSchedule
     * sends as the category; their order sets the menu positions.
     */
    private void fillCategories() {
        mScheduleEntities.clear();
        mScheduleEntities.add(new TvScheduleMenuEntity(getResources().getString(R.string.pr_and_shows), "programmy_i_shou"));
        mScheduleEntities.add(new TvScheduleMenuEntity(getResources().getString(R.string.films), "filmy"));
        mScheduleEntities.add(new TvScheduleMenuEntity(getResources().getString(R.string.series), "serialy"));
        mScheduleEntities.add(new TvScheduleMenuEntity(getResources().getString(R.string.news), "novosti"));
        mScheduleEntities.add(new TvScheduleMenuEntity(getResources().getString(R.string.child), "detyam"));
        mScheduleEntities.add(new TvScheduleMenuEntity(getResources().getString(R.string.sport), "sport"));
    }

    /**
     * Views are injected before setTitle because setTitle writes into mInsideMenuHeader.
     */
    private View fillView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_tv_schedule, container, false);
        ButterKnife.inject(this, view);
        setTitle();
        return view;
    }

    @Override
    protected void swapData(String start) {

    }

    @Override
    protected void setTitle() {
        // The menu header text comes from the "TITLE" argument, which is null when the fragment
        // has no arguments.
        mInsideMenuHeader.setText(getStringParam("TITLE"));
    }

    /**
     * Returns null when there are no arguments or the key is absent.
     */
    @Override
    @Nullable
    protected String getStringParam(String paramName) {
        String value = null;
        Bundle args = getArguments();
        if (args != null) {
            value = args.getString(paramName);
        }
        return value;
    }

    /**
     * Handles the first page of a category: it shows the list, hides the middle spinner and
     * replaces the adapter's data. A null result leaves the list as it was.
     */
    private class GetCategoryCallback implements NetworkManager.ApiServiceCallback<ItemsListEntity> {

        @Override
        public void onSuccess(ItemsListEntity entity) {
            Log.i(TAG, "GetCategoryCallback Got tv schedule");
            if (!viewsAreDestroyed()) {
                mChannelsSchedule.setVisibility(View.VISIBLE);
                mMiddleProgressBar.setVisibility(View.GONE);
                mTVScheduleAdapter.setIsInitialLoading(false);
                if (entity != null) {
                    mTVScheduleAdapter.swapData(entity.getItems());
                    updateMoreDataFlags(entity);
                }
            }
        }

        /**
         * Logs, hides the spinner and shows an error; the list stays hidden, and tapping the
         * category asks again.
         */
        @Override
        public void onFailure(Throwable throwable) {
            Log.e(TAG, "Can't load tv schedule.", throwable);
            if (!viewsAreDestroyed()) {
                mMiddleProgressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.loading_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles a page loaded by scrolling and remembers its direction, so results and progress bars
     * go to the right end of the list.
     */
    private class GetAdditionalCategoryCallback implements NetworkManager.ApiServiceCallback<ItemsListEntity> {

        private final String mDirection;

        public GetAdditionalCategoryCallback(String direction) {
            this.mDirection = direction;
        }

        @Override
        public void onSuccess(ItemsListEntity entity) {
            Log.i(TAG, "GetAdditionalCategoryCallback Got schedule.");
            if (!viewsAreDestroyed()) {
                updateListProgressBars(mDirection, View.GONE);
                // The adapter is given the direction so that the new items go at the top for "-1"
                // or at the bottom for "1".
                mTVScheduleAdapter.addData(entity.getItems(), mDirection);
                updateMoreDataFlags(entity);

            }
        }

        /**
         * Logs, forgets the border for this direction so it can be requested again, and hides the
         * top or bottom progress bar.
         */
        @Override
        public void onFailure(Throwable throwable) {
            Log.e(TAG, "Can't load additional tv schedule.", throwable);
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

    private void initServices() {
        mChannelsService = ServiceGenerator.createService(ChannelsService.class);
    }

    /**
     * Offset 0 means the page starts at the beginning, so paging up stops. hasMore is parsed as an
     * int: "0" or text that is not a number stops paging down, and any other number leaves it
     * unchanged. For example, offset 0 with hasMore "5" turns only isMoreDataUp off.
     */
    private void updateMoreDataFlags(ItemsListEntity entity) {
        if (entity.getOffset().intValue() == 0) {
            isMoreDataUp = false;
        }

        try {
            int moreElements = Integer.parseInt(entity.getHasMore());
            if (moreElements == 0) {
                isMoreDataDown = false;
            }
        } catch (NumberFormatException e) {
            isMoreDataDown = false;
            Log.e(TAG, "Can't parse int, hasMore = " + entity.getHasMore(), e);
        }
    }


    /**
     * Bridges the generic endless-scroll hooks to downloadSchedule, picking the border item for
     * each direction.
     */
    private class ScheduleEndlessScrollListener extends EndlessScrollListener {

        public ScheduleEndlessScrollListener(boolean isLoadUpEnabled) {
            super(isLoadUpEnabled);
        }

        @Override
        public boolean onLoadMoreDown(int page, int totalItemsCount) {
            // Returns true whenever a request is attempted, even if downloadSchedule then drops it
            // as a duplicate border.
            boolean loaded = false;
            if (isMoreDataDown) {
                mBottomProgressBar.setVisibility(View.VISIBLE);
                Log.i(TAG, "Load more data DOWN, totalItemsCount " + totalItemsCount);
                List<ChannelVideoItemEntity> currentChannels = mTVScheduleAdapter.getChannels();
                // The border is the second-last channel's id; with ten channels that is the item
                // at index 8.
                downloadSchedule(mCurrentScheduleCategory.getId(), currentChannels.get(currentChannels.size() - 2).getId(),
                        downDirection, false);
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
                // Paging up uses the first channel's id as the border.
                downloadSchedule(mCurrentScheduleCategory.getId(), currentChannels.get(0).getId(),
                        upDirection, false);
                loaded = true;
            }
            return loaded;
        }
    }

    public StickyListHeadersListView getChannelsSchedule() {
        return mChannelsSchedule;
    }

    public boolean isMoreDataDown() {
        return isMoreDataDown;
    }

    /**
     * Lets outside code change the flag that onLoadMoreDown reads before requesting another page.
     */
    public void setIsMoreDataDown(boolean isMoreDataDown) {
        this.isMoreDataDown = isMoreDataDown;
    }

    public boolean isMoreDataUp() {
        return isMoreDataUp;
    }

    /**
     * Lets outside code change the flag that onLoadMoreDataUp reads before requesting another
     * page.
     */
    public void setIsMoreDataUp(boolean isMoreDataUp) {
        this.isMoreDataUp = isMoreDataUp;
    }
}
