/*
 * Runs the tablet home screen: a live TV preview with a channel list beside it, three content
 * lists loaded from the video library service, a radio mini player and Google Cast playback.
 * Choosing a channel goes through performChannelItemClick. That method either covers the preview
 * with an upsell or parental banner or calls loadMedia, whose callback sets the stream on the
 * local TextureVideoView or, when mCurrentDestination is not 0, casts it through playStream. The
 * video view is created in onResume and destroyed in onPause, so code touching it first checks it
 * for null or calls addVideoView. Subscription and parental events arrive on the Otto bus and
 * reload lists or repeat the channel click.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.WebImage;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.cast.CastProxy;
import ua.solletec.olltv.cast.CastState;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ChannelsService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.VideoLibraryService;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.NextShowEntity;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.event.TaskIsRemovedEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.controller.StatisticController;
import ua.solletec.olltv.player.controller.StatisticPlaybackController;
import ua.solletec.olltv.player.presenter.CastIconsPresenter;
import ua.solletec.olltv.player.screen.util.NavBarDetector;
import ua.solletec.olltv.player.screen.views.viewholder.CastIconsViewHolder;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.adapters.ChannelAdapter;
import ua.solletec.olltv.ui.common.adapters.MainPageListAdapter;
import ua.solletec.olltv.ui.common.adapters.MainPagePosterListAdapter;
import ua.solletec.olltv.ui.common.adapters.MainPageRecommendedListAdapter;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.tablet.view.TvPreviewParentalProtect;
import ua.solletec.olltv.ui.tablet.view.UpSellPoster;
import ua.solletec.olltv.ui.tablet.view.videoview.TextureVideoView;
import ua.solletec.olltv.ui.tablet.viewholder.TvPreviewParentalProtectViewHolder;
import ua.solletec.olltv.ui.tablet.viewholder.UpSellPosterViewHolder;
import ua.solletec.olltv.utils.AppRater;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;
import ua.solletec.olltv.utils.StringUtils;
import ua.solletec.olltv.utils.TouchUtils;

/**
 * Also acts as the StatisticPlaybackController handed to the shared StatisticController, and as
 * the CastProxy whose updatePlaybackLocation sets mCurrentDestination.
 */
public class MainActivity extends ActivityWithMenu
        implements FloatingButtonsContainer, StatisticPlaybackController, CastProxy {
    public static final String TAG = MainActivity.class.getSimpleName();
    private static final String CURRENT_ITEM_POSITION = "CURRENT_ITEM_POSITION";
    public static final String FREE = "free";
    public static final String NEW = "new";
    public static final String SERIALS = "series_ukrainetv";
    public static final String FREE_UTW = "free_ukrainetv";
    /**
     * Created in onCreate if not already set, filled by loadChannels, and read by row position in
     * performChannelItemClick.
     */
    ChannelAdapter mChannelAdapter;
    /**
     * Starts as the injected view but is replaced over time: removeVideoView detaches it and sets
     * the field to null, and addVideoView builds a new TextureVideoView inside mFrameVideoLayout.
     */
    @InjectView(R.id.video_view)
    TextureVideoView mVideoView;
    @InjectView(R.id.video_layout)
    FrameLayout mFrameVideoLayout;
    @InjectView(R.id.left_grid_view)
    ListView mRecomendedListView;
    @InjectView(R.id.mid_grid_view)
    ListView mNewListView;
    @InjectView(R.id.right_grid_view)
    ListView mPopularListView;
    @InjectView(R.id.channels_list)
    ListView mChannelsList;
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.mute_button)
    ImageView mMuteButton;
    @InjectView(R.id.list_slidermenu)
    ListView mSlideMenu;
    @InjectView(R.id.now_show_channel)
    TextView mCurrentChannelTextView;
    @InjectView(R.id.root_view)
    LinearLayout mRoot;
    @InjectView(R.id.search_content_frame)
    FrameLayout mFragmentRoot;
    @InjectView(R.id.mini_player_button)
    ImageView mMiniPlayerButton;
    @InjectView(R.id.mini_player_text)
    TextView mMiniPlayerText;
    @InjectView(R.id.horizontal_line)
    View mMiniPlayerLine;
    @InjectView(R.id.best_text_view)
    TextView mBestTextView;
    @InjectView(R.id.player_root)
    View mMiniPlayerRoot;
    @InjectView(R.id.left_part_relative_layout)
    RelativeLayout mLeftPartRelativeLayout;
    @InjectView(R.id.video_wrapper)
    RelativeLayout mVideoWrapper;
    @InjectView(R.id.videoProgress)
    ProgressBar mVideoProgress;
    @InjectView(R.id.channelProgress)
    ProgressBar mChannelProgress;
    @InjectView(R.id.recommendProgress)
    ProgressBar mRecommendProgress;
    @InjectView(R.id.newProgress)
    ProgressBar mNewProgress;
    @InjectView(R.id.popularProgress)
    ProgressBar mPopularProgress;
    @InjectView(R.id.channel_list_wrapper)
    RelativeLayout mChannelListWrapper;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.recommend_text_view)
    TextView mRecommendTextView;
    @InjectView(R.id.new_text_view)
    TextView mNewTextView;
    /**
     * Starts true, so the preview begins silent until the mute button is pressed.
     * applyCurrentMuteState pushes this flag onto the video view and the button icon.
     */
    private boolean mIsMuted = true;
    /**
     * Cleared whenever a channel is chosen and set once loadMedia receives a media URL. A
     * full-screen request made before then waits in mAttemptToStartPlayer.
     */
    private boolean mChannelIsLoaded;
    private VideoLibraryService mVLService;
    private ChannelsService mChannelsService;
    private MainPageListAdapter mLeftMainPageListAdapter;
    private MainPageListAdapter mMidMainPageListAdapter;
    private MainPageListAdapter mRightMainPageListAdapter;
    /**
     * Set in every onResume so the automatic reselection, or a first tap on the already-current
     * row, still reloads the channel. It is cleared after one such click or play.
     */
    private boolean mIsInitClick;
    /**
     * Time of the previous tap on the channel list, compared against double_tap_max_delay.
     * Resetting it to 0 makes the gap huge, so the next tap cannot count as a double tap.
     */
    private long mTimeOfLastClickOnChannelItem;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    private AudioManager mAudioManager;
    /**
     * -1 means no channel is selected. loadChannels also turns 0 into -1, so onClickCheckedChannel
     * then falls back to the first free channel.
     */
    private int mCurrentChannelPosition = -1;
    private ParentalProtectManager mParentalProtectManager;
    private List<ChannelVideoItemEntity> mAllChannels;
    private GestureDetector mGestureDetector;
    private boolean mParentalPosterIsAdded;
    private boolean mUpselPosterIsAdded;
    private View mUpSellPosterView;
    private View mParentalBannerView;
    /**
     * Cleared each time the parental banner is shown and set when the parental callback grants
     * access. While it is true, startPreviewInFullScreen skips the parental check.
     */
    private boolean mAccessIsGranted;
    private UpSellPoster mUpsellPoster;
    private TvPreviewParentalProtect mParentalBanner;
    private PlayerLauncher mPlayerLauncher;
    private ChannelVideoItemEntity mCurrentItem;
    /**
     * Pending full-screen request, set by a double tap or a play action. It is acted on at once if
     * the channel is loaded, otherwise from loadMedia's callback, and cleared only after the
     * subscription check passes.
     */
    private boolean mAttemptToStartPlayer;
    private StatisticController mStatisticController;
    /**
     * True after the full-screen player was launched from here. The next onResume then replays
     * mCurrentItem's stored URL after 500 ms instead of reloading the channel list.
     */
    private boolean mChannelPlayerIsStarted;
    private boolean isSubscriptionUpdated;
    /**
     * 0 while playback is local (set by updateMiniPlayer(true)) and 1 after castIsConnected.
     * Video-view work such as stop, setDataSource and play is done only when it is 0.
     */
    private int mCurrentDestination;
    /**
     * Last channel row that was long-pressed. It stays -1 until then, and onUpdatePreviewState
     * does nothing while it is -1.
     */
    private int mLongClickedChannelPosition = -1;
    /**
     * Set when opening full screen so onStop does not report a player stop while the activity sits
     * behind the player. onResume clears it again.
     */
    private boolean mDontSendStopStat;
    /**
     * Id of the channel playing on the cast device, read from CastState in onResume. loadChannels
     * uses it to restore the selected row, and onResume's own restore empties it afterwards.
     */
    private String mCastingId;
    private FloatingButtonsManager mFloatingButtonsManager;
    private CastIconsPresenter mCastIconsPresenter;
    /**
     * Registered in onResume and unregistered in onPause. When a radio-state broadcast reports
     * radio playing and the preview has sound, the preview is muted.
     */
    private BroadcastReceiver radioStateMuteBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRadioPlaying = intent.getBooleanExtra("param.radio.state", false);
            if (isRadioPlaying && mVideoView != null && !mVideoView.isMuted()) {
                muteVideo();
            }
        }
    };

    private CastSession mCastSession;

    private int mMiniPlayerState = 3;

    /**
     * Returns null because this screen's menu lives in mDrawerLayout and mSlideMenu, configured in
     * onCreate.
     */
    @Override
    public SlidingMenu getSlidingMenu() {
        return null;
    }

    @Override
    public FrameLayout getSearchFragmentLayout() {
        return mFragmentRoot;
    }

    @Override
    public ViewGroup getRootLayout() {
        return mRoot;
    }

    /**
     * The order here matters. setContentView must come before ButterKnife.inject, and every
     * configure call and listener below needs the injected views in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers also run while
        // the activity is in the background. onSubscriptionUpdated defers its work through
        // isSubscriptionUpdated when isActivityAlive is false.
        BusProvider.getInstance().register(this);
        isSubscriptionUpdated = false;
        mChannelsService = ServiceGenerator.createService(ChannelsService.class);
        mVLService = ServiceGenerator.createService(VideoLibraryService.class);
        mGestureDetector = new GestureDetector(this, new GestureListener());
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        // The channel list wrapper gets zero height and a weight of 490 minus the navigation bar
        // height, so its share of the column shrinks as the navigation bar grows.
        NavBarDetector navBar = new NavBarDetector(this);
        navBar.measureAllScreenSize();
        int navBarHeight = navBar.getNavBarSize();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                490 - navBarHeight);
        mChannelListWrapper.setLayoutParams(lp);
        // Initializing SlideMenu.
        setSupportActionBar(mToolbar);

        configureActionBar();

        configureDrawerLayout(mDrawerLayout);

        configureSlideMenu(mSlideMenu, mDrawerLayout);

        setMiniPlayerLayouts(mMiniPlayerButton, mMiniPlayerText, mMiniPlayerLine, mMiniPlayerRoot);

        configureMiniPlayer();

        configureAudioFocus();

        createUpsellPosterView();

        createParentalPosterView();

        mMuteButton.clearColorFilter();

        if (mChannelAdapter == null) {
            mChannelAdapter = new ChannelAdapter();
        }

        // Recommended rows are collections. After the parental check passes,
        // VideoLibraryActivityTablet opens with the collection id and title.
        mRecomendedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, final int position, final long id) {
                final ChannelVideoItemEntity entity = (ChannelVideoItemEntity) av.getItemAtPosition(position);
                ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {
                        Log.d(TAG, "itemClick: position = " + position + ", id = " + id);
                        Intent intent = new Intent(MainActivity.this, VideoLibraryActivityTablet.class);
                        intent.putExtra("VideoLibraryCollectionsFragment.COLLECTION_ID", entity.getId());
                        intent.putExtra("VideoLibraryCollectionsFragment.COLLECTION_TITLE", entity.getMenuTitle());
                        startActivity(intent);
                    }
                };
                SocialButtonsController.checkIfUnderParentalControl(entity,
                        MainActivity.this,
                        parentalCallback);
            }
        });

        mNewListView.setOnItemClickListener(new VideoLibListener());
        mPopularListView.setOnItemClickListener(new VideoLibListener());

        mLeftMainPageListAdapter = new MainPageRecommendedListAdapter("1");
        mMidMainPageListAdapter = new MainPagePosterListAdapter("2");
        mRightMainPageListAdapter = new MainPagePosterListAdapter("3");

        // One timestamp is taken once and given to both poster adapters, so they share the same
        // current time.
        long currentTime = System.currentTimeMillis();
        ((MainPagePosterListAdapter) mMidMainPageListAdapter).setCurrentTime(currentTime);
        ((MainPagePosterListAdapter) mRightMainPageListAdapter).setCurrentTime(currentTime);
        // Starts the three asynchronous list requests; their results arrive later in the Retrofit
        // callbacks.
        loadData();

        // This only pre-checks the first row. The real selection is made by onClickCheckedChannel
        // once loadChannels returns.
        mChannelsList.setItemChecked(0, true);
        mChannelsList.setAdapter(mChannelAdapter);
        mChannelsList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                Log.d(TAG, "mChannelsList onItemClick: " );

                Log.d(TAG, "mChannelsList onItemClick: position == mCurrentChannelPosition " + (position == mCurrentChannelPosition));
                if ( (position == mCurrentChannelPosition)) {
                    int doubleTapMaxDelay = getResources().getInteger(R.integer.double_tap_max_delay);
                    // Example: with a delay of 300 ms, taps at 1000 and 1250 ms differ by 250,
                    // which is a double tap; a second tap at 1400 ms differs by 400, which is a
                    // single tap.
                    boolean isDoubleTap = (System.currentTimeMillis() - mTimeOfLastClickOnChannelItem) < doubleTapMaxDelay;

                    Log.d(TAG, "mChannelsList onItemClick: isDoubleTap " + isDoubleTap);
                    if ( isDoubleTap  ){
                        Log.d(TAG, "mChannelsList onItemClick: mCurrentItem.isFree() " + mCurrentItem.isFree());
                        // For a paid channel the upsell opens for its subscription, and the method
                        // returns without updating the tap time.
                        if ( !mCurrentItem.isFree() ){
                            AppFactory.getSolutionManager().onUpsellBunnerClicked(MainActivity.this,
                                    mCurrentItem.getSubscription());
                            return;
                        } else {
                            // For a free channel the request is recorded. If the URL has not
                            // arrived yet, loadMedia starts full screen when it does.
                            mAttemptToStartPlayer = true;
                            Log.d(TAG, "mChannelsList onItemClick: mChannelIsLoaded " + mChannelIsLoaded);
                            if (mChannelIsLoaded) {
                                startPreviewInFullScreen();
                            }
                        }
                        // Reset so a third quick tap starts a new pair instead of counting as
                        // another double tap.
                        mTimeOfLastClickOnChannelItem = 0;
                        return;
                    }
                }

                Log.d(TAG, "mChannelsList onItemClick: mCurrentChannelPosition != position " + (mCurrentChannelPosition != position));
                Log.d(TAG, "mChannelsList onItemClick: mIsInitClick " + mIsInitClick);

                Log.d(TAG, "mChannelsList onItemClick: mCurrentChannelPosition != position || mIsInitClick " + ((mCurrentChannelPosition != position) || (mCurrentChannelPosition == position && mIsInitClick ? true : false)));
                // Because the ternary binds looser than &&, the condition reduces to: a different
                // position, or the same position while mIsInitClick is true.
                if ( (mCurrentChannelPosition != position) || (mCurrentChannelPosition == position && mIsInitClick ? true : false) ){
                    mIsInitClick = false;
                    performChannelItemClick(position);
                }

                // Stored for every tap that reaches here, including ones that reloaded nothing, so
                // the next tap on this row can be recognised as a double tap.
                mTimeOfLastClickOnChannelItem = System.currentTimeMillis();
            }
        });

        mMuteButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                switchMute();
            }
        });



        // The statistics controller reports through this activity's StatisticPlaybackController
        // answers. Its entity is cleared until loadMedia supplies one from the media response.
        mStatisticController = StatisticController.getInstance();
        mStatisticController.setAbstractPlaybackController(this);
        mStatisticController.setStatisticsEntity(null);

        // The cast icons are looked up inside mRoot, so they exist only after injection.
        CastIconsViewHolder playbackProgressViewHolder = new CastIconsViewHolder(mRoot);
        mCastIconsPresenter = new CastIconsPresenter(playbackProgressViewHolder);
        mCastIconsPresenter.onCreate(this, savedInstanceState);
    }

    /**
     * Audio focus is requested here and again on unmute or when addVideoView creates an unmuted
     * view. Losing focus, even briefly, mutes the preview; regaining it falls into the default
     * branch and does not unmute.
     */
    private void configureAudioFocus() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (!isActivityAlive()) {
                    return;
                }
                String event = "";
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS: {
                        event = "AUDIOFOCUS_LOSS";
                        if (mVideoView != null) {
                            muteVideo();
                        }
                        break;
                    }
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                        event = "AUDIOFOCUS_LOSS_TRANSIENT";
                        if (mVideoView != null) {
                            muteVideo();
                        }
                        break;
                    }
                    default:
                        break;
                }
                Log.d(TAG, " onAudioFocusChange: " + event);
            }
        };
        mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Fires three independent requests. Each success callback ignores a dead activity or an empty
     * response, takes the first ItemsListEntity, shows the header, hides that column's spinner and
     * swaps the items into its adapter. A failure only logs, so the spinner stays visible.
     */
    private void loadData() {
        mRecomendedListView.setAdapter(mLeftMainPageListAdapter);
        // The left column always asks for "collections"; the other two list ids come from the
        // solution manager.
        mVLService.getVideosList("collections", new retrofit.Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> itemsListEntities, Response response) {
                Log.d(TAG, "onCreate leftMainPageListAdapter is showHideUi");
                if(!isActivityAlive() || itemsListEntities == null || itemsListEntities.size() <= 0){
                    return;
                }
                // Only the first block of the response is shown. The left header keeps its layout
                // text, while the other two headers take the block title.
                ItemsListEntity result = itemsListEntities.get(0);
                mRecommendTextView.setVisibility(View.VISIBLE);
                mRecommendProgress.setVisibility(View.GONE);
                if (result != null) {
                    mLeftMainPageListAdapter.swapData(result.getItems());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Can't get recommended data.", error);
            }
        });


        mNewListView.setAdapter(mMidMainPageListAdapter);
        mVLService.getVideosList(AppFactory.getSolutionManager().getMainScreenSecondListID(), new retrofit.Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> itemsListEntities, Response response) {
                Log.d(TAG, "onCreate midMainPageListAdapter is showHideUi");
                if(!isActivityAlive() || itemsListEntities == null || itemsListEntities.size() <= 0){
                    return;
                }
                ItemsListEntity result = itemsListEntities.get(0);
                mNewTextView.setText(result.getBlockTitle());
                mNewTextView.setVisibility(View.VISIBLE);
                mNewProgress.setVisibility(View.GONE);
                if (result != null) {
                    mMidMainPageListAdapter.swapData(result.getItems());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Can't get new data.", error);
            }
        });

        mPopularListView.setAdapter(mRightMainPageListAdapter);
        mVLService.getVideosList(AppFactory.getSolutionManager().getFreeID(), new retrofit.Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> itemsListEntities, Response response) {
                Log.d(TAG, "onCreate rightMainPageListAdapter is showHideUi");
                if(!isActivityAlive() || itemsListEntities == null || itemsListEntities.size() <= 0){
                    return;
                }
                ItemsListEntity result = itemsListEntities.get(0);
                mBestTextView.setText(result.getBlockTitle());
                mBestTextView.setVisibility(View.VISIBLE);
                mPopularProgress.setVisibility(View.GONE);
                if(result != null){
                    mRightMainPageListAdapter.swapData(result.getItems());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Can't get free data.", error);
            }
        });

    }

    /**
     * Selects the row and makes its item current. A paid item shows the upsell banner, a free item
     * under parental protection shows the lock banner, and only the remaining free items load a
     * stream. The two banner cases stop statistics at once, since no preview will play under them.
     */
    private void performChannelItemClick(int position) {
        Log.i(TAG, "Current position = " + mCurrentChannelPosition + " position " + position);
        // Cleared before anything else, so a double tap while the new media request is pending is
        // queued rather than acting on the previous stream.
        mChannelIsLoaded = false;
        mCurrentChannelPosition = position;
        mChannelAdapter.setCurrentElement(mCurrentChannelPosition);
        mChannelsList.setItemChecked(position, true);
        final ChannelVideoItemEntity item = (ChannelVideoItemEntity) mChannelAdapter.getItem(position);
        Log.i(TAG, item.toString());
        mCurrentItem = item;
        if (!item.isFree()) {
            mStatisticController.onPlayerStop();
            createUpsellProtectBanner(item);
            // Banners cover the preview, so the title comes from the list item here. For playable
            // channels loadMedia sets it from the media response instead.
            if (mCurrentChannelTextView != null) {
                mCurrentChannelTextView.setText(item.getTitle());
            }
        } else if (item.isUnderParentalProtect()) {
            mStatisticController.onPlayerStop();
            createTvPreviewParentalProtectBanner(item);
            if (mCurrentChannelTextView != null) {
                mCurrentChannelTextView.setText(item.getTitle());
            }
        } else {
            loadChannelPreview(item.getId());
        }
    }

    @Override
    protected void loadRadioInfo(Intent intent) {
        if (intent.getParcelableExtra("param.radio.uri") != null) {
            mIsRadioPlaying = intent.getBooleanExtra("param.radio.state", false);
            String radioName = intent.getStringExtra("param.radio.name");
            mMiniPlayerLine.setVisibility(View.VISIBLE);
            mMiniPlayerRoot.setVisibility(View.VISIBLE);
            mMiniPlayerButton.setActivated(mIsRadioPlaying);
            mMiniPlayerText.setText(radioName);
            mIsMuted = mMiniPlayerButton != null ? mMiniPlayerButton.isActivated() : false;
            applyCurrentMuteState();
        }
    }

    /**
     * Does nothing unless the SubscriptionManager check passes for the current item. If parental
     * access was already granted, the live player opens directly; otherwise it opens only from
     * ParentalProtectManager's callback. mAttemptToStartPlayer is cleared even while that callback
     * is pending.
     */
    private void startPreviewInFullScreen() {
        Log.d(TAG, "startPreviewInFullScreen() called with: ");
        SubscriptionManager manager = new SubscriptionManager();

        if (manager.passSubscriptionCheck(this, mCurrentItem)) {
            // Keeps onStop from reporting a player stop as this activity goes behind the
            // full-screen player.
            mDontSendStopStat = true;
            if (mAccessIsGranted) {
                mChannelPlayerIsStarted = true;
                mPlayerLauncher.startPlayerActivityForLiveProgramWithLockedStatistic(this, EntitiesConverter.channelToTvProgram(mCurrentItem));
            } else {
                mParentalProtectManager.getAccessTo(mCurrentItem, this, new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {
                        mChannelPlayerIsStarted = true;
                        mPlayerLauncher.startPlayerActivityForLiveProgramWithLockedStatistic(MainActivity.this,
                                EntitiesConverter.channelToTvProgram(mCurrentItem));
                    }
                });
            }
            mAttemptToStartPlayer = false;
        }
    }

    /**
     * The media request starts first, and any banner is removed at once, before the stream
     * arrives.
     */
    private void loadChannelPreview(String id) {
        loadMedia(id);
        if (mUpselPosterIsAdded) {
            mVideoWrapper.removeView(mUpSellPosterView);
            mUpselPosterIsAdded = false;
        }
        if (mParentalPosterIsAdded) {
            mVideoWrapper.removeView(mParentalBannerView);
            mParentalPosterIsAdded = false;
        }
    }

    /**
     * The two banners never show together, so the parental one is removed first. The upsell view
     * is added and the preview paused only once, but its messages and click handler are refreshed
     * for each paid item. A click reruns the subscription check for that item.
     */
    private void createUpsellProtectBanner(final ChannelVideoItemEntity item) {
        if (mParentalPosterIsAdded) {
            mVideoWrapper.removeView(mParentalBannerView);
            mParentalPosterIsAdded = false;
        }
        if (!mUpselPosterIsAdded) {
            if (mVideoView != null) {
                mVideoView.pause();
            }
            mVideoWrapper.addView(mUpSellPosterView);
        }
        mUpsellPoster.setMessages(item.getSubscription(), ContentType.LiveTv);
        mUpselPosterIsAdded = true;
        mUpSellPosterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscriptionManager subscriptionManager = new SubscriptionManager();
                subscriptionManager.passSubscriptionCheck(MainActivity.this, item);
            }
        });
    }

    /**
     * Only one banner shows at a time. While playing locally, the video view is stopped and
     * removed under the parental banner. A tap on the lock asks a new ParentalProtectManager for
     * access, and on success the view is re-added, the stream reloaded and the banner taken down.
     */
    private void createTvPreviewParentalProtectBanner(final MediaEntity item) {
        if (mUpselPosterIsAdded) {
            mVideoWrapper.removeView(mUpSellPosterView);
            mUpselPosterIsAdded = false;
        }
        if (!mParentalPosterIsAdded) {
            mVideoWrapper.addView(mParentalBannerView);
            if (mCurrentDestination == 0) {
                if (mVideoView != null) {
                    mVideoView.stop();
                    removeVideoView();
                }
            }
            mParentalPosterIsAdded = true;
        }
        mParentalPosterIsAdded = true;
        mAccessIsGranted = false;
        final ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
            @Override
            public void accessIsProvided() {
                if(mCurrentDestination == 0){
                    addVideoView();
                }

                mAccessIsGranted = true;
                // Cleared so that playStream also reaches the cast receiver when playback is
                // remote.
                mIsInitClick = false;
                loadMedia(item.getId());
                mVideoWrapper.removeView(mParentalBannerView);
                mParentalPosterIsAdded = false;
            }
        };

        final ImageView lockView = (ImageView) mParentalBannerView.findViewById(com.ukrainetv.app.R.id.lock);
        lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ParentalProtectManager().getAccessTo(item, MainActivity.this, parentalCallback);
            }
        });
    }

    /**
     * Inflated once with the left-part layout as parent only for its layout params, without
     * attaching. getTvPreviewRelativeParams then pins it over mFrameVideoLayout.
     */
    private void createUpsellPosterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mUpSellPosterView = inflater.inflate(R.layout.tv_upsell_poster, mLeftPartRelativeLayout, false);
        RelativeLayout.LayoutParams layoutParams = getTvPreviewRelativeParams();
        mUpSellPosterView.setLayoutParams(layoutParams);
        UpSellPosterViewHolder viewHolder = new UpSellPosterViewHolder(mUpSellPosterView);
        mUpsellPoster = new UpSellPoster(viewHolder);
    }

    /**
     * Built the same way as the upsell poster, with mVideoWrapper as the inflation parent. It is
     * added to and removed from the wrapper as channels change.
     */
    private void createParentalPosterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mParentalBannerView = inflater.inflate(R.layout.main_page_tv_parental_control, mVideoWrapper, false);
        RelativeLayout.LayoutParams layoutParams = getTvPreviewRelativeParams();
        mParentalBannerView.setLayoutParams(layoutParams);
        TvPreviewParentalProtectViewHolder viewHolder = new TvPreviewParentalProtectViewHolder(mParentalBannerView);
        mParentalBanner = new TvPreviewParentalProtect(viewHolder);
    }

    /**
     * A response is dropped if the activity is gone or its id no longer matches mCurrentItem, so
     * only the latest selection plays. With a URL it marks the channel loaded, restarts
     * statistics, sets the local data source and copies stat and URL string onto mCurrentItem for
     * casting and full screen. It then plays and honours any pending full-screen request.
     */
    private void loadMedia(final String id) {
        mChannelsService.getMedia(id, new retrofit.Callback<MediaEntity>() {
            @Override
            public void success(MediaEntity mediaEntity, Response response) {
                Log.i(TAG, "Media entity is showHideUi mediaEntity " + mediaEntity + " mCurrentDestination " + mCurrentDestination);
                if (!isActivityAlive() || mCurrentItem == null || !id.equals(mCurrentItem.getId())) {
                    return;
                }
                if (mediaEntity.getTitle() != null) {
                    // Own channels keep their list title; other channels show the title from the
                    // media response.
                    if (mCurrentItem.isOwnChannel()) {
                        mCurrentChannelTextView.setText(mCurrentItem.getTitle());
                    } else {
                        mCurrentChannelTextView.setText(mediaEntity.getTitle());
                    }
                }
                try {
                    if (isActivityAlive() && mediaEntity.getMediaUrl() != null) {
                        mChannelIsLoaded = true;
                        // The stop is reported before the new statistics entity is set, so it is
                        // counted against the previous channel's entity.
                        mStatisticController.onPlayerStop();
                        mStatisticController.setStatisticsEntity(mediaEntity.getStat());
                        if (mCurrentDestination == 0) {
                            // The view may have been removed by onPause or under the parental
                            // banner, so it is recreated before use.
                            if (mVideoView == null) {
                                addVideoView();
                            }
                            mVideoView.setDataSource(MainActivity.this, mediaEntity.getMediaUrl());
                        }

                        mCurrentItem.setStat(mediaEntity.getStat());
                        mCurrentItem.setMediaUrlString(mediaEntity.getMediaUrlString());

                        // Plays only free items that are unprotected or already unlocked. Example:
                        // a free protected channel plays only after accessIsProvided has set
                        // mAccessIsGranted.
                        if ((!mCurrentItem.isUnderParentalProtect() || mAccessIsGranted) && mCurrentItem.isFree()) {
                            playStream();
                        }
                        if (mAttemptToStartPlayer) {
                            startPreviewInFullScreen();
                        }
                    }
                } catch (java.io.IOException e) {
                    // If setting the data source fails, the selection is forgotten and the channel
                    // list reloaded. Unless mCastingId matches a row, loadChannels then falls back
                    // to the first free channel.
                    Log.e(TAG, "Could not restore URI", e);
                    mCurrentChannelPosition = -1;
                    loadChannels();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Can't get channel.", error);
            }
        });
    }

    /**
     * Called from onResume after the FloatingButtonsManager is rebuilt, so each listener holds the
     * current manager and authorization status. Channel rows get a subclass that remembers the
     * pressed row, and the recommended list uses the constructor without a content type.
     */
    public void setLongClickListeners(){
        boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();

        ChannelItemLongClickListener channelItemLongClickListener = new ChannelItemLongClickListener((IAdapterForFloatingButtons) mChannelsList.getAdapter(),
                true,
                isAuthorized,
                isAuthorized,
                ContentType.Tv,
                mFloatingButtonsManager);
        // Play on the long-pressed channel reuses the preview's full-screen path when it is the
        // current channel. Any other channel goes to the manager's default player, with
        // mChannelPlayerIsStarted cleared so the next onResume reloads channels.
        channelItemLongClickListener.setPlayCallback(new FloatingButtonsLongClickListener.PlayCallback() {
            @Override
            public void onVideoPlay() {
                if ((mFloatingButtonsManager.getLongPressedListItem().getId().equals(mCurrentItem.getId()) ? true : false)) {
                    Log.d(TAG, "onVideoPlay() called with: 2");
                    mAttemptToStartPlayer = true;
                    if (mChannelIsLoaded) {
                        startPreviewInFullScreen();
                    }
                } else {
                    Log.d(TAG, "onVideoPlay() called with: 1");
                    mChannelPlayerIsStarted = false;
                    mFloatingButtonsManager.startDefaultPlayer();
                }
            }
        });
        mChannelsList.setOnItemLongClickListener(channelItemLongClickListener);

        mRecomendedListView.setOnItemLongClickListener(new FloatingButtonsLongClickListener((IAdapterForFloatingButtons) mRecomendedListView.getAdapter() ,
                false,
                isAuthorized,
                false,
                mFloatingButtonsManager));

        mNewListView.setOnItemLongClickListener(new FloatingButtonsLongClickListener((IAdapterForFloatingButtons) mNewListView.getAdapter() ,
                true,
                isAuthorized,
                isAuthorized,
                ContentType.Movie,
                mFloatingButtonsManager));

        mPopularListView.setOnItemLongClickListener(new FloatingButtonsLongClickListener((IAdapterForFloatingButtons) mPopularListView.getAdapter() ,
                true,
                isAuthorized,
                isAuthorized,
                ContentType.Movie,
                mFloatingButtonsManager));
    }

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }


    /**
     * Unmuting requests audio focus again, because a focus loss may have caused the mute.
     */
    private void switchMute() {
        if (mIsMuted) {
            unmuteVideo();
            mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            muteVideo();
        }
    }

    /**
     * Unlike muteVideo and unmuteVideo, it applies the flag without changing it or sending a
     * broadcast. It is used after onResume builds a new view and after radio info arrives.
     */
    private void applyCurrentMuteState() {
        if (mIsMuted) {
            if (mVideoView != null) {
                mVideoView.mute();
            }
            mMuteButton.setImageResource(R.drawable.mute);
        } else {
            if (mVideoView != null) {
                mVideoView.unMute();
            }
            mMuteButton.setImageResource(R.drawable.mute_off);
        }
    }

    /**
     * Returns false when already muted and true when this call muted.
     */
    public boolean muteVideo() {
        boolean muteChanged = true;
        if (mIsMuted) {
            muteChanged = false;
        } else {
            if (mVideoView != null) {
                mVideoView.mute();
            }
            mMuteButton.setImageResource(R.drawable.mute);
            mIsMuted = true;
        }
        return muteChanged;
    }

    public void unmuteVideo() {
        // Tells the radio player to pause so its sound does not overlap the preview's.
        sendBroadcast(new Intent("Oll.Radio.Remote.Views.Broadcast.Pauseutw"));
        if (mVideoView != null) {
            mVideoView.unMute();
        }
        mMuteButton.setImageResource(R.drawable.mute_off);
        mIsMuted = false;
    }


    /**
     * Switches to remote playback. The local view is stopped and removed, the destination becomes
     * 1 and the cast icons show the device name. Then, unless the receiver is already playing or
     * buffering, a non-protected current channel is cast from its stored URL or after loadMedia
     * fetches it.
     */
    @Override
    protected void castIsConnected(CastSession castSession) {
        Log.d(TAG, "castIsConnected: ");
        mMiniPlayerState = 3;
        mVideoProgress.setVisibility(View.GONE);
        if(mVideoView != null){
            mVideoView.stop();
        }
        removeVideoView();

        mCastSession = castSession;
        updatePlaybackLocation(1);

        if(mCastIconsPresenter != null && mCastSession != null && mCastSession.getCastDevice() != null) {
            mCastIconsPresenter.setDeviceName(mCastSession.getCastDevice().getFriendlyName());
            mCastIconsPresenter.changeCastIconsVisibility(true);
        }

        // The item part reduces to: no current item, or one not under parental protection.
        if (!isPlayingRemotely() && (mCurrentItem == null || (mCurrentItem != null && !mCurrentItem.isUnderParentalProtect()))){
            if(mCurrentItem != null && mCurrentItem.getMediaUrl() != null) {
                playStream();
            } else if(mCurrentItem != null){
                loadMedia(mCurrentItem.getId());
            }
        }

    }

    /**
     * Returns to local playback and reloads the current channel, so the new local view gets a data
     * source.
     */
    @Override
    protected void castIsDisconnected(Context context) {
        Log.d(TAG, "castIsDisconnected: ");
        updateMiniPlayer(true);
        mMiniPlayerState = 3;
        if (mCurrentItem != null){
            loadMedia(mCurrentItem.getId());
        }
    }

    /**
     * Only the local case acts. It shows the spinner, closes statistics, sets destination 0, makes
     * sure a video view exists with the spinner attached, and hides the cast icons.
     */
    public void updateMiniPlayer(boolean isLocal) {
        if(isLocal){
            mVideoProgress.setVisibility(View.VISIBLE);
            mStatisticController.onPlayerStop();
            updatePlaybackLocation(0);
            addVideoView();
            mVideoView.setProgressView(mVideoProgress);
            if (mCastIconsPresenter != null){
                mCastIconsPresenter.changeCastIconsVisibility(false);
            }
        }
    }

    /**
     * Playing and buffering both count, so castIsConnected does not reload over a stream the
     * receiver is still starting.
     */
    private boolean isPlayingRemotely(){
        return getRemoteClient() != null && (getRemoteClient().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING || getRemoteClient().getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING);
    }

    /**
     * Local playback is stopped, any open floating menu is closed, and the video view is detached
     * and nulled; onResume builds a fresh one.
     */
    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver( radioStateMuteBroadCastReceiver );
        if(mCurrentDestination == 0){
            if (mVideoView != null) {
                mVideoView.stop();
            }
        }

        if ((mFloatingButtonsManager != null) && (mFloatingButtonsManager.getPopupWindow() != null) && (mFloatingButtonsManager.getPopupWindow().isShowing())) {
            mFloatingButtonsManager.hideMenu(false);
        }

        removeVideoView();

        Log.d(TAG, "onPause");
    }

    private void removeVideoView() {
        mFrameVideoLayout.removeView(mVideoView);
        mVideoView = null;
    }

    /**
     * Rebuilds per-visit state: receiver, parental manager, player launcher, floating buttons with
     * their long-click listeners, and a new video view. With casting enabled it restores the cast
     * channel from a connected session or forces local mode otherwise. Returning from the
     * full-screen player replays the stored stream after 500 ms; any other resume reloads
     * channels.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(radioStateMuteBroadCastReceiver, new IntentFilter("radio.state.changed.broadcastutw"));

        Log.d(TAG, "onResume");
        // Lets the automatic reselection after loading replay the current channel even though its
        // position has not changed.
        mIsInitClick = true;
        mDontSendStopStat = false;
        mParentalProtectManager = new ParentalProtectManager();
        mPlayerLauncher = new PlayerLauncher();
        mFloatingButtonsManager = new FloatingButtonsManager(this, mRoot, mPlayerLauncher);

        setLongClickListeners();


        addVideoView();

        mSlideMenu.setItemChecked(AppFactory.getFeatureManager().getMainTabletMenuPosition(), true);

        if(AppFactory.getFeatureManager().chromeCastEnable() && mCastContext != null) {
            if (mCastContext.getSessionManager().getCurrentCastSession() != null
                    && mCastContext.getSessionManager().getCurrentCastSession().isConnected()) {
                mCastSession = mCastContext.getSessionManager().getCurrentCastSession();

                if(mCastConnectionListener != null) {
                    mCastConnectionListener.onApplicationConnected(mCastContext.getSessionManager().getCurrentCastSession());
                }
                mCastingId = CastState.getInstance().getCastingId();
                if (mAllChannels != null) {
                    // Example: if mCastingId matches row 4, that row becomes current; an empty id
                    // or no match leaves row 0.
                    int castingPosition = 0;
                    if (!"".equals(mCastingId)) {
                        for (int i = 0; i < mAllChannels.size(); i++) {
                            if (mAllChannels.get(i).getId().equals(mCastingId)) {
                                castingPosition = i;
                                break;
                            }
                        }
                    }
                    mCurrentChannelPosition = castingPosition;
                    mCurrentItem = mAllChannels.get(mCurrentChannelPosition);
                    mCurrentChannelTextView.setText(mAllChannels.get(castingPosition).getTitle());
                    mChannelsList.setItemChecked(castingPosition, true);
                    // Emptied so loadChannels does not apply the same restore again.
                    mCastingId = "";
                }
            } else {
                updateMiniPlayer(true);
            }
        }

        if (mChannelPlayerIsStarted && mCurrentDestination == 0) {
            mChannelPlayerIsStarted = false;
            mIsInitClick = false;
            // Posted on a Handler created here, so it runs 500 ms later on this thread.
            // isActivityAlive is checked again because the activity may have gone by then.
            // mChannelPlayerIsStarted is already cleared, so the replay happens once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isActivityAlive()) {
                            mVideoView.setProgressView(mVideoProgress);
                            mVideoView.setDataSource(MainActivity.this, mCurrentItem.getMediaUrl());
                            if (mCurrentDestination == 0) {
                                mVideoView.play();
                                mStatisticController.onPlay();
                            }
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "onResume: ", e);
                    }
                }
            }, 500);
        } else {
            loadChannels();
        }

        // Applies the mute state to the freshly created video view.
        applyCurrentMuteState();
        mLeftMainPageListAdapter.notifyDataSetChanged();
        mMidMainPageListAdapter.notifyDataSetChanged();
        mRightMainPageListAdapter.notifyDataSetChanged();

        // A subscription change that arrived while the activity was not alive is handled here, the
        // same way onSubscriptionUpdated handles it directly.
        if (isSubscriptionUpdated) {
            isSubscriptionUpdated = false;
            mChannelProgress.setVisibility(View.VISIBLE);
            mNewProgress.setVisibility(View.VISIBLE);
            mPopularProgress.setVisibility(View.VISIBLE);
            mRecommendProgress.setVisibility(View.VISIBLE);
            loadData();
            loadChannels();
            if (mCurrentChannelPosition != -1 && mAllChannels != null) {
                performChannelItemClick(mCurrentChannelPosition);
            }
        }
    }

    /**
     * Does nothing if a view exists. A new view fills mFrameVideoLayout and, if it starts unmuted,
     * requests audio focus.
     */
    private void addVideoView() {
        if (mVideoView == null) {
            mVideoView = new TextureVideoView(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mVideoView.setLayoutParams(lp);
            mFrameVideoLayout.addView(mVideoView);
            if (!mVideoView.isMuted()) {
                mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * Requires mCurrentItem. Local playback uses mVideoView without a null check, so callers
     * create the view first, as loadMedia does. Remote playback is skipped while mIsInitClick is
     * true; in both cases the flag is cleared afterwards.
     */
    private void playStream() {
        Log.d(TAG, "playStream() called");
        if (mCurrentItem != null) {
            mMiniPlayerState = 0;
            mStatisticController.onPlay();
            if (mCurrentDestination == 0) {
                Log.d(TAG, "playStream: play local");
                // Applies the muted state in case the view was recreated unmuted.
                if (mIsMuted && !mVideoView.isMuted()) {
                    mVideoView.mute();
                }
                mVideoView.play();
            } else if (!mIsInitClick) {
                Log.d(TAG, "playStream: play remote");
                playRemoteVideo();
            }
            mIsInitClick = false;
        }
    }

    private void playRemoteVideo() {
        if (!isActivityAlive())
            return;
        Log.d(TAG, "playRemoteVideo() called");
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        Log.d(TAG, "playRemoteVideo: remoteMediaClient " + remoteMediaClient);
        if (remoteMediaClient != null) {
            // Autoplay is on. The callback waits up to 3 seconds and then records in CastState the
            // cast content and the channel id, which onResume later reads back.
            remoteMediaClient.load(buildMediaInfo(), true).setResultCallback(
                    new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                        @Override
                        public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                            Log.d(TAG, "onResult() called with: mediaChannelResult = [" + mediaChannelResult + "]");

                            CastState.getInstance().setCastContent(4);
                            CastState.getInstance().setCastingId(mCurrentItem.getId());
                        }
                    }, 3, TimeUnit.SECONDS);
        }
    }

    /**
     * Describes the current channel to the receiver as a live HLS stream from its stored media URL
     * string. The subtitle is the item name, or the first upcoming show's name if the name is
     * null: with no name and shows [News, Sport], the subtitle is News.
     */
    private MediaInfo buildMediaInfo() {
        Log.d(TAG, "buildMediaInfo: " + mCurrentItem.toString());
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        if (mCurrentItem.getImagePath() != null){
            movieMetadata.addImage(new WebImage(Uri.parse(mCurrentItem.getImagePath())));
        }
        movieMetadata.putString(MediaMetadata.KEY_TITLE, mCurrentItem.getTitle());
        if (mCurrentItem.getName() == null && !mCurrentItem.getNextShows().isEmpty()){
            String currentShowTitle = ((NextShowEntity) mCurrentItem.getNextShows().get(0)).getName();
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, currentShowTitle);
        } else {
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, mCurrentItem.getName());
        }

        MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(mCurrentItem.getMediaUrlString())
                .setContentType("application/x-mpegURL")
                .setMetadata(movieMetadata);
        mediaInfoBuilder.setStreamType(MediaInfo.STREAM_TYPE_LIVE);
        return mediaInfoBuilder.build();
    }

    /**
     * Returns null unless a session exists and is connected.
     */
    private RemoteMediaClient getRemoteClient(){
        if (mCastSession != null && mCastSession.isConnected()) {
            return mCastSession.getRemoteMediaClient();
        } else {
            return null;
        }
    }



    /**
     * Reports a player stop unless the activity is going behind the full-screen player.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mStatisticController != null && !mDontSendStopStat) {
            mStatisticController.onPlayerStop();
            mDontSendStopStat = false;
        }
        Log.d(TAG, "onStop");
    }

    /**
     * Reports play whenever the activity becomes visible, pairing with the stop sent from onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mStatisticController != null) {
            mStatisticController.onPlay();
        }
        Log.d(TAG, "onStart");
    }

    /**
     * Fetches all channels and keeps the first block as mAllChannels. It restores the selected row
     * from mCastingId, fills the app-wide channel-number map and the adapter, then picks a channel
     * through onClickCheckedChannel. The spinner is attached to the video view even when the list
     * comes back empty.
     */
    public void loadChannels() {
        mChannelsService.getAllChannels("0", new retrofit.Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> itemsListEntities, Response response) {
                if (!isActivityAlive())
                    return;
                mChannelProgress.setVisibility(View.GONE);

                if (mCurrentDestination == 0 && mVideoView != null) {
                    mVideoView.setProgressView(mVideoProgress);
                }


                if (itemsListEntities == null || itemsListEntities.size() == 0) {
                    return;
                }
                mAllChannels = itemsListEntities.get(0).getItems();

                // Restore current channel
                if (!StringUtils.nullOrEmpty(mCastingId)) {
                    for (int i = 0; i < mAllChannels.size(); i++) {
                        if (mCastingId.equals(mAllChannels.get(i).getId())) {
                            mCurrentChannelPosition = i;
                            break;
                        }
                    }
                }
                // Position 0 counts as no selection. Example: a restored row 5 stays 5, but 0
                // becomes -1, and onClickCheckedChannel then picks the first free channel.
                if (mCurrentChannelPosition != 0) {
                    Log.d(TAG, "Restore channel #:" + mCurrentChannelPosition);
                } else {
                    mCurrentChannelPosition = -1;
                }

                for (int i = 0; i <= mAllChannels.size() - 1; i++) {

                    // Records each channel's row index under its channel number in the shared
                    // channelsMap.
                    OllTvApplication.channelsMap.put(mAllChannels.get(i).getChannelNumber(), i);
                }
                mChannelAdapter.swapData(mAllChannels);
                onClickCheckedChannel();

                if(AppFactory.getFeatureManager().needToShowRateDialog()){
                    new AppRater(MainActivity.this).showPopupIfNeeded();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Can't get channels list " + error.getMessage());
            }
        });
    }

    /**
     * The same PlayPause broadcast goes out in both cases; only the button state differs. Starting
     * radio also mutes the preview first.
     */
    @Override
    protected void setMiniPlayerListener() {
        mMiniPlayerButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsRadioPlaying) {
                    mMiniPlayerButton.setActivated(false);
                    sendBroadcast(new Intent("Oll.Radio.Remote.Views.Broadcast.PlayPauseutw"));
                } else {
                    mMiniPlayerButton.setActivated(true);
                    if (!mIsMuted) {
                        muteVideo();
                    }
                    sendBroadcast(new Intent("Oll.Radio.Remote.Views.Broadcast.PlayPauseutw"));
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // Checks run in short-circuit order: the floating-button manager first, then the gesture
        // detector, and normal view dispatch only if neither consumes the event.
        return (mFloatingButtonsManager != null && mFloatingButtonsManager.dispatchTouchEvent(event)) || mGestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    /**
     * Reuses the current position, or the first free channel when there is none. The click runs
     * only if that changes the position or a resume has set mIsInitClick. Zeroing the tap time
     * stops the user's next tap from counting as a double tap.
     */
    public void onClickCheckedChannel() {
        int position;
        mTimeOfLastClickOnChannelItem = 0;
        if (mCurrentChannelPosition == -1) {
            position = getFirstFreeChannel();
        } else {
            position = mCurrentChannelPosition;
        }
        if (mCurrentChannelPosition != position || mIsInitClick) {
            performChannelItemClick(position);
        }
        mChannelAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first free row, or 0 if none is free; mAllChannels must already be loaded.
     */
    private int getFirstFreeChannel() {
        for (int i = 0; i < mAllChannels.size(); i++) {
            if (mAllChannels.get(i).isFree()) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Aligns all four edges with the video frame, so a banner covers exactly the preview area. The
     * rules rely on mFrameVideoLayout having an id.
     */
    public RelativeLayout.LayoutParams getTvPreviewRelativeParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, mFrameVideoLayout.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mFrameVideoLayout.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, mFrameVideoLayout.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mFrameVideoLayout.getId());
        return layoutParams;
    }

    /**
     * Statistics see a live stream at position 0 that is never own TV, and exit statistics cannot
     * be switched off because the setter ignores its argument.
     */
    @Override
    public boolean isLiveStream() {
        return true;
    }

    @Override
    public long getCurrentPositionInSeconds() {
        return 0;
    }

    @Override
    public void setDoNotWriteExitStat(boolean doNotWriteExitStat) {

    }

    @Override
    public boolean doNotWriteExitStat() {
        return false;
    }

    @Override
    public boolean isOwnTv() {
        return false;
    }

    /**
     * Called by cast code and internally by castIsConnected and updateMiniPlayer. This class
     * treats 0 as local.
     */
    @Override
    public void updatePlaybackLocation(int location) {
        mCurrentDestination = location;
    }


    /**
     * Adds one step to the base listener: remembering the pressed row for onUpdatePreviewState.
     */
    private class ChannelItemLongClickListener extends FloatingButtonsLongClickListener{

        public ChannelItemLongClickListener(IAdapterForFloatingButtons listAdapter, boolean isPlayable, boolean isControllable, boolean isFavorable, ContentType contentType, FloatingButtonsManager floatingButtonsManager) {
            super(listAdapter, isPlayable, isControllable, isFavorable, contentType, floatingButtonsManager);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            mLongClickedChannelPosition = position;
            return super.onItemLongClick(parent, view, position, id);
        }
    }

    /**
     * Releases what onCreate registered: adapter and activity bus subscriptions, cast icons and
     * audio focus. Statistics get a final stop.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();

        if (mStatisticController != null) {
            mStatisticController.onPlayerStop();
        }
        mLeftMainPageListAdapter.unregisterFromBusEvents();
        mMidMainPageListAdapter.unregisterFromBusEvents();
        mRightMainPageListAdapter.unregisterFromBusEvents();
        BusProvider.getInstance().unregister(this);
        mCastIconsPresenter.onDestroy();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    /**
     * Acts only after a channel long-press. If the event's id matches the currently selected
     * channel, the long-pressed row is clicked again so its banner or preview updates.
     */
    @Subscribe
    public void onUpdatePreviewState(ParentalStatusChangeEvent event) {
        if ((mLongClickedChannelPosition != -1) && (mAllChannels.get(mCurrentChannelPosition).getId().equals(event.getId()))) {
            performChannelItemClick(mLongClickedChannelPosition);
        }
    }

    /**
     * While the activity is not alive, only a flag is set for onResume. Otherwise the spinners
     * show again and lists and channels reload. performChannelItemClick runs immediately on the
     * adapter's current items, before the new channel list arrives.
     */
    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        if (!isActivityAlive()) {
            isSubscriptionUpdated = true;
        } else {
            mChannelProgress.setVisibility(View.VISIBLE);
            mNewProgress.setVisibility(View.VISIBLE);
            mPopularProgress.setVisibility(View.VISIBLE);
            mRecommendProgress.setVisibility(View.VISIBLE);
            loadData();
            loadChannels();
            if (mCurrentChannelPosition != -1 && mAllChannels != null) {
                performChannelItemClick(mCurrentChannelPosition);
            }
        }
    }

    /**
     * Sends a final statistics stop when the app's task is removed.
     */
    @Subscribe
    public void onTaskRemoved(TaskIsRemovedEvent event){
        Log.d(TAG, "onTaskRemoved() called with: event = [" + event + "]");
        if(mStatisticController != null){
            mStatisticController.onPlayerStop();
        }
    }

    /**
     * Both handlers return false and so do not consume the event themselves.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A confirmed single tap on the video, not on the mute button, of a paid channel opens the
         * upsell, but only when tariffs info or in-app subscriptions are enabled. The subscription
         * is passed only when it has a subscription id; otherwise null is passed.
         */
        @Override
        public boolean onSingleTapConfirmed( MotionEvent e ) {
            Log.d(TAG, "onSingleTapConfirmed: " );
            int x = (int) e.getX();
            int y = (int) e.getY();
            if ((AppFactory.getFeatureManager().hasTariffsInfo() || AppFactory.getFeatureManager().hasInappSubs()) &&
                    mVideoView != null &&
                    mCurrentItem != null &&
                    !mCurrentItem.isFree() &&
                    TouchUtils.touchIsInsideOfView(mVideoView, x, y) &&
                    !TouchUtils.touchIsInsideOfView(mMuteButton, x, y)) {
                if (mCurrentItem != null
                        && mCurrentItem.getSubscription() != null
                        && mCurrentItem.getSubscription().getSubsID() != null) {
                    AppFactory.getSolutionManager().onUpsellBunnerClicked(MainActivity.this, mCurrentItem.getSubscription());
                } else {
                    AppFactory.getSolutionManager().onUpsellBunnerClicked(MainActivity.this, null);
                }
            }
            return false;
        }

        /**
         * Works like a double tap in the channel list. If the stream is not loaded yet, the
         * request waits for loadMedia.
         */
        @Override
        public boolean onDoubleTap( MotionEvent e ) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            if (mVideoView != null && TouchUtils.touchIsInsideOfView(mVideoView, x, y) && !TouchUtils.touchIsInsideOfView(mMuteButton, x, y)) {
                //Handling double click
                mAttemptToStartPlayer = true;
                if ( mChannelIsLoaded ) {
                    startPreviewInFullScreen();
                }
            }
            Log.d( "Double Tap", "Tapped at: (" + x + "," + y + ")" );
            return false;
        }
    }

    /**
     * Used by the new and free lists. After the parental check, VideoLibraryCardActivity opens
     * with the item id, and the item is read again at that position when access is granted.
     */
    private class VideoLibListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick( final AdapterView<?> av, View v, final int position, final long id ) {
            final ChannelVideoItemEntity entity = (ChannelVideoItemEntity) av.getItemAtPosition( position );
            Log.d( TAG, "itemClick: position = " + position + ", id = " + id );
            ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                @Override
                public void accessIsProvided() {
                    ChannelVideoItemEntity entity = (ChannelVideoItemEntity) av.getItemAtPosition( position );
                    Intent intent = new Intent( MainActivity.this, VideoLibraryCardActivity.class );
                    intent.putExtra( "ID", entity.getId() );
                    startActivity( intent );
                }
            };
            SocialButtonsController.checkIfUnderParentalControl( entity,
                    MainActivity.this,
                    parentalCallback );
        }

    }

}
