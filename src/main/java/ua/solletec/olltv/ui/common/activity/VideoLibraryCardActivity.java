/*
 * Shows the detail card for one video-library title: text metadata, poster, blurred background,
 * gallery posters, trailer and play controls, and a season/episode picker for series. The title id
 * comes from the intent extra under sId. Each onResume sends two parallel Retrofit requests, the
 * card (Movie) and the media details (MediaEntityDetails), and whichever answer arrives second
 * merges the two and wires the play action. A side "best" list is loaded as well. Otto bus events,
 * a per-second countdown Timer and tablet-only width animators for the series side lists update
 * the shared mMovie/mSeriesInfo state and the layout after loading.
 */
package ua.solletec.olltv.ui.common.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.MoviesService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.VideoLibraryService;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.entities.Movie;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.entities.series.Episode;
import ua.solletec.olltv.entities.series.Season;
import ua.solletec.olltv.entities.series.SeriesInfo;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.event.fabric.SubscriptionPurchaseEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.adapters.MainPageListAdapter;
import ua.solletec.olltv.ui.common.adapters.MainPagePosterListAdapter;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.GenreSelectionActivity;
import ua.solletec.olltv.ui.phone.adapters.VLCardPosterGridAdapter;
import ua.solletec.olltv.ui.tablet.activity.ActivityWithMenu;
import ua.solletec.olltv.ui.tablet.adapters.videocard.VideoCardPostersAdapter;
import ua.solletec.olltv.ui.tablet.adapters.videocard.VideoCardSeriesAdapter;
import ua.solletec.olltv.utils.DateUtils;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.ImageUtils;
import ua.solletec.olltv.utils.LanguageController;
import ua.solletec.olltv.utils.LanguageUtils;
import ua.solletec.olltv.utils.SocialButtonsController;
import ua.solletec.olltv.utils.StringUtils;
import ua.solletec.olltv.utils.UpsellUtils;

/**
 * Works as a FloatingButtonsContainer, so the floating-buttons manager created for the best list
 * is reachable through getFloatingButtonsManager and receives touch events first through
 * dispatchTouchEvent.
 */
public class VideoLibraryCardActivity extends ActivityWithMenu implements FloatingButtonsContainer {

    /**
     * Intent extra key that carries the title id as a String; onResume, updateData and the
     * best-list click handler all read or write it.
     */
    public static final String sId = "ID";
    /**
     * Duration, in milliseconds, given to every ValueAnimator that widens or narrows the drawer
     * root and the two series side lists.
     */
    private static final int mAnimationDuration = 250; //ms
    /**
     * Bundle key under which onSaveInstanceState stores mMovie and onRestoreInstanceState reads it
     * back; SERIES_INFO below plays the same role for mSeriesInfo.
     */
    private static final String MOVIE = "MOVIE";
    private static final String SERIES_INFO = "SERIES_INFO";
    private static final String TAG = VideoLibraryCardActivity.class.getSimpleName();
    @InjectView(R.id.root_view)
    View mRoot;
    /**
     * Created in initService; provides the card request (getMovieCard) and the media details
     * request (getMovie) used by loadMovieInfo.
     */
    protected MoviesService mMoviesService;
    protected VideoLibraryService mVLService;
    @Optional
    @InjectView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;

    @Optional
    @InjectView(R.id.search_content_frame)
    FrameLayout mFragmentRoot;
    @Optional
    @InjectView(R.id.settings_layout)
    LinearLayout mSettingsLayout;
    @Optional
    @InjectView(R.id.upsell_layout)
    RelativeLayout mUpsellView;
    @Optional
    @InjectView(R.id.list_slidermenu)
    protected ListView mSlideMenu;
    /**
     * Replaced by a new MainPagePosterListAdapter on every loadBestList call, and handed to
     * mSocialButtonsController once data has arrived.
     */
    MainPageListAdapter mBestListAdapter;
    protected ListView mSeasonsList;
    @Optional
    @InjectView(R.id.listProgress)
    ProgressBar mListProgress;
    @Optional
    @InjectView(R.id.first_sublist)
    ListView mFirstSubList;
    /**
     * Built once, in configureSeasonsList, and then reattached on later loads; mSeriesAdapter
     * below is rebuilt on every configureSeriesList call.
     */
    private VideoCardSeriesAdapter mSeasonsAdapter;
    private VideoCardSeriesAdapter mSeriesAdapter;
    @Optional
    @InjectView(com.ukrainetv.app.R.id.best_list)
    ListView mBestView;
    @Optional
    @InjectView(R.id.rlBuyTab)
    RelativeLayout rlBuyTab;
    @Optional
    @InjectView(R.id.tvBuyText)
    TextView tvBuyText;
    @Optional
    @InjectView(R.id.tvPriceTab)
    TextView tvPriceTab;
    @Optional
    @InjectView(R.id.tvTime)
    TextView tvTime;
    @Optional
    @InjectView(R.id.tvTimeTitle)
    TextView tvTimeTitle;
    @Optional
    @InjectView(R.id.mini_player_text)
    TextView mMiniPlayerText;
    @Optional
    @InjectView(R.id.best_text_view)
    TextView mBestTextView;
    @Optional
    @InjectView(R.id.quality)
    TextView mQuality;
    @Optional
    @InjectView(R.id.quality_text)
    TextView mQualityText;
    @Optional
    @InjectView(R.id.sound)
    TextView mSound;
    @Optional
    @InjectView(R.id.sound_text)
    TextView mSoundText;
    @Optional
    @InjectView(R.id.subs)
    TextView mSubs;
    @Optional
    @InjectView(R.id.subs_text)
    TextView mSubsText;
    @Optional
    @InjectView(R.id.mini_player_button)
    ImageView mMiniPlayerButton;
    @Optional
    @InjectView(R.id.horizontal_line)
    View mMiniPlayerLine;
    @Optional
    @InjectView(R.id.player_root)
    View mMiniPlayerRoot;
    @Optional
    @InjectView(R.id.age)
    ImageView mAge;
    @InjectView(R.id.lock_img)
    protected ImageView lockImg;
    @InjectView(R.id.favorite_img)
    protected ImageView favoriteImg;
    @InjectView(R.id.share_img)
    protected ImageView shareImg;
    @Optional
    @InjectView(R.id.btnBuy)
    TextView btnBuy;

    @Optional
    @InjectView(R.id.watch)
    Button mWatch;
    @InjectView(R.id.series)
    protected Button mSeriesButton;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.poster)
    protected ImageView mPoster;
    @Optional
    @InjectView(R.id.play_icon)
    protected ImageView mPlayIcon;
    @InjectView(R.id.card_posters)
    @Optional
    RecyclerView mCardPostersRecyclerView;
    @InjectView(R.id.card_posters_view)
    @Optional
    protected GridView mCardPostersGridView;
    @InjectView(R.id.relative_root)
    RelativeLayout mRelativeRoot;
    @Optional
    @InjectView(R.id.second_sublist)
    ListView mSecondSublist;
    @InjectView(R.id.background)
    protected ImageView mBackground;
    @InjectView(R.id.film_name)
    TextView mFilmName;
    @InjectView(R.id.film_name_original)
    TextView mFilmNameOriginal;
    @InjectView(R.id.year)
    TextView mYear;
    @InjectView(R.id.genre)
    TextView mGenre;
    @InjectView(R.id.country)
    @Optional
    TextView mCountry;
    @InjectView(R.id.director)
    TextView mDirector;
    @InjectView(R.id.actors)
    TextView mActors;
    @InjectView(R.id.trailer)
    Button mTrailer;
    @InjectView(R.id.grey_background)
    ImageView mGreyBackground;
    @InjectView(R.id.year_value)
    TextView mYearValue;
    @InjectView(R.id.genre_value)
    TextView mGenreValue;
    @InjectView(R.id.country_value)
    @Optional
    TextView mCountryValue;
    @InjectView(R.id.director_value)
    TextView mDirectorValue;
    @InjectView(R.id.actors_value)
    TextView mActorsValue;
    @InjectView(R.id.poster_trolley)
    ImageView mPosterTrolley;
    @InjectView(R.id.card_description)
    TextView mCardDescription;
    @InjectView(R.id.cardProgress)
    ProgressBar mCardProgress;
    /**
     * Card data from getMovieCard; null until the first successful answer, so code reached before
     * that, such as onResume's updateButtons, checks it first.
     */
    protected Movie mMovie;
    /**
     * Built only when the card has a non-blank episodes list; every series-play path reads and
     * updates its selected season and episode positions.
     */
    protected SeriesInfo mSeriesInfo;
    protected SocialButtonsController mSocialButtonsController;
    /**
     * Items shown in the best list, kept so the long-click listener can compare an item's id with
     * mMovie's id by position.
     */
    private List<ChannelVideoItemEntity> mBestVideos;
    private FloatingButtonsManager mFloatingButtonsManager;
    /**
     * Measured width of the drawer root, set by updateSizeInfo; the two following fields add one
     * or two series-list widths to it. Example: root 1280 and list width 300 give 1580 and 1880.
     */
    private int mRootWidth;
    private int mRootPlusOneSeriesList;
    private int mRootPlusTwoSeriesList;
    /**
     * Tablet side-list animators. The "open" ones grow a width, the "close" ones shrink it, and
     * the "Second" root animators cover the step between one and two open lists. All are built in
     * createMainAnimators, createSeriesAnimators and createSeasonsAnimators.
     */
    private ValueAnimator mSecondSubListValueOpenAnimator;
    private ValueAnimator mRootValueOpenAnimator;
    private ValueAnimator mFirstSubListValueOpenAnimator;
    private ValueAnimator mFirstSubListValueCloseAnimator;
    private ValueAnimator mSecondSubListValueCloseAnimator;
    private ValueAnimator mRootValueCloseAnimator;
    private ValueAnimator mRootValueSecondOpenAnimator;
    private ValueAnimator mRootValueSecondCloseAnimator;
    /**
     * True when the series has seasons; configureSeriesList then puts episodes in the second
     * sublist, otherwise in the first.
     */
    private boolean mHasSeasons;
    /**
     * Points at whichever sublist currently shows episodes, mSecondSublist or mFirstSubList, as
     * chosen in configureSeriesList.
     */
    private ListView mSeriesList;
    /**
     * Upsell banner view, created at most once in loadBanner and then only shown or hidden.
     */
    private View mUpSellBunnerView;
    protected PlayerLauncher mPlayerLauncher;
    /**
     * Height for each gallery poster on tablets, computed in PosterLoader from the poster width
     * and the first poster's aspect ratio.
     */
    private double posterHeight;
    private VideoCardPostersAdapter postersAdapter;
    private SpacesItemDecoration mPostersItemDecoration;
    /**
     * Set by PosterLoader only after poster sizes are computed; the loader's onPostExecute calls
     * loadPosters only when it is true.
     */
    private boolean mPostersGridSizeCalculated;
    /**
     * Phone gallery poster URLs, passed whole to the full-screen pager together with the tapped
     * position.
     */
    private ArrayList<String> posters;
    /**
     * Root width minus the best list's width, from updateSizeInfo, used as the upsell banner
     * width.
     */
    private int mWidthWithoutRightList;
    private boolean isTablet;
    private SubscriptionManager mSubscriptionManager;
    /**
     * Media details from getMovie; kept so a card that arrives later can still merge them.
     */
    private MediaEntityDetails mMoviewDetails;
    /**
     * Subscription end value taken from the card; the countdown passes it to DateUtils together
     * with the current time and serverTimeDiff.
     */
    private long secondsSubscriptionEnd;
    private Timer timer;
    private AvailableToTimerTask timerTask;
    /**
     * Time offset read from shared preferences (default 0) and handed to DateUtils with every
     * remaining-time calculation.
     */
    private long serverTimeDiff;
    private boolean hasNotFreeSeasonsAndSeries;
    private boolean hasNotFreeSeries;
    private List<Season> seasonList;
    private List<Episode> episodeList;
    private String[] seasonValues;
    private String[] episodesValues;
    /**
     * Phone handler for the series button: the series is converted to a menu list and a selection
     * activity is started with request code 1; the chosen season or episode returns through
     * onActivityResult.
     */
    private View.OnClickListener mSmartOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses mSeriesInfo, which is non-null here because the series button is only wired up
            // in loadSeries after mSeriesInfo has been built.
            ArrayList<MenuListEntity> convertedMenuList = EntitiesConverter.seriesInfoToMenuList(mSeriesInfo, VideoLibraryCardActivity.this);
            Intent intent = new Intent(VideoLibraryCardActivity.this, GenreSelectionActivity.class);
            intent.putExtra("OLLTV.GenreSelectionActivity.MENU_LIST", convertedMenuList);
            intent.putExtra("GenreSelectionActivity.IS_MARKABLE", true);

            startActivityForResult(intent, 1);
        }
    };

    /**
     * Returns null; no sliding menu is provided here, and navigation goes through the drawer
     * configured in onCreate.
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
    public View getRootLayout() {
        return mRoot;
    }

    /**
     * Builds services and managers, binds views with ButterKnife, sets up the drawer, menu, mini
     * player and toolbar, and registers on the bus. No data is loaded here; onResume starts every
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once from a boolean resource; almost every layout branch in this class switches on
        // it.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        Log.d(TAG, "onCreate");
        mVLService = ServiceGenerator.createService(VideoLibraryService.class);
        mSubscriptionManager = new SubscriptionManager();
        mPlayerLauncher = new PlayerLauncher();
        setContentView(R.layout.activity_vod_card);
        ButterKnife.inject(this);
        // Runs right after ButterKnife.inject, because it touches the injected favourite and lock
        // images.
        updateIconsByAuthStatus();
        setSupportActionBar(mToolbar);
        // The tablet poster strip stays invisible until loadPosters makes it visible with computed
        // sizes.
        if (isTablet) {
            mCardPostersRecyclerView.setVisibility(View.INVISIBLE);
        }
        mSocialButtonsController = new SocialButtonsController(this.favoriteImg, this.lockImg, this.shareImg, ContentType.Movie);

        configureDrawerLayout(mDrawerLayout);
        configureSlideMenu(mSlideMenu, mDrawerLayout);
        setMiniPlayerLayouts(mMiniPlayerButton, mMiniPlayerText, mMiniPlayerLine, mMiniPlayerRoot);
        configureMiniPlayer();
        mIsShowingContent = true;
        mIsShowingToolbarLogo = true;
        // Marks the video-library entry in the side menu, at index 2 on tablets and 1 on phones;
        // phones are also locked to portrait.
        if (isTablet) {
            mSlideMenu.setItemChecked(2, true);
        } else {
            mSlideMenu.setItemChecked(1, true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must run before onResume, which calls loadMovieInfo and so needs mMoviesService.
        initService();
        mSocialButtonsController = new SocialButtonsController(this.favoriteImg, this.lockImg, this.shareImg, ContentType.Movie);
        String id = getIntent().getStringExtra(sId);
        configureActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        updateToggleToArrow();
        // Registration lets the @Subscribe methods below receive favourite, parental and
        // subscription events; onDestroy unregisters.
        BusProvider.getInstance().register(this);
    }

    /**
     * Re-enables controls disabled by their last click, fixes the age badge visibility, and
     * reloads both the best list and the card every time the activity comes back to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The watch and trailer handlers make their buttons unclickable once tapped; clickability
        // comes back only here.
        mWatch.setClickable(true);
        mTrailer.setClickable(true);
        // On tablets the age badge is shown only when the 10-inch flag is set; phones keep the
        // layout's own visibility.
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (!getResources().getBoolean(R.bool.is10inchTab)) {
                mAge.setVisibility(View.GONE);
            } else {
                mAge.setVisibility(View.VISIBLE);
            }
        }


        if (mSubscriptionManager == null) {
            mSubscriptionManager = new SubscriptionManager();
        }

        if (mPlayerLauncher == null) {
            mPlayerLauncher = new PlayerLauncher();
        }

        // mMovie can already be set from onRestoreInstanceState, which the framework calls before
        // onResume, or from an earlier load.
        if (mMovie != null) {
            //we'll have to update favorite/protected states (and change button icons accordingly)
            updateButtons();
        }

        // mBestView is optional in the layout; when it is absent neither the best list nor its
        // click handler is set up.
        if (mBestView != null) {
            if (mListProgress != null) {
                mListProgress.setVisibility(View.VISIBLE);
            }

            loadBestList();
            setBestListListener();
        }

        // The id is reread from the intent on every resume, so the same title is fetched again
        // each time.
        String id = getIntent().getStringExtra(sId);
        loadMovieInfo(id);
    }

    @Override
    public void configureActionBar() {
        super.configureActionBar();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(false);
        getSupportActionBar().setTitle("");

    }

    /**
     * Reads mMovie's title, so it may only run once the card has loaded.
     */
    @Override
    protected void reConfigActionBar() {
        super.reConfigActionBar();

        getSupportActionBar().setDisplayShowCustomEnabled(false);
        setIsCustomTitleEnabled(true);
        setAndShowCustomTitle(mMovie.getTitle());
    }

    /**
     * Favourite and parental-lock buttons are enabled only for an authorized user, as reported by
     * ApiParamsHolder.
     */
    private void updateIconsByAuthStatus() {

        boolean isUserAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
        favoriteImg.setEnabled(isUserAuthorized);
        lockImg.setEnabled(isUserAuthorized);
    }

    /**
     * Movie and SeriesInfo go into the bundle as Serializable objects and come back in
     * onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(MOVIE, mMovie);
        outState.putSerializable(SERIES_INFO, mSeriesInfo);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            mMovie = (Movie) savedInstanceState.getSerializable(MOVIE);
            mSeriesInfo = (SeriesInfo) savedInstanceState.getSerializable(SERIES_INFO);
        }
    }

    /**
     * Runs after best-list data has arrived, since it casts the list's adapter to
     * IAdapterForFloatingButtons; each call builds a new manager, replacing the one that
     * dispatchTouchEvent uses.
     */
    protected void configureFloatingButtons() {
        mFloatingButtonsManager = new FloatingButtonsManager(this, mDrawerLayout, mPlayerLauncher);
        // The three true flags are the playable, controllable and favorable arguments of the
        // listener's constructor.
        mBestView.setOnItemLongClickListener(new LongClickListenerWithAdditionalButtons((IAdapterForFloatingButtons) mBestView.getAdapter(),
                true, true, true, ContentType.Movie, mFloatingButtonsManager));
        mFloatingButtonsManager.setContentType(ContentType.Movie);
    }

    /**
     * Opens another card activity for the tapped best-list item, but only after the
     * parental-control check grants access.
     */
    private void setBestListListener() {
        mBestView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {
                Log.d(TAG, "itemClick: position = " + position + ", id = " + id);

                final ChannelVideoItemEntity entity = (ChannelVideoItemEntity) av.getItemAtPosition(position);

                // accessIsProvided starts a new instance of this same activity with the tapped
                // item's id, stacking it over the current card.
                ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {
                        Intent intent = new Intent(VideoLibraryCardActivity.this, VideoLibraryCardActivity.class);
                        intent.putExtra(VideoLibraryCardActivity.sId, entity.getId());
                        startActivity(intent);
                    }
                };

                SocialButtonsController.checkIfUnderParentalControl(entity, VideoLibraryCardActivity.this, parentalCallback);
            }
        });
    }

    /**
     * Sizes the background image to the root and, when the blur feature is on, downloads the first
     * poster off the UI thread, blurs it, saves it to a file and loads that file into mBackground.
     */
    protected void loadBackground() {
        ArrayList<String> posters = mMovie.getPosters();
        if (posters != null && posters.size() > 0) {
            final String firstUrl = posters.get(0);
            if (firstUrl != null) {
                int width = 0;
                // mRootWidth stays 0 until updateSizeInfo runs on window focus; until then the
                // drawer's measured width is used directly.
                if (mRootWidth == 0) {
                    width = mDrawerLayout.getMeasuredWidth();
                } else {
                    width = mRootWidth;
                }
                final int height = mDrawerLayout.getMeasuredHeight();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                mBackground.setLayoutParams(lp);
                // Without the blur feature only the layout params are set and no image is loaded.
                if (AppFactory.getFeatureManager().vodContentHasBlur()) {
                    final int finalWidth = width;
                    // doInBackground runs the network download off the UI thread; onPostExecute
                    // runs on the UI thread and does the blur there.
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] pParams) {
                            Bitmap bitmap = ImageUtils.getBitmapFromURL(firstUrl);
                            return bitmap;
                        }

                        @Override
                        protected void onPostExecute(Object pObjects) {
                            Bitmap bitmap = (Bitmap) pObjects;
                            Bitmap blurredBitmap = ImageUtils.blur(bitmap, VideoLibraryCardActivity.this, R.color.background_color, height, finalWidth);
                            Log.d(TAG, "Blur is created");
                            // The same file name is used for every card, so each load overwrites
                            // the previous background file.
                            final String imgPath = getFilesDir() + "/video_card_background.png";
                            Log.d(TAG, "onPostExecute: imgPath " + imgPath);
                            // Once the save task finishes, its onPostExecute hands the file to
                            // Picasso.
                            new SaveBackground(imgPath, blurredBitmap) {
                                @Override
                                protected void onPostExecute(Void pVoid) {
                                    super.onPostExecute(pVoid);
                                    // NO_CACHE skips Picasso's memory cache, so the file just
                                    // rewritten is read again instead of a cached earlier image.
                                    Picasso.with(VideoLibraryCardActivity.this)
                                            .load("file:" + imgPath)
                                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                                            .into(mBackground);
                                }
                            }.execute();

                        }
                    }.execute();
                }

            }
        }
    }

    /**
     * Sets a new empty adapter at once and fills it asynchronously with the first block returned
     * for the solution manager's free id.
     */
    protected void loadBestList() {
        Log.i(TAG, "loadBestList");

        mBestListAdapter = new MainPagePosterListAdapter("Video Card adapter");
        ApiUtils.getBuilder().setListNames("free");
        mBestView.setAdapter(mBestListAdapter);

        // The callback may arrive after the activity has finished, hence the isActivityAlive check
        // before any view is touched.
        mVLService.getVideosList(AppFactory.getSolutionManager().getFreeID(), new retrofit.Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> itemsListEntities, Response response) {
                if (isActivityAlive()) {

                    // Only the first ItemsListEntity is used; an empty or null answer hides the
                    // progress bar and leaves the list empty.
                    ItemsListEntity result = null;
                    if (itemsListEntities != null && itemsListEntities.size() > 0) {
                        result = itemsListEntities.get(0);
                    }

                    mListProgress.setVisibility(View.GONE);
                    Log.d(TAG, "onCreate rightMainPageListAdapter is showHideUi");
                    if (result != null) {
                        mBestTextView.setText(result.getBlockTitle());
                        mBestTextView.setVisibility(View.VISIBLE);
                        mBestVideos = result.getItems();
                        mBestListAdapter.swapData(result.getItems());
                        // Floating buttons and social buttons are attached only after data
                        // arrives, because both work through the filled adapter.
                        configureFloatingButtons();
                        mSocialButtonsController.setAdapter(mBestListAdapter);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Can't get recommended data.", error);
            }
        });
    }

    private void initService() {
        mMoviesService = ServiceGenerator.createService(MoviesService.class);
    }

    /**
     * Requests the card and the media details in parallel and renders the card on arrival. The id
     * must parse as a decimal integer, since Integer.parseInt is called on it after the card
     * request has been sent.
     */
    protected void loadMovieInfo(String id) {
        // Card callback: sets mMovie, handles the buy UI and countdown, builds SeriesInfo, starts
        // the poster loading and then fills every section of the screen.
        mMoviesService.getMovieCard(id, new retrofit.Callback<Movie>() {
            @Override
            public void success(Movie movie, Response response) {
                if (isActivityAlive()) {
                    if (mCardProgress != null) {
                        mCardProgress.setVisibility(View.GONE);
                    }

                    if (mPlayIcon != null) {
                        mPlayIcon.setVisibility(View.VISIBLE);
                    }

                    // Replaces any earlier or restored movie; everything below reads the new
                    // instance.
                    mMovie = movie;

                    //Subscr info feature

                    if (AppFactory.getFeatureManager().cardSubscrPurchaseEnable()) {
                        // The buy button is shown only when the title is not free but is premium;
                        // otherwise the buy views are hidden.
                        secondsSubscriptionEnd = movie.getSubscriptionAvailableTo();
                        if (!mMovie.isFree() && mMovie.isPremium()) {
                            // Applies the language setting from shared preferences to the
                            // resources before the price strings below are formatted.
                            LanguageController.configureLanguage(getSharedPreferences("UTW.TV.PREFS.FILE", Activity.MODE_PRIVATE), getResources());
                            if (tvBuyText != null) {
                                tvBuyText.setVisibility(View.VISIBLE);
                            }

                            if (isTablet && rlBuyTab != null) {
                                rlBuyTab.setVisibility(View.VISIBLE);
                            }

                            if (btnBuy != null) {
                                btnBuy.setVisibility(View.VISIBLE);

                                if (isTablet) {
                                    // Tablets put the formatted price into the separate tvPriceTab
                                    // view; phones write it into the buy button itself.
                                    tvPriceTab.setText(String.format(getResources().getString(R.string.video_card_buy_button_text_tab), String.valueOf(mMovie.getSubscription().getPrice())));
                                } else {
                                    btnBuy.setText(String.format(getResources().getString(R.string.video_card_buy_button_text), String.valueOf(mMovie.getSubscription().getPrice())));
                                }

                                btnBuy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Authorized users go to the purchase card with the film
                                        // id and its subscription; others go to login. Both paths
                                        // first post a SubscriptionPurchaseEvent with different
                                        // flags.
                                        if (ApiParamsHolder.getHolder().getAuthorizationStatus()) {
                                            if (mMovie.getSubscription() != null) {
                                                BusProvider.getInstance().post(new SubscriptionPurchaseEvent(true, mMovie.getSubscription(), false, false, false));
                                                Intent intent = new Intent(VideoLibraryCardActivity.this, SubscrPurchaseCardActivity.class);
                                                intent.putExtra("extra_card_purchase_film_id", mMovie.getId());
                                                intent.putExtra("extra_card_purchase", mMovie.getSubscription());
                                                startActivity(intent);
                                            }
                                        } else {
                                            BusProvider.getInstance().post(new SubscriptionPurchaseEvent(true, mMovie.getSubscription(), false, true, false));
                                            Intent intent = new Intent(VideoLibraryCardActivity.this, OllLoginActivity.class);
                                            startActivity(intent);

                                        }
                                    }
                                });
                            }
                        } else {
                            if (tvBuyText != null) {
                                tvBuyText.setVisibility(View.GONE);
                            }
                            if (btnBuy != null) {
                                btnBuy.setVisibility(View.GONE);
                            }

                            if (isTablet && rlBuyTab != null) {
                                rlBuyTab.setVisibility(View.GONE);
                            }
                        }

                        // Offset read from the shared preferences file, defaulting to 0 when
                        // nothing has been stored under the key.
                        serverTimeDiff = getSharedPreferences("UTW.TV.PREFS.FILE", Activity.MODE_PRIVATE).
                                getLong("prefs.time.diff", 0);

                        boolean isPurchased;
                        // Counts as purchased when the title is free and premium and its
                        // available-to value is not -1; only then can the countdown appear.
                        if(mMovie.isFree() && mMovie.isPremium() && mMovie.getSubscriptionAvailableTo() != -1) {
                            isPurchased = true;
                        } else {
                            isPurchased = false;
                        }

                        long mSecondsLeft = DateUtils.getMillisecondsLeftSubscription(System.currentTimeMillis(),secondsSubscriptionEnd, serverTimeDiff);

                        // Example: purchased with 3,725,000 ms left shows the timer views and
                        // schedules ticks every 1000 ms after a 1000 ms delay; with 0 or less the
                        // views are hidden.
                        if (isPurchased && mSecondsLeft > 0) {
                            tvTimeTitle.setVisibility(View.VISIBLE);
                            tvTime.setVisibility(View.VISIBLE);
                            // Cancelling first keeps a reload from leaving two timers updating the
                            // same text view.
                            if (timer != null) {
                                timer.cancel();
                            }

                            timer = new Timer();
                            timerTask = new AvailableToTimerTask();
                            timer.schedule(timerTask, 1000, 1000);
                        } else {
                            tvTimeTitle.setVisibility(View.GONE);
                            tvTime.setVisibility(View.GONE);
                        }
                    }

                    // A non-null episodes list switches the social buttons to Series content, even
                    // before the list is checked for blankness.
                    mSocialButtonsController.setContentType(mMovie.getEpisodesList() != null ? ContentType.Series : ContentType.Movie);
                    // If the details answer came first, merge now and wire play; otherwise the
                    // details callback does both when it arrives.
                    if (mMoviewDetails != null) {
                        mMovie.mergeDetails(mMoviewDetails);

                        setPlayListener();
                    }

                    // SeriesInfo is built only for a non-blank episodes list; otherwise
                    // mSeriesInfo keeps its previous value, which may be null.
                    if (mMovie.getEpisodesList() != null && !mMovie.getEpisodesList().isBlank()) {
                        mSeriesInfo = new SeriesInfo(mMovie.getId(), mMovie.getTitle(), mMovie.getEpisodesList());
                    }

                    // Tablets size the poster strip in a background PosterLoader first; phones
                    // fill the grid directly.
                    if (mMovie.getPosters() != null && mMovie.getPosters().size() != 0) {
                        if (isTablet) {
                            new PosterLoader() {
                                @Override
                                protected void onPostExecute(Void pVoid) {
                                    if (isActivityAlive()) {
                                        // Posters load only when the loader finished its size
                                        // calculation; an undecodable first poster leaves the flag
                                        // false and the strip empty.
                                        if (mPostersGridSizeCalculated) {
                                            loadPosters();
                                        }
                                    }
                                }
                            }.execute();
                        } else {
                            loadPosters();
                        }
                    } else {
                        if (isTablet) {
                            mCardPostersRecyclerView.setVisibility(View.GONE);
                        } else {
                            mCardPostersGridView.setVisibility(View.GONE);
                        }
                    }

                    // Takes the first episode of season 0 when seasons exist, or the first item of
                    // the flat list otherwise, and records whether it is paid.
                    if (mMovie.getEpisodesList() != null && !mMovie.getEpisodesList().isBlank()) {
                        List<Episode> firstSeason = mMovie.getEpisodesList().hasSeasons() ? mMovie.getEpisodesList().getEpisodesOfSeason(0) : null;
                        hasNotFreeSeasonsAndSeries = firstSeason != null && !firstSeason.get(0).isFree();
                        hasNotFreeSeries = !mMovie.getEpisodesList().hasSeasons() && !mMovie.getEpisodesList().getList().get(0).isFree();
                    }

                    // Order matters: loadMainPoster reads sizes that updateSizeInfo may have set,
                    // and loadSeries builds animators from the current widths.
                    loadTextData();
                    loadMainPoster();
                    loadBackground();
                    loadSeries();
                    setTrailerListener();
                    loadAgeImage();
                    if (isTablet) {
                        // HD quality is shown only on tablets.
                        loadQualityInfo(mMovie.getHd());
                    }
                    updateButtons();
                    // Listeners are bound to the fresh mMovie, so favourite and lock taps act on
                    // the title just loaded.
                    mSocialButtonsController.setButtonsListeners(mMovie, VideoLibraryCardActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Movie info for card is NOT showHideUi.", error);
            }
        });

        // Throws NumberFormatException for a missing or non-numeric id.
        int movieId = Integer.parseInt(id);
        // Details callback: merges with the card if it is already present, then fills the audio
        // and, on tablets, the subtitle rows.
        mMoviesService.getMovie(movieId, new retrofit.Callback<MediaEntityDetails>() {
            @Override
            public void success(MediaEntityDetails movie, Response response) {
                if (isActivityAlive()) {
                    Log.i(TAG, "Movie media info for card is showHideUi " + movie);
                    Log.d(TAG, "getMovie - " + response.getUrl());

                    mMoviewDetails = movie;
                    // If the card has not arrived yet, the card callback does the merge later
                    // through mMoviewDetails.
                    if (mMovie != null) {
                        mMovie.mergeDetails(mMoviewDetails);

                        setPlayListener();
                    }

                    // Track codes map to language names; codes with no name are dropped and the
                    // rest are lower-cased and then capitalized, for example a name "ENGLISH"
                    // becomes "English".
                    List<String> soundsList = new ArrayList<>();
                    List<String> audioTracks = movie.getAudioTracks();
                    if (audioTracks != null && audioTracks.size() > 0) {
                        for (int i = 0; i < audioTracks.size(); i++) {
                            String languageName = LanguageUtils.mapCodeToLanguageName(audioTracks.get(i));
                            if (!StringUtils.nullOrEmpty(languageName)) {
                                String soundListItem = languageName.toLowerCase();
                                soundsList.add(StringUtils.capitalizeFirst(soundListItem));
                            }
                        }
                        if (mSound != null) {
                            loadAudioInfo(soundsList);
                            if(soundsList.size() > 0) {
                                loadAudioInfo(soundsList);
                            }
                        }

                    }

                    // Subtitle codes are mapped the same way as audio codes, but without dropping
                    // codes that yield no name; the row is filled only on tablets.
                    if (movie.getSubtitles() != null && movie.getSubtitles().getAvailableSubtitlesCodes() != null && movie.getSubtitles().getAvailableSubtitlesCodes().size() > 0) {
                        List<String> subtitlesList = movie.getSubtitles().getAvailableSubtitlesCodes();
                        List<String> subtitlesNames = new ArrayList<>();

                        for (int i = 0; i < subtitlesList.size(); i++) {
                            String subName = StringUtils.capitalizeFirst(LanguageUtils.mapCodeToLanguageName(subtitlesList.get(i)).toLowerCase());
                            subtitlesNames.add(subName);
                        }

                        if (isTablet) {
                            loadSubsInfo(subtitlesNames);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Movie media info for card is NOT showHideUi.", error);
            }
        });
    }

    /**
     * Mirrors the movie's favourite and parental flags into the activated state of the two icons;
     * the bus handlers below keep those flags current.
     */
    private void updateButtons() {
        //this next two lines help us change icons if things have got changed
        favoriteImg.setActivated(mMovie.isFavourite());
        lockImg.setActivated(mMovie.isUnderParentalProtect());
    }

    /**
     * Only the value 1 shows the HD row; any other value leaves the row as the layout defines it.
     */
    protected void loadQualityInfo(Integer hd) {
        Log.i(TAG, "loadQualityInfo, hd = " + hd);
        if (hd == 1) {
            mQuality.setVisibility(View.VISIBLE);
            mQualityText.setVisibility(View.VISIBLE);
            mQualityText.setText("HD");
        }
    }

    /**
     * Joins the track names with ",\n" on phones and ", " on tablets, with no separator after the
     * last. Example: ["English", "French"] gives "English, French" on a tablet.
     */
    protected void loadAudioInfo(List<String> audioTracks) {
        Log.i(TAG, "loadAudioInfo " + audioTracks);

        StringBuilder sb = new StringBuilder();

        if (audioTracks != null && !audioTracks.isEmpty()) {

            mSound.setVisibility(View.VISIBLE);
            mSoundText.setVisibility(View.VISIBLE);

            for (int i = 0; i < audioTracks.size(); i++) {
                sb.append(audioTracks.get(i));
                if (i != audioTracks.size() - 1) {
                    if (!isTablet) {
                        sb.append(",\n");
                    } else {
                        sb.append(", ");
                    }
                }
            }
            mSoundText.setText(sb);
        }
    }

    /**
     * Same joining rule as loadAudioInfo, except the rows are made visible for any non-null list,
     * an empty one included.
     */
    private void loadSubsInfo(List<String> subtitles) {
        Log.i(TAG, "loadSubsInfo " + subtitles);
        StringBuilder sb = new StringBuilder();
        if (subtitles != null) {
            mSubs.setVisibility(View.VISIBLE);
            mSubsText.setVisibility(View.VISIBLE);
            for (int i = 0; i < subtitles.size(); i++) {
                sb.append(subtitles.get(i));
                if (i != subtitles.size() - 1) {
                    if (!isTablet) {
                        sb.append(",\n");
                    } else {
                        sb.append(", ");
                    }
                }
            }
            mSubsText.setText(sb);
        }

    }

    /**
     * Only ages 14, 16 and 18 have a badge drawable; any other value leaves mAge unchanged.
     */
    private void loadAgeImage() {
        if (mMovie.getAge() != null) {
            Integer age = mMovie.getAge();
            switch (age) {
                case 14:
                    Picasso.with(this).load(R.drawable.video_card_age_14).into(mAge);
                    break;
                case 16:
                    Picasso.with(this).load(R.drawable.video_card_age_16).into(mAge);
                    break;
                case 18:
                    Picasso.with(this).load(R.drawable.video_card_age_18).into(mAge);
                    break;
            }
        }
    }

    /**
     * Shows the trailer button only when trailers exist; the click merges the trailer poster and
     * starts the trailer player.
     */
    private void setTrailerListener() {
        if (mMovie.getTrailers() != null && mMovie.getTrailers().size() != 0) {
            mTrailer.setVisibility(View.VISIBLE);

            // On phones the series button is given a left margin so it sits beside the now-visible
            // trailer button.
            if (!isTablet) {
                //Do for the phone button
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mSeriesButton.getLayoutParams();
                marginLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.vod_series_margin_left);
                mSeriesButton.setLayoutParams(marginLayoutParams);
            }

            mTrailer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMovie.mergeTrailerPoster();

                    mPlayerLauncher.startPlayerActivityForTrailer(VideoLibraryCardActivity.this, mMovie);
                    // The button stays activated and unclickable until onStop clears the activated
                    // state and onResume restores clickability.
                    mTrailer.setActivated(true);
                    mTrailer.setClickable(false);
                }
            });
        }
    }

    /**
     * Does nothing for a plain movie. For a series it shows the series button, builds animators
     * and fills either the seasons list or the flat episode list.
     */
    private void loadSeries() {
        Log.i(TAG, "loadSeries");
        if (mSeriesInfo != null) {

            mSeriesButton.setVisibility(View.VISIBLE);

            // Animators capture the widths stored at this moment; before updateSizeInfo has run
            // they are all 0.
            createMainAnimators();
            if (mSeriesInfo.hasSeasons()) {
                Log.i(TAG, "Has seasons");
                configureSeasonsList();

                createSeasonsAnimators();
                setSeasonsListener();
                mHasSeasons = true;
            } else {
                Log.i(TAG, "Has NO seasons");
                // Without seasons the episodes go straight into the first sublist, and only the
                // close animator is rebuilt.
                configureSeriesList(mSeriesInfo.getEpisodesList());
                createSeriesAnimators();
                mHasSeasons = false;
            }

            setSeriesButtonListeners();
        }

    }

    /**
     * Phones open the selection activity through mSmartOnClickListener; tablets toggle the side
     * lists in place with animators.
     */
    protected void setSeriesButtonListeners() {
        if (!isTablet) {
            mSeriesButton.setOnClickListener(mSmartOnClickListener);
        } else {
            mSeriesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activated state flips only when neither root animator is running, so
                    // rapid taps do not leave it out of step with the lists.
                    if (!mRootValueOpenAnimator.isRunning() && !mRootValueCloseAnimator.isRunning()) {
                        mSeriesButton.setActivated(!mSeriesButton.isActivated());
                    }

                    // Width 0 means the first list is closed: it opens together with the root
                    // widening by one list width.
                    if (mFirstSubList.getMeasuredWidth() == 0) {
                        mFirstSubListValueOpenAnimator.start();
                        mRootValueOpenAnimator.start();
                    } else {
                        // Closing starts only when the first list is fully open; a tap in the
                        // middle of an animation, at some other width, does nothing.
                        if (mFirstSubList.getMeasuredWidth() == (int) getResources().getDimension(R.dimen.video_card_series_list_w)) {
                            // Close animators are built without values, so their start value is
                            // set here from the current measured width.
                            mFirstSubListValueCloseAnimator.setIntValues(mFirstSubList.getMeasuredWidth(), 0);
                            mFirstSubListValueCloseAnimator.start();

                            Log.d(TAG, "second sublist mw " + String.valueOf(mSecondSublist.getMeasuredWidth()));
                            Log.d(TAG, "second sublist mw REQUIRED = " + (int) getResources().getDimension(R.dimen.video_card_series_list_w));
                            Log.d(TAG, "mSecondSubListValueCloseAnimator " + String.valueOf(mSecondSubListValueCloseAnimator));
                            // With seasons and an open episode list, both lists close and the root
                            // shrinks from two list widths straight back to mRootWidth; the season
                            // selection is cleared.
                            if (mSecondSubListValueCloseAnimator != null && mSecondSublist.getMeasuredWidth() == (int) getResources().getDimension(R.dimen.video_card_series_list_w)) {
                                mSecondSubListValueCloseAnimator.setIntValues(mSecondSublist.getMeasuredWidth(), 0);
                                mSecondSubListValueCloseAnimator.start();
                                mRootValueSecondCloseAnimator.start();
                                mSeasonsList.setItemChecked(mSeasonsList.getCheckedItemPosition(), false);
                            } else {
                                // Only the first list was open, so the root shrinks by one list
                                // width.
                                mRootValueCloseAnimator.start();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Choosing a season records its position, fills the episode list and opens it if it is still
     * closed.
     */
    protected void setSeasonsListener() {
        if (mSeasonsList != null) {
            // Single-choice mode keeps one season marked as the one whose episodes are shown.
            mSeasonsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mSeasonsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mSeriesInfo.setSelectedSeasonPosition(position);
                    Season season = (Season) mSeasonsList.getAdapter().getItem(position);
                    configureSeriesList(season.getEpisodes());
                    mSeasonsList.setItemChecked(position, true);

                    // When the episode list is already open, only its contents change and no
                    // animation runs.
                    if (mSeriesList.getMeasuredWidth() == 0) {
                        mSecondSubListValueOpenAnimator.start();
                        mRootValueSecondOpenAnimator.start();
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh adapter for the given episodes; a tapped episode starts the serial player
     * after a subscription check.
     */
    protected void configureSeriesList(List<Episode> episodesList) {
        if (mHasSeasons) {
            mSeriesList = mSecondSublist;
        } else {
            mSeriesList = mFirstSubList;
        }

        mSeriesAdapter = new VideoCardSeriesAdapter(episodesList);
        // Paid titles mark the adapter with setMovieInstance(false); free titles keep the
        // adapter's default.
        if (!mMovie.isFree()) {
            mSeriesAdapter.setMovieInstance(false);
        }
        if (mSeriesList != null) {
            mSeriesList.setAdapter(mSeriesAdapter);
            // A separate SubscriptionManager is captured for these clicks rather than the
            // activity's mSubscriptionManager.
            final SubscriptionManager manager = new SubscriptionManager();
            mSeriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The selected episode is stored on mSeriesInfo before launching, since the
                    // player takes the whole SeriesInfo.
                    if (manager.passSubscriptionCheck(VideoLibraryCardActivity.this, mMovie)) {
                        mSeriesInfo.setSelectedEpisodePosition(position);
                        mPlayerLauncher.startPlayerActivityForSerial(VideoLibraryCardActivity.this, mSeriesInfo);
                    }

                }
            });
        }
    }

    /**
     * Seasons always occupy the first sublist, which makes the second sublist the episode list.
     */
    protected void configureSeasonsList() {
        mSeasonsList = mFirstSubList;

        if (mSeasonsList != null) {
            // The adapter is created once with the seasons of the mSeriesInfo current at that
            // time; later calls reattach the same instance.
            if (mSeasonsAdapter == null) {
                Log.i(TAG, "Creating new seasons adapter");
                mSeasonsAdapter = new VideoCardSeriesAdapter(mSeriesInfo.getSeasons());
                if (!mMovie.isFree()) {
                    mSeasonsAdapter.setMovieInstance(false);
                }
            }

            mSeasonsList.setAdapter(mSeasonsAdapter);
        }
    }

    /**
     * Wires the play action; it runs once both the card and the details are present, from
     * whichever callback finishes second.
     */
    protected void setPlayListener() {

        final SubscriptionManager subscriptionManager = new SubscriptionManager();

        // Phones play by tapping the poster, always behind a subscription check; series start at
        // season 0, episode 0.
        if (!isTablet) {
            mPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (subscriptionManager.passSubscriptionCheck(VideoLibraryCardActivity.this, mMovie)) {
                        mCardProgress.setVisibility(View.VISIBLE);

                        // Episode data decides between series and movie playback; mSeriesInfo was
                        // built from the same non-blank list.
                        if (mMovie.getEpisodesList() != null && !mMovie.getEpisodesList().isBlank()) {
                            if (mSeriesInfo.hasSeasons()) {
                                mSeriesInfo.setSelectedSeasonPosition(0);
                            }
                            mSeriesInfo.setSelectedEpisodePosition(0);
                            mPlayerLauncher.startPlayerActivityForSerial(VideoLibraryCardActivity.this, mSeriesInfo);
                        } else {
                            mPlayerLauncher.startPlayerActivityForMovie(VideoLibraryCardActivity.this, mMovie);
                        }
                    }
                }
            });
        } else {
            // Free titles on tablets get a visible watch button that plays without any
            // subscription check.
            if (mMovie.isFree()) {
                mWatch.setVisibility(View.VISIBLE);
                mWatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mMovie.getEpisodesList() != null && !mMovie.getEpisodesList().isBlank()) {
                            if (mSeriesInfo.hasSeasons()) {
                                mSeriesInfo.setSelectedSeasonPosition(0);
                            }
                            mSeriesInfo.setSelectedEpisodePosition(0);
                            mPlayerLauncher.startPlayerActivityForSerial(VideoLibraryCardActivity.this, mSeriesInfo);
                        } else {
                            mPlayerLauncher.startPlayerActivityForMovie(VideoLibraryCardActivity.this, mMovie);
                        }

                        // Blocks repeated taps until onResume restores clickability.
                        mWatch.setActivated(true);
                        mWatch.setClickable(false);
                    }
                });
            } else {
                // Paid titles on tablets hide the watch button; a poster tap only runs the
                // subscription check, ignores its result and never starts playback.
                mWatch.setVisibility(View.GONE);
                mPoster.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSubscriptionManager != null) {
                            mSubscriptionManager.passSubscriptionCheck(VideoLibraryCardActivity.this, mMovie);
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads the cover with a placeholder and, on tablets, the upsell banner.
     */
    private void loadMainPoster() {
        Picasso.with(this)
                .load(mMovie.getImagePath())
                .placeholder(R.drawable.poster_placeholder)
                .into(mPoster);

        // Free titles pass an empty SubscriptionEntity, since the banner is then hidden anyway.
        if (isTablet) {
            if (!mMovie.isFree()) {
                loadBanner(mMovie.getSubscription());
            } else {
                loadBanner(new SubscriptionEntity());
            }
        }
    }

    /**
     * Creates the banner once, sized to mWidthWithoutRightList by a fixed height, and later only
     * toggles it.
     */
    protected void loadBanner(SubscriptionEntity subscription) {
        if (mUpSellBunnerView == null) {
            mUpSellBunnerView = UpsellUtils.loadUpsellBanner(mMovie.getId(), mRelativeRoot, subscription, ContentType.Movie, mWidthWithoutRightList, (int) getResources().getDimension(R.dimen.music_banner_h), this);
        }
        // Banner, grey overlay and trolley icon show only for titles that are neither free nor
        // premium.
        if ((!mMovie.isFree() && !mMovie.isPremium())) {
            mGreyBackground.setVisibility(View.VISIBLE);
            mPosterTrolley.setVisibility(View.VISIBLE);
            mUpSellBunnerView.setVisibility(View.VISIBLE);
        } else {
            mGreyBackground.setVisibility(View.GONE);
            mPosterTrolley.setVisibility(View.GONE);
            mUpSellBunnerView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills title, original title, year, country, genre, directors, actors and description. Each
     * list-like field switches to its plural label when it contains a comma, and on phones ", "
     * becomes a line break.
     */
    protected void loadTextData() {
        mFilmName.setText(mMovie.getTitle());
        setIsCustomTitleEnabled(true);
        setAndShowCustomTitle(mMovie.getTitle());

        // An original title that is null or empty hides its view instead of showing blank text.
        if (mMovie.getOriginalTitle() != null && !"".equals(mMovie.getOriginalTitle())) {
            mFilmNameOriginal.setText(mMovie.getOriginalTitle());
        } else {
            mFilmNameOriginal.setVisibility(View.GONE);
        }

        mYearValue.setText(mMovie.getYear());
        mYear.setText(R.string.year);

        // Country views are optional; when mCountry exists, mCountryValue is used alongside it.
        if (mCountry != null) {
            String country = mMovie.getCountry();
            mCountryValue.setText(mMovie.getCountry());
            mCountry.setText(R.string.country);

            // Example: "France, Italy" gets the plural label and becomes "France\nItaly" on
            // phones, while tablets keep the comma.
            if (country.contains(",")) {
                mCountry.setText(R.string.country_multiple);
                if (!isTablet) {
                    country = country.replaceAll(", ", "\n");
                }
                mCountryValue.setText(country);
            }
        }

        String genre = mMovie.getGenre();
        mGenreValue.setText(genre);
        mGenre.setText(R.string.genre);

        // Genre follows the same rule: "Drama, Comedy" gets the plural label and is split onto two
        // lines on phones.
        if (genre.contains(",")) {
            if (!isTablet) {
                genre = genre.replaceAll(", ", "\n");
            }
            mGenreValue.setText(genre);
            mGenre.setText(R.string.genre_multiple);
        }

        String directors = mMovie.getDirectors();
        mDirectorValue.setText(directors);
        // An empty directors string hides both the label and the value.
        if (directors.equals("")) {
            mDirector.setVisibility(View.GONE);
            mDirectorValue.setVisibility(View.GONE);
        }
        mDirector.setText(R.string.director);

        if (directors.contains(",")) {
            if (!isTablet) {
                directors = directors.replaceAll(", ", "\n");
            }
            mDirectorValue.setText(directors);
            mDirector.setText(R.string.director_multiple);

            // On tablets a multiple-directors entry moves the year value's left margin to a
            // different dimension.
            if (isTablet) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mYearValue.getLayoutParams();
                marginLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.video_card_values_more_ml);
                mYearValue.setLayoutParams(marginLayoutParams);
            }

        }

        String actors = mMovie.getActors();
        mActorsValue.setText(actors);
        mActors.setVisibility(View.VISIBLE);
        mActors.setText(R.string.actor);

        // Actors may be null: a comma list takes the plural form, and a null or empty value hides
        // both views.
        if (actors != null && actors.contains(",")) {
            if (!isTablet) {
                actors = actors.replaceAll(", ", "\n");
            }
            mActorsValue.setText(actors);
            mActors.setText(R.string.actor_multiple);
        } else if (StringUtils.nullOrEmpty(mMovie.getActors())) {
            mActors.setVisibility(View.GONE);
            mActorsValue.setVisibility(View.GONE);
        }
        mCardDescription.setText(mMovie.getDescr());
    }

    /**
     * Tablets show a horizontal RecyclerView with the adapter and sizes prepared by PosterLoader;
     * phones show a three-column grid that opens a full-screen pager on tap.
     */
    protected void loadPosters() {
        if (isTablet) {
            mCardPostersRecyclerView.setVisibility(View.VISIBLE);

            mCardPostersRecyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            mCardPostersRecyclerView.setLayoutManager(llm);
            // posterHeight comes from PosterLoader; loadPosters runs on tablets only after that
            // calculation.
            mCardPostersRecyclerView.setMinimumHeight((int) posterHeight);
            mCardPostersRecyclerView.setAdapter(postersAdapter);

            // Added only once, since every addItemDecoration call stacks another decoration and
            // would widen the gaps on each reload.
            if (mPostersItemDecoration == null) {
                mPostersItemDecoration = new SpacesItemDecoration((int) getResources().
                        getDimension(R.dimen.video_card_posters_m));
                mCardPostersRecyclerView.addItemDecoration(mPostersItemDecoration);
            }

        } else {
            // Phones recheck posters here, because this method is also reached directly from the
            // card callback.
            if (mMovie.getPosters() != null && mMovie.getPosters().size() != 0) {
                posters = mMovie.getPosters();
                VLCardPosterGridAdapter adapter = new VLCardPosterGridAdapter(posters);
                mCardPostersGridView.setAdapter(adapter);
                mCardPostersGridView.setNumColumns(3);
                mCardPostersGridView.setVerticalSpacing((int) getResources().getDimension(R.dimen.vod_card_grid_spacing));
                mCardPostersGridView.setHorizontalSpacing((int) getResources().getDimension(R.dimen.vod_card_grid_spacing));
                setGridClickListener();
            } else {
                mCardPostersGridView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Sends the whole poster list and the tapped index, so the pager can open on the tapped
     * poster.
     */
    private void setGridClickListener() {
        mCardPostersGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(VideoLibraryCardActivity.this, PosterSlidePagerActivityPhone.class);
                intent.putExtra("ScreenSlidePageFragment.IMG_SRC", posters);
                intent.putExtra("PosterSlidePagerActivity.START_POSITION", position);
                startActivity(intent);
            }
        });
    }

    /**
     * On tablets with a best list, window focus is the point where measured widths are available
     * to updateSizeInfo.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged");
        if (isTablet) {
            if (mBestView != null) {

                updateSizeInfo();
            }
        }
    }

    /**
     * Builds the root and first-list animators from the widths current at call time; the
     * first-list close animator gets its values when it starts.
     */
    private void createMainAnimators() {
        mRootValueOpenAnimator = ValueAnimator.ofInt(mRootWidth, mRootPlusOneSeriesList);
        mRootValueOpenAnimator.setDuration(mAnimationDuration);
        mRootValueOpenAnimator.addUpdateListener(new ListAnimator(mDrawerLayout));

        mFirstSubListValueOpenAnimator = ValueAnimator.ofInt(0, (int) getResources().getDimension(R.dimen.video_card_series_list_w));
        mFirstSubListValueOpenAnimator.setDuration(mAnimationDuration);
        mFirstSubListValueOpenAnimator.addUpdateListener(new ListAnimator(mFirstSubList));

        // No values yet: the series button click calls setIntValues with the measured width before
        // each start.
        mFirstSubListValueCloseAnimator = new ValueAnimator();
        mFirstSubListValueCloseAnimator.setDuration(mAnimationDuration);
        mFirstSubListValueCloseAnimator.addUpdateListener(new ListAnimator(mFirstSubList));

        mRootValueCloseAnimator = ValueAnimator.ofInt(mRootPlusOneSeriesList, mRootWidth);
        mRootValueCloseAnimator.setDuration(mAnimationDuration);
        mRootValueCloseAnimator.addUpdateListener(new ListAnimator(mDrawerLayout));
    }

    /**
     * Rebuilds only the root close animator, which createMainAnimators already creates the same
     * way.
     */
    private void createSeriesAnimators() {
        mRootValueCloseAnimator = ValueAnimator.ofInt(mRootPlusOneSeriesList, mRootWidth);
        mRootValueCloseAnimator.setDuration(mAnimationDuration);
        mRootValueCloseAnimator.addUpdateListener(new ListAnimator(mDrawerLayout));
    }

    /**
     * Seasons need a second step: the root goes from one to two list widths when episodes open,
     * and from two widths back to mRootWidth when everything closes.
     */
    private void createSeasonsAnimators() {
        mRootValueSecondOpenAnimator = ValueAnimator.ofInt(mRootPlusOneSeriesList, mRootPlusTwoSeriesList);
        mRootValueSecondOpenAnimator.setDuration(mAnimationDuration);
        mRootValueSecondOpenAnimator.addUpdateListener(new ListAnimator(mDrawerLayout));

        mRootValueSecondCloseAnimator = ValueAnimator.ofInt(mRootPlusTwoSeriesList, mRootWidth);
        mRootValueSecondCloseAnimator.setDuration(mAnimationDuration);
        mRootValueSecondCloseAnimator.addUpdateListener(new ListAnimator(mDrawerLayout));

        mSecondSubListValueOpenAnimator = ValueAnimator.ofInt(0, (int) getResources().getDimension(R.dimen.video_card_series_list_w));
        mSecondSubListValueOpenAnimator.setDuration(mAnimationDuration);
        mSecondSubListValueOpenAnimator.addUpdateListener(new ListAnimator(mSecondSublist));

        // Values are set at click time from the second list's measured width, like the first-list
        // close animator.
        mSecondSubListValueCloseAnimator = new ValueAnimator();
        mSecondSubListValueCloseAnimator.setDuration(mAnimationDuration);
        mSecondSubListValueCloseAnimator.addUpdateListener(new ListAnimator(mSecondSublist));
    }

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }

    /**
     * Stores the root width and the widths needed for one and two open side lists. Example: root
     * 1280, list width 300 and best list 400 give 1580, 1880 and 880 without the right list.
     */
    protected void updateSizeInfo() {
        mRootWidth = mDrawerLayout.getMeasuredWidth();
        mRootPlusOneSeriesList = mRootWidth
                + (int) (getResources().getDimension(R.dimen.video_card_series_list_w));
        mRootPlusTwoSeriesList = mRootWidth
                + (int) (2 * getResources().getDimension(R.dimen.video_card_series_list_w));
        mWidthWithoutRightList = mRootWidth - mBestView.getMeasuredWidth();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    /**
     * The floating-buttons manager sees every event first; because of the short-circuit ||, an
     * event it consumes never reaches the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        boolean z;
        if (mFloatingButtonsManager != null) {
            boolean isFloatingButtonsEvent = mFloatingButtonsManager.dispatchTouchEvent(event);
            z = isFloatingButtonsEvent || super.dispatchTouchEvent(event);
        } else {
            z = super.dispatchTouchEvent(event);
        }
        return z;
    }

    /**
     * Keeps mMovie's favourite flag in step with changes made elsewhere; the icons follow on the
     * next updateButtons call.
     */
    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        if (mMovie != null) {
            if (mMovie.getId().equals(event.getId())) {
                mMovie.setIsFavourite(event.isFavourite());
            }
        }
    }

    /**
     * Hides any open floating-buttons popup and the card progress bar when the activity leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mFloatingButtonsManager != null && mFloatingButtonsManager.getPopupWindow() != null) {
            if (mFloatingButtonsManager.getPopupWindow().isShowing()) {
                mFloatingButtonsManager.hideMenu(false);
            }
        }
        mCardProgress.setVisibility(View.GONE);
    }

    /**
     * Cancels the countdown so its runOnUiThread updates stop, and unregisters from the bus
     * registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        BusProvider.getInstance().unregister(this);
    }

    /**
     * Same pattern as the favourite handler, for the parental-protection flag.
     */
    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        if (mMovie != null) {
            if (mMovie.getId().equals(event.getId())) {
                mMovie.setIsUnderParentalProtect(event.isUnderParentalProtect());
            }
        }
    }

    /**
     * Clears the pressed look of the trailer and watch buttons; onResume restores their
     * clickability.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mCardProgress.setVisibility(View.GONE);

        if (mTrailer != null) {
            mTrailer.setActivated(false);
        }

        if (mWatch != null) {
            mWatch.setActivated(false);
        }
    }

    /**
     * Any subscription change reloads the whole card, since prices, buy buttons and play rules
     * depend on it.
     */
    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        if (isActivityAlive()) {
            Log.d(TAG, "onSubscriptionUpdated() called with: " + "event = [" + event + "]");
            updateData();
        }
    }

    /**
     * Shows the progress bar and reloads the best list (only when its progress view exists) and
     * the card for the intent's id.
     */
    private void updateData () {
        mCardProgress.setVisibility(View.VISIBLE);

        if (mListProgress != null) {
            loadBestList();
            mListProgress.setVisibility(View.VISIBLE);
        }
        String id = getIntent().getStringExtra(sId);
        loadMovieInfo(id);
    }

    /**
     * Handles request code 1 from mSmartOnClickListener. After a subscription check it plays the
     * chosen season and episode, or just the chosen episode when there are no seasons; missing
     * extras default to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (mMovie != null) {
                    if (mSubscriptionManager.passSubscriptionCheck(VideoLibraryCardActivity.this, mMovie)) {
                        // For series with seasons the first value is the season and the second the
                        // episode; without seasons the first value is the episode.
                        int firstSelectedItem = data.getIntExtra("OLL.TV.GENRES_ACTIVITY_SELECTED_ITEM", 0);
                        int secondSelectedItem = data.getIntExtra("OLL.TV.GENRES_FRAGMENT_SELECTED_ITEM", 0);

                        if (mSeriesInfo.hasSeasons()) {
                            mSeriesInfo.setSelectedSeasonPosition(firstSelectedItem);
                            mSeriesInfo.setSelectedEpisodePosition(secondSelectedItem);
                        } else {
                            mSeriesInfo.setSelectedEpisodePosition(firstSelectedItem);
                        }
                        mCardProgress.setVisibility(View.VISIBLE);
                        mPlayerLauncher.startPlayerActivityForSerial(VideoLibraryCardActivity.this, mSeriesInfo);
                    }
                }
            }
        }
    }

    /**
     * Runs once a second on the Timer thread and posts the work to the UI thread, because tvTime
     * and updateData touch views.
     */
    private class AvailableToTimerTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // When no time is left the timer is cancelled and the whole card reloaded,
                    // which hides the countdown and refreshes the buy state.
                    long diffMillisecs = DateUtils.getMillisecondsLeftSubscription(System.currentTimeMillis(), secondsSubscriptionEnd, serverTimeDiff);
                    if (diffMillisecs <= 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        updateData();
                    } else {
                        // Splits the remaining time into hours, leftover minutes and leftover
                        // seconds. Example: 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 -
                        // 3720 = 5 s.
                        String hoursToShow = String.valueOf(TimeUnit.MILLISECONDS.toHours(diffMillisecs));
                        String minutesToShow = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(diffMillisecs) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diffMillisecs)));
                        String secondsToShow = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(diffMillisecs) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diffMillisecs)));

                        // Single digits get a leading zero, so the example shows 01, 02 and 05;
                        // hours above 99 keep all their digits.
                        if (hoursToShow.length() == 1) {
                            hoursToShow = "0" + hoursToShow;
                        }

                        if (minutesToShow.length() == 1) {
                            minutesToShow = "0" + minutesToShow;
                        }

                        if (secondsToShow.length() == 1) {
                            secondsToShow = "0" + secondsToShow;
                        }

                        tvTime.setText(String.format(getResources().getString(R.string.video_card_timer), hoursToShow, minutesToShow, secondsToShow));

                    }
                }
            });
        }
    }

    /**
     * Passes the card's star and lock icons to the floating-buttons manager only when the
     * long-pressed item is the title on this card.
     */
    protected class LongClickListenerWithAdditionalButtons extends FloatingButtonsLongClickListener {

        public LongClickListenerWithAdditionalButtons(IAdapterForFloatingButtons pAdapter,
                                                      boolean pIsPlayable, boolean pIsControllable,
                                                      boolean pIsFavorable, ContentType pContentType, FloatingButtonsManager pFloatingButtonManager) {
            super(pAdapter, pIsPlayable, pIsControllable, pIsFavorable, pContentType, pFloatingButtonManager);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {

            // Compares by position in mBestVideos, so it relies on the adapter's order matching
            // the list stored by loadBestList.
            if (mBestVideos.get(position).getId().equals(mMovie.getId())) {
                mFloatingButtonsManager.setStarImage(favoriteImg);
                mFloatingButtonsManager.setLockImage(lockImg);
            } else {
                mFloatingButtonsManager.setStarImage(null);
                mFloatingButtonsManager.setLockImage(null);
            }
            return super.onItemLongClick(parent, view, position, id);
        }
    }

    /**
     * Adds the given space on the left of every poster except the first and on the right of every
     * poster except the last, so inner gaps are twice the space.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) != 0) {
                outRect.left = space;
            }
            // Example with 4 posters: item 0 gets only a right space, items 1 and 2 get both, and
            // item 3 gets only a left space.
            if (parent.getChildLayoutPosition(view) != (mMovie.getPosters().size() - 1)) {
                outRect.right = space;
            }


        }
    }

    /**
     * Applies each animated value as the target view's layout width and requests a new layout,
     * which lets the lists and the root grow or shrink frame by frame.
     */
    private class ListAnimator implements ValueAnimator.AnimatorUpdateListener {
        ViewGroup list;

        public ListAnimator(ViewGroup pList) {
            list = pList;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            list.getLayoutParams().width = (Integer) animation.getAnimatedValue();
            list.requestLayout();
        }
    }

    /**
     * On a background thread, builds the tablet poster adapter and computes poster width and
     * height from the strip width and the first poster's aspect ratio.
     */
    private class PosterLoader extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... pParams) {
            if (isActivityAlive()) {
                // Fallback width-to-height ratio kept when the first poster cannot be downloaded
                // (IOException).
                float coef = 1.778F;
                postersAdapter = new VideoCardPostersAdapter(mMovie.getPosters());
                InputStream stream = null;
                try {
                    // Downloads the first poster only to read its intrinsic size; the stream is
                    // closed in the finally block.
                    stream = (InputStream) new URL(mMovie.getPosters().get(0)).getContent();
                    Drawable drawable = Drawable.createFromStream(stream, "");
                    // An undecodable image returns before the flag is set, so onPostExecute skips
                    // loadPosters.
                    if (drawable == null) {
                        return null;
                    }
                    // Width divided by height; for example 600 by 400 gives 1.5.
                    coef = (float) drawable.getMinimumWidth() / (float) drawable.getMinimumHeight();
                    Log.i(TAG, "coef - " + String.valueOf(coef));
                } catch (IOException e) {
                    Log.e(TAG, "Can't load image", e);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Log.e(TAG, "Can't close image stream", e);
                        }
                    }
                }

                int posterWidth;

                int postersLyaoutW = mCardPostersRecyclerView.getWidth();
                Log.d(TAG, "postersLyaoutW " + postersLyaoutW);
                int posterInset = (int) getResources().getDimension(R.dimen.video_card_posters_m);
                Log.d(TAG, "posterInset " + posterInset);
                // Six posters per strip width, after subtracting ten insets. Example: width 1200
                // and inset 10 give (1200 - 100) / 6 = 183.
                posterWidth = (postersLyaoutW - (posterInset * 10)) / 6;


                Log.i(TAG, "posterWidth - " + String.valueOf(posterWidth));

                postersAdapter.setPosterWidth(posterWidth);
                // Height follows from the ratio: 183 / 1.5 = 122.
                posterHeight = posterWidth / coef;
                // Set last, so loadPosters is allowed only after both the adapter and the sizes
                // are ready.
                mPostersGridSizeCalculated = true;
            }

            return null;
        }

    }
}
