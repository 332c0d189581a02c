/*
 * Shows a tablet screen with a list of TV channels, plus a detail area for the selected channel
 * with a schedule tab and an info tab. When the view is created, the channel list comes from the
 * host activity and an initial channel is chosen. Each selection calls loadChannel, which requests
 * that channel's programs from NetworkManager. A successful response fills the tabs, the logo, the
 * favourite and lock buttons, and the play button. mLastLoadingID lets only the newest request
 * update the screen. Starting playback, from the play button, a double tap or a schedule row,
 * always goes through a subscription check and then a parental-access check before PlayerLauncher
 * opens the player. Otto events for favourite and parental changes are written into the current
 * item and the list items.
 */
package ua.solletec.olltv.ui.tablet.fragments.tvchannels;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.GeneralRequestBuilder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ChannelWithProgramEntity;
import ua.solletec.olltv.entities.ProgramEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.adapters.ChannelAdapter;
import ua.solletec.olltv.ui.common.adapters.tv_channels.TVScheduleAdapter;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.tablet.activity.ActivityWithListAndPreviewSection;
import ua.solletec.olltv.ui.tablet.activity.TvChannelsActivity;
import ua.solletec.olltv.ui.tablet.fragments.CommonFragmentWithTitle;
import ua.solletec.olltv.ui.tablet.view.UpSellPoster;
import ua.solletec.olltv.ui.tablet.viewholder.UpSellPosterViewHolder;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;
import ua.solletec.olltv.utils.StringUtils;

public class TvChannelsFragment extends CommonFragmentWithTitle implements FloatingButtonsContainer {

    private static final String TAG = TvChannelsFragment.class.getSimpleName();
    public static final String sItems = "TvChannelsFragment.ITEMS";
    /**
     * Index into the channel list of the selected channel. The click listener compares it with the
     * tapped row to tell a double tap from a channel switch.
     */
    protected int mCurrentItemPosition = 0;
    protected ChannelVideoItemEntity mCurrentItem;
    /**
     * Id of the channel whose request was sent most recently. The response callbacks compare
     * against it so that a late reply for an earlier selection is dropped.
     */
    protected String mLastLoadingID;
    protected TVScheduleAdapter<ProgramEntity> mTVScheduleAdapter;
    protected List<ProgramEntity> currentProgramList;
    protected List<ChannelVideoItemEntity> mDataList;
    protected String mNotificationItemId;
    protected SocialButtonsController mSocialButtonController;

    @InjectView(R.id.channel_logo)
    @Optional
    protected ImageView mChannelLogo;

    @InjectView(R.id.channel_header)
    @Optional
    protected TextView mChannelHeader;

    @InjectView(R.id.channels_list_header)
    @Optional
    TextView mChannelsHeader;

    @InjectView(R.id.channels_list)
    @Optional
    protected ListView mDataListView;

    @InjectView(R.id.favorite_img)
    @Optional
    protected ImageView mFavoriteImg;

    @InjectView(R.id.lock_img)
    @Optional
    protected ImageView mLockImg;

    @InjectView(R.id.share_img)
    @Optional
    protected ImageView mShareimg;

    @InjectView(R.id.channel_tabhost)
    @Optional
    protected TabHost tabHost;

    @InjectView(R.id.linear_root)
    @Optional
    protected LinearLayout mRoot;

    @InjectView(com.ukrainetv.app.R.id.play_button)
    @Optional
    protected ImageView mPlayButton;
    @InjectView(R.id.scheduleProgress)
    @Optional
    ProgressBar mScheduleProgress;
    protected ChannelAdapter mMainListAdapter;
    protected TabHost.TabSpec tabSpec1;
    protected TabHost.TabSpec tabSpec2;

    protected FloatingButtonsManager mFloatingButtonsManager;
    private boolean mIsFavoritesOnly;

    protected String mCurrentChannelName = "";
    /**
     * Time in milliseconds of the last channel-row click. It is compared with double_tap_max_delay
     * to detect a double tap.
     */
    private long mTimeOfLastClickOnChannelItem;
    private PlayerLauncher mPlayerLauncher;
    private View mUpSellBunnerView;
    private int mCurrentChannelId;
    /**
     * False from the moment loadChannel sends a request until that request succeeds. onResume
     * refreshes the detail area only while this is true.
     */
    private boolean mCurrentChannelLoaded;

    /**
     * A schedule row starts playback only if the subscription check passes and the channel is the
     * user's own or the program is online or has DVR. Parental-protected channels also need access
     * granted through ParentalProtectManager first.
     */
    private AdapterView.OnItemClickListener mScheduleItemClickListener =
            new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                    SubscriptionManager subscriptionManager = new SubscriptionManager();
                    if (!viewsAreDestroyed()) {
                        final ProgramEntity programEntity = (ProgramEntity) parent.getItemAtPosition(position);
                        ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                            @Override
                            public void accessIsProvided() {
                                mPlayerLauncher.startPlayerActivityForProgram(getActivity(),
                                        EntitiesConverter.programToTvProgram(programEntity, mCurrentItem));
                            }
                        };
                        // passSubscriptionCheck is evaluated first, so when it fails none of the
                        // channel or program conditions are checked.
                        if (subscriptionManager.passSubscriptionCheck(getActivity(), mCurrentItem) &&
                                (mCurrentItem.isOwnChannel() || programEntity.isOnline() || programEntity.isDvr())) {
                            if (mCurrentItem.isUnderParentalProtect()) {
                                new ParentalProtectManager()
                                        .getAccessTo(mCurrentItem, getActivity(), parentalCallback);
                            } else {
                                mPlayerLauncher.startPlayerActivityForProgram(getActivity(),
                                        EntitiesConverter.programToTvProgram(programEntity, mCurrentItem));
                            }
                        }
                    }
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(TAG, "onCreateView: ");
        // The notification item id has to be read before initViews, because configureDataList uses
        // it to pick the initial channel.
        mNotificationItemId = getStringParam("oll.constants.item_id");
        return initViews(inflater, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach: ");
    }

    /**
     * Order matters here. Views must be injected before setTitle writes the header. The social
     * button controller and mNetworkManager must exist before configureDataList, because it calls
     * loadChannel, which uses both. configureFloatingButtons reads the adapter that
     * configureDataList has just set on the list view.
     */
    protected View initViews(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_tv_channels, container, false);
        ButterKnife.inject(this, view);

        setTitle();
        setSocialButtonController();
        mNetworkManager = NetworkManager.getFromContext(getActivity());
        configureDataList(container);
        configureFloatingButtons();

        if (mPlayButton != null) {
            mPlayButton.setOnClickListener(mPlayButtonClickListener);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mCurrentItem may have been changed by the event handlers while the fragment was paused,
        // so the buttons, the list rows and the tabs are redrawn from it.
        if (mCurrentChannelLoaded) {
            if (mLockImg != null) {
                mLockImg.setActivated(mCurrentItem.isUnderParentalProtect());
            }
            mFavoriteImg.setActivated(mCurrentItem.isFavourite());
            mMainListAdapter.notifyDataSetChanged();
            if (mCurrentItem != null) {
                fillTabs(mCurrentItem);
            }
        }
    }

    /**
     * The controller gets a fresh adapter from getMainListAdapter, which is a separate instance
     * from the mMainListAdapter created later in configureDataList.
     */
    protected void setSocialButtonController() {
        mSocialButtonController = new SocialButtonsController(
                mFavoriteImg, mLockImg, mShareimg, getMainListAdapter(), ContentType.Tv);
    }

    protected void configureFloatingButtons() {
        // mPlayerLauncher is created here. It is used later by clicks, by the play button and by
        // the schedule rows.
        mPlayerLauncher = new PlayerLauncher();
        mFloatingButtonsManager = new FloatingButtonsManager(getActivity(), mRoot, mPlayerLauncher);
        boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
        // Playback is always offered on long press. Parental control and favourites are offered
        // only for an authorized user, so both flags take the same authorization status.
        mDataListView.setOnItemLongClickListener(new LongClickListenerWithAdditionalButtons(
                (IAdapterForFloatingButtons) mDataListView.getAdapter(), true, isAuthorized, isAuthorized,
                ContentType.Tv, mFloatingButtonsManager));
        mFloatingButtonsManager.setContentType(ContentType.Tv);
    }

    protected void configureDataList(ViewGroup container) {
        mMainListAdapter = (ChannelAdapter) getMainListAdapter();
        mDataList = ((TvChannelsActivity) getActivity()).getDataList();
        // If the activity has no list yet, no adapter, click listener or initial channel is set
        // up.
        if (mDataList != null) {
            mDataListView.setAdapter(mMainListAdapter);
            mMainListAdapter.swapData(mDataList);

            mDataListView.setItemChecked(0, true);
            mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mDataListView.setItemChecked(position, true);
                    // A second tap on the already selected row counts as a double tap and starts
                    // live playback. Example: last click at 1000 ms, this click at 1300 ms, with a
                    // 500 ms limit, gives 300 < 500, so playback starts.
                    if (mCurrentItemPosition == position) {
                        int doubleTapMaxDelay = getResources().getInteger(R.integer.double_tap_max_delay);
                        if (System.currentTimeMillis() - mTimeOfLastClickOnChannelItem < doubleTapMaxDelay) {
                            processPlayButtonClick();
                        }
                    }
                    // Tapping a different row switches channel. The old buttons and row style are
                    // reset, the play button is hidden, the logo shows the placeholder, and the
                    // tabs are cleared before the new channel is requested.
                    if (mCurrentItemPosition != position) {
                        resetButtons();
                        Log.i(TAG, "Current position = " + mCurrentItemPosition + " position " + position);
                        mMainListAdapter.resetStyle();
                        mCurrentItemPosition = position;
                        mMainListAdapter.setCurrentElement(mCurrentItemPosition);
                        mMainListAdapter.setChosenStyle(view);
                        mPlayButton.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Picasso.with(getActivity())
                                    .load(R.drawable.tv_banner_placeholder)
                                    .into(mChannelLogo);
                        }
                        clearTabs();
                        loadChannel(position);

                    }
                    // The click time is stored after every tap, so the double-tap window always
                    // counts from the most recent click.
                    mTimeOfLastClickOnChannelItem = System.currentTimeMillis();
                }
            });
            int initialChannelPosition = getInitialChannelPosition(0);
            mCurrentItemPosition = initialChannelPosition;

            mMainListAdapter.setCurrentElement(initialChannelPosition);
            mMainListAdapter.setChosenStyle(initialChannelPosition, container);
            loadChannel(initialChannelPosition);
        }
    }

    /**
     * Returns the index of the first channel whose id equals the notification item id. If no id
     * was passed or nothing matches, it returns the given fallback. Example: id "42" matching the
     * channel at index 3 gives 3; with no match, configureDataList's 0 is used.
     */
    protected int getInitialChannelPosition(int position) {
        int i;
        if (!StringUtils.nullOrEmpty(mNotificationItemId)) {
            for (i = 0; i < mDataList.size(); i++) {
                ChannelVideoItemEntity item = mDataList.get(i);
                if (mNotificationItemId.equals(item.getId())) {
                    return i;
                }
            }
        }
        return position;
    }

    protected void resetButtons() {
        if (viewsAreAvailable()) {
            mFavoriteImg.setActivated(false);
            if (mLockImg != null) {
                mLockImg.setActivated(false);
            }
        }
    }

    protected void clearTabs() {
        // The tab specs stay null until fillTabs first runs, so before that there are no tabs to
        // clear.
        if (tabSpec1 != null || tabSpec2 != null) {
            if (tabHost.getTabWidget() != null) {
                tabHost.clearAllTabs();
            }
        }
    }

    protected void loadChannel(int position) {

        if (((ActivityWithListAndPreviewSection) getActivity()).getDataList() != null) {
            // position must be a valid index into the activity's list; the cast assumes every
            // element is a ChannelVideoItemEntity.
            mCurrentItem = (ChannelVideoItemEntity) ((ActivityWithListAndPreviewSection) getActivity()).getDataList().get(position);
            Log.i(TAG, mCurrentItem.toString());
            mCurrentChannelName = mCurrentItem.getTitle();
            mChannelHeader.setText(mCurrentChannelName);

            GeneralRequestBuilder getMediaBuilder = ApiUtils.getBuilder();
            // The request names the channel by id and passes "7" as the after-days parameter.
            getMediaBuilder.addItemId(mCurrentItem.getId()).addAfterDays("7");

            mSocialButtonController.setButtonsListeners(mCurrentItem,getActivity());

            mCurrentChannelLoaded = false;

            mScheduleProgress.setVisibility(View.VISIBLE);
            mLastLoadingID = mCurrentItem.getId();
            // requestedId keeps this request's id for onFailure. onSuccess instead checks the id
            // carried in the response against the newest selection. Example: select A, then B; A's
            // reply carries A's id, which no longer equals mLastLoadingID (B), so it is ignored.
            final String requestedId = mLastLoadingID;
            mNetworkManager.getChannelWithProgram(getMediaBuilder, new NetworkManager.ApiServiceCallback<ChannelWithProgramEntity>() {
                @Override
                public void onSuccess(final ChannelWithProgramEntity channel) {
                    if (viewsAreDestroyed()) return;
                    // ignore responses for channels that are no longer selected
                    if (channel.getItemId().equals(mLastLoadingID)) {
                        mScheduleProgress.setVisibility(View.GONE);
                        updateScheduleSection(channel);
                        if (mPlayButton != null) {
                            // The button is shown first and then configurePlayButton hides it
                            // again for channels that are not free.
                            mPlayButton.setVisibility(View.VISIBLE);
                        }
                        mFavoriteImg.setActivated(channel.isFavorite());
                        if (mLockImg != null) {
                            mLockImg.setActivated(mCurrentItem.isUnderParentalProtect());
                        }
                        loadBanner(channel);
                        configurePlayButton();
                        mCurrentChannelLoaded = true;
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e(TAG, "Can't get channel.", t);
                    if (viewsAreDestroyed() || !requestedId.equals(mLastLoadingID)) return;
                    mScheduleProgress.setVisibility(View.GONE);
                    // On failure, the schedule stays empty, but the play button is still shown for
                    // a free channel.
                    configurePlayButton();
                }
            });
        }
    }

    private void configurePlayButton() {
        if (mPlayButton != null) {
            if (mCurrentItem.isFree()) {
                mPlayButton.setVisibility(View.VISIBLE);
            } else {
                mPlayButton.setVisibility(View.GONE);
            }
        }
    }

    protected void loadBanner(ChannelWithProgramEntity channel) {
        // With no icon URL, the logo keeps the placeholder that was set when the channel was
        // selected.
        if (!StringUtils.nullOrEmpty(channel.getIcon())) {
            Picasso.with(getActivity())
                    .load(channel.getIcon())
                    .placeholder(R.drawable.tv_banner_placeholder)
                    .into(mChannelLogo);
        }
    }

    protected void updateScheduleSection(ChannelWithProgramEntity channel) {
        currentProgramList = channel.getProgramEntities();
        // Integer.parseInt throws if the response id is not numeric, and then the tabs are not
        // filled.
        mCurrentChannelId = Integer.parseInt(channel.getId());
        fillTabs(mCurrentItem);
    }

    /**
     * Rebuilds both tabs from scratch each time. The TabContentFactory creates each tab's content
     * by tag, from currentProgramList for the schedule tab and from fullChannel for the info tab.
     */
    protected void fillTabs(final ChannelVideoItemEntity fullChannel) {
        if (viewsAreAvailable()) {
            clearTabs();
            TabHost.TabContentFactory tabFactory = new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    View tabView = null;
                    Log.i(TAG, "tabFactory tag = " + tag);
                    if ("tag1".equals(tag)) {
                        StickyListHeadersListView listView = new StickyListHeadersListView(getActivity());
                        listView.setLayoutParams(new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT,
                                AbsListView.LayoutParams.MATCH_PARENT));
                        listView.setDivider(getResources().getDrawable(R.drawable.list_divider_no_padding));
                        // Each schedule tab build gets a new adapter. It is scrolled so the entry
                        // just before the currently online program is the first one visible.
                        mTVScheduleAdapter = new TVScheduleAdapter<>(true);
                        listView.setAdapter(mTVScheduleAdapter);
                        mTVScheduleAdapter.setIsOwnChannel(mCurrentItem.isOwnChannel());
                        mTVScheduleAdapter.swapData(currentProgramList);
                        int selectionPosition = getShowedPosition();
                        listView.setSelection(selectionPosition);
                        listView.setOnItemClickListener(mScheduleItemClickListener);
                        tabView = listView;
                    } else if ("tag2".equals(tag)) {
                        RelativeLayout tab2 = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.tab_tv_channels_info, null);
                        TextView categoryDef = (TextView) tab2.findViewById(R.id.channel_category_definition);
                        categoryDef.setText(fullChannel.getGenreSingular());
                        TextView descriptionView = (TextView) tab2.findViewById(R.id.channel_description);
                        Log.i(TAG, "Description === " + fullChannel.getDescription());
                        descriptionView.setText(fullChannel.getDescription());
                        RelativeLayout tabLayout2 = (RelativeLayout) tab2.findViewById(R.id.tab2);
                        // Free channels get no upsell banner in the info tab; other channels get
                        // one added at its bottom.
                        if (fullChannel.isFree()) {
                            tabLayout2.removeView(mUpSellBunnerView);
                        } else {
                            loadUpsellBanner(tabLayout2, fullChannel);
                        }
                        tabView = tab2;
                    }
                    return tabView;
                }
            };
            // setup must run before tabs are added to a TabHost that was found in a layout rather
            // than provided by a TabActivity.
            tabHost.setup();
            tabSpec1 = tabHost.newTabSpec("tag1");
            View tabHeader = getActivity().getLayoutInflater().inflate(R.layout.tab_header_tv_channels, null);
            TextView headerText1 = (TextView) tabHeader.findViewById(R.id.tab_header_text);
            headerText1.setText(getFirstTabHeader());
            tabSpec1.setIndicator(tabHeader);
            tabSpec1.setContent(tabFactory);
            tabHost.addTab(tabSpec1);

            tabSpec2 = tabHost.newTabSpec("tag2");
            View tabHeader2 = getActivity().getLayoutInflater().inflate(R.layout.tab_header_tv_channels, null);
            TextView headerText2 = (TextView) tabHeader2.findViewById(R.id.tab_header_text);
            headerText2.setText(getResources().getString(R.string.tab_tv_channels_info));
            tabSpec2.setIndicator(tabHeader2);
            tabSpec2.setContent(tabFactory);
            tabHost.addTab(tabSpec2);

            // A free channel opens on the schedule tab; any other channel opens on the info tab,
            // where the upsell banner is shown.
            if (fullChannel.isFree()) {
                tabHost.setCurrentTabByTag("tag1");
            } else {
                tabHost.setCurrentTabByTag("tag2");
            }
        }

    }

    private void loadUpsellBanner(RelativeLayout root, final ChannelVideoItemEntity fullChannel) {
        if (getActivity() == null) return;
        // Inflating with the parent, without attaching, gives the view
        // RelativeLayout.LayoutParams. The cast below depends on that.
        mUpSellBunnerView = LayoutInflater.from(getActivity()).inflate(R.layout.tv_mini_upsell, root, false);
        mUpSellBunnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscriptionManager manager = new SubscriptionManager();
                manager.passSubscriptionCheck(getActivity(), fullChannel);
            }
        });
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mUpSellBunnerView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mUpSellBunnerView.setLayoutParams(lp);
        UpSellPosterViewHolder viewHolder = new UpSellPosterViewHolder(mUpSellBunnerView);
        UpSellPoster mUpSellPoster = new UpSellPoster(viewHolder);
        mUpSellPoster.setMessages(fullChannel.getSubscription(), ContentType.LiveTv);
        // When tariff info or in-app subscriptions are available, the click handler is replaced so
        // that clicks go to the solution manager instead of the subscription check.
        if (AppFactory.getFeatureManager().hasTariffsInfo() || AppFactory.getFeatureManager().hasInappSubs()) {
            mUpSellBunnerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppFactory.getSolutionManager().onUpsellBunnerClicked(getActivity(), fullChannel.getSubscription());
                }
            });
        }
        root.addView(mUpSellBunnerView);
    }


    @Override
    protected void swapData(String start) {

    }

    private View.OnClickListener mPlayButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            processPlayButtonClick();
        }
    };

    /**
     * Plays the selected channel live. It needs the subscription check to pass first, then
     * parental access through SocialButtonsController. Nothing starts if the fragment has no
     * activity.
     */
    private void processPlayButtonClick() {
        SubscriptionManager manager = new SubscriptionManager();
        if (manager.passSubscriptionCheck(getActivity(), mCurrentItem)) {
            final TvProgram program = EntitiesConverter.channelToLiveProgram(mCurrentItem);
            ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                @Override
                public void accessIsProvided() {
                    mPlayerLauncher.startPlayerActivityForLiveProgram(getActivity(), program);
                }
            };
            Context ctx = getActivity();
            if (ctx != null) {
                SocialButtonsController.checkIfUnderParentalControl(program, ctx, parentalCallback);
            }
        }
    }


    @Override
    protected void setTitle() {
        mChannelsHeader.setText(getStringParam("TITLE"));
    }

    /**
     * Returns the index just before the first online program, clamped to 0. Example: [past, past,
     * online] reaches the online entry with i=2, decrements to 1, and returns 1. An online first
     * entry gives -1, which is returned as 0. A list with no online program, or a null list, also
     * gives 0.
     */
    public int getShowedPosition() {
        int i = 0;
        if (currentProgramList != null) {
            for (ProgramEntity pr : currentProgramList) {
                if (pr.isOnline()) {
                    i--;
                    if (i >= 0) {
                        return i;
                    } else {
                        return 0;
                    }
                }
                i++;
            }
        }
        return 0;
    }

    /**
     * Creates a new adapter on every call. setIsFavoritesOnly only takes effect for adapters
     * created after it is called.
     */
    protected IAdapterForFloatingButtons getMainListAdapter() {
        ChannelAdapter adapter = new ChannelAdapter();
        adapter.setFavoritesOnly(mIsFavoritesOnly);
        return adapter;
    }

    protected String getFirstTabHeader() {
        return getResources().getString(R.string.tab_tv_channels_schedule);
    }

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }

    public void setIsFavoritesOnly(boolean isFavoritesOnly) {
        mIsFavoritesOnly = isFavoritesOnly;
    }


    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        if (mCurrentItem != null && mCurrentItem.getId().equals(event.getId())) {
            mCurrentItem.setIsFavourite(event.isFavourite());
        }
        if (mMainListAdapter != null) {
            for (int i = 0; i < mMainListAdapter.getCount(); i++) {
                ChannelVideoItemEntity item = (ChannelVideoItemEntity) mMainListAdapter.getItem(i);
                if (item.getId().equals(event.getId())) {
                    item.setIsFavourite(event.isFavourite());
                }
            }
            mMainListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        if (mCurrentItem != null && mCurrentItem.getId().equals(event.getId())) {
            mCurrentItem.setIsUnderParentalProtect(event.isUnderParentalProtect());
        }

        if (mMainListAdapter != null) {
            for (int i = 0; i < mMainListAdapter.getCount(); i++) {
                ChannelVideoItemEntity item = (ChannelVideoItemEntity) mMainListAdapter.getItem(i);
                if (item.getId().equals(event.getId())) {
                    item.setIsUnderParentalProtect(event.isUnderParentalProtect());
                }
            }
            mMainListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hands the fragment's star and lock buttons to the floating buttons manager only when the
     * long-pressed row is the selected channel, so changes are reflected on the visible detail
     * buttons. For any other row it passes null.
     */
    public class LongClickListenerWithAdditionalButtons extends FloatingButtonsLongClickListener {
        public LongClickListenerWithAdditionalButtons(IAdapterForFloatingButtons adapter,
                                                      boolean isPlayable, boolean isControllable,
                                                      boolean isFavorable, ContentType contentType,
                                                      FloatingButtonsManager manager) {
            super(adapter, isPlayable, isControllable, isFavorable, contentType, manager);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == mCurrentItemPosition) {
                mFloatingButtonsManager.setStarImage(mFavoriteImg);
                mFloatingButtonsManager.setLockImage(mLockImg);
            } else {
                mFloatingButtonsManager.setStarImage(null);
                mFloatingButtonsManager.setLockImage(null);
            }
            return super.onItemLongClick(parent, view, position, id);
        }
    }
}
