/*
 * Shows, in three tabs, the videos, genres and collections under parental protection, each fetched
 * from VideoLibraryService into one shared RecyclerView. onCreateView inflates the layout, binds
 * the views and creates the service. onActivityCreated then builds the layout managers and the
 * tabs, and selecting a tab runs loadTab, which resets the views, swaps the layout manager and
 * decoration, and starts that tab's download. Each download callback posts a hide event for the
 * loading circle, then fills an adapter with the protected items or shows the empty layout.
 * mCurrentTab records the tab last loaded, so a late reply for another tab is dropped.
 */
package ua.solletec.olltv.ui.common.fragments.settings.parentalcontrol;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.VideoLibraryService;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.GenresContainerEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.VideoLibraryEntityMenuItem;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.adapters.GenresAdapter;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.itemdecoration.DividerItemDecoration;
import ua.solletec.olltv.ui.tablet.adapters.settings.SettingsListAdapter;
import ua.solletec.olltv.ui.tablet.adapters.settings.SubscriberProfileSettingsListAdapter;
import ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol.ParentalCollectionsAdapter;
import ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol.ParentalGenresAdapter;
import ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol.ParentalSettingsAdapter;
import ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol.ParentalVideoAdapter;

public class VideoParentalControlFragment extends CommonFragment {
    private static final String TAG = VideoParentalControlFragment.class.getSimpleName();

    /**
     * Tab whose data was last requested, one of the three constants below. It stays 0 until the
     * first tab loads, and each download callback compares it with its own tab before touching the
     * views.
     */
    protected int mCurrentTab;
    protected static final int VIDEO_TAB = 1;
    protected static final int GENRES_TAB = 2;
    protected static final int COLLECTIONS_TAB = 3;
    @InjectView(R.id.tabs)
    TabLayout mTabs;
    @InjectView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    /**
     * Stays null when the layout has no right_fragment_text view; setCategoryName then puts the
     * title in the action bar instead.
     */
    @InjectView(R.id.right_fragment_text)
    @Optional
    protected TextView mCategoryName;
    /**
     * Also optional; every use is null-checked, so the in-card spinner is simply skipped on
     * layouts without it.
     */
    @InjectView(R.id.cardProgress)
    @Optional
    protected ProgressBar mCardProgress;
    /**
     * Layout managers and decorations are built once and swapped into the single recycler view as
     * tabs change. The decorations are null-checked at every use, so a tab whose decoration is
     * unset just gets none.
     */
    protected LinearLayoutManager mVideoLinearLayoutManager;
    protected RecyclerView.ItemDecoration mVideoSpacesItemDecoration;
    private LinearLayoutManager meCollectionLinearLayoutManager;
    private SpacesItemDecoration mCollectionSpacesItemDecoration;
    /**
     * Grid span count read from the parental_settings_grid_columns_count integer resource; it must
     * be set before the two grid managers are created.
     */
    private int mCountOfColumns;
    private LinearLayoutManager mGenresLinearLayoutManager;
    protected RecyclerView.ItemDecoration mGenresItemDecotarion;
    protected GenresAdapter mGenresAdapter;
    private SettingsListAdapter adapter;
    private SubscriberProfileSettingsListAdapter mSettingsAdapter;
    protected NetworkManager mNetworkManager;
    private Fragment rightFragment;
    protected VideoLibraryService mVideoLibraryService;

    protected ParentalGenresAdapter mParentalGenresAdapter;
    private TabLayout.Tab mVideoTab;
    private TabLayout.Tab mGenresTab;
    private TabLayout.Tab mCollectionsTab;
    /**
     * A callback shows this when a tab has nothing protected; loadTab hides it again before each
     * new request.
     */
    @InjectView(R.id.empty_layout)
    protected RelativeLayout mEmptyLayout;
    /**
     * Each adapter is rebuilt on every successful download, and each one receives the static
     * sPassWord of ParentalControlSettingsFragment.
     */
    protected ParentalSettingsAdapter mParentalVideoAdapter;
    protected ParentalCollectionsAdapter mParentalCollectionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "" + 0);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_settings_parental_video_music, container, false);
        // Binding must come before setCategoryName, which reads the optional mCategoryName field.
        ButterKnife.inject(this, view);
        setCategoryName(container.getContext());
        // The list stays hidden until a tab's download succeeds with at least one protected item.
        mRecyclerView.setVisibility(View.GONE);
        // The service has to exist before onActivityCreated selects the first tab, because that
        // selection starts a request at once.
        initService();
        return view;
    }

    /**
     * Puts the videolib title in the in-layout text view when the layout has one; otherwise it
     * hands the title to setNativeActionBarTitle.
     */
    protected void setCategoryName(Context ctx) {
        if (mCategoryName != null) {
            mCategoryName.setText(ctx.getResources()
                    .getString(R.string.videolib));
        } else {
            setNativeActionBarTitle(R.string.videolib, true);
        }
    }

    /**
     * Every download in this class goes through the service created here; a subclass can override
     * this to build it differently.
     */
    protected void initService() {
        mVideoLibraryService = ServiceGenerator.createService(VideoLibraryService.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createGenresTabConfig();
        // The count is read before createVideoTabConfig and createCollectionTabConfig, which build
        // GridLayoutManagers from it. If it were still 0 at that point, the GridLayoutManager
        // constructor would reject the span count.
        mCountOfColumns = getResources().getInteger(R.integer.parental_settings_grid_columns_count);
        createVideoTabConfig();
        createCollectionTabConfig();
        // configTabs runs last because it loads the first tab immediately, and that load needs the
        // layout managers already built.
        configTabs();
    }

    private void createCollectionTabConfig() {
        meCollectionLinearLayoutManager = new GridLayoutManager(getActivity(), mCountOfColumns);
        meCollectionLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    /**
     * Genres use a plain vertical list with a divider between rows, unlike the two grid tabs.
     */
    private void createGenresTabConfig() {
        mGenresLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mGenresItemDecotarion = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
    }

    /**
     * Protected so a subclass can supply another layout manager for the first tab.
     */
    protected void createVideoTabConfig() {
        mVideoLinearLayoutManager = new GridLayoutManager(getActivity(), mCountOfColumns);
        mVideoLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    private void configTabs() {
        mTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        mVideoTab = mTabs.newTab().setText(getFirstTabText());
        mGenresTab = mTabs.newTab().setText(R.string.genres);
        mCollectionsTab = mTabs.newTab().setText(R.string.collections);
        // The three Tab objects are kept in fields because loadTab tells tabs apart by reference,
        // not by position.
        mTabs.addTab(mVideoTab);
        mTabs.addTab(mGenresTab);
        mTabs.addTab(mCollectionsTab);

        // Selecting and reselecting both reload, so tapping the current tab fetches its data
        // again. Unselecting only hides the list and leaves the rest of the reset to the new tab's
        // loadTab.
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, tab + " Selected");
                loadTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i(TAG, tab + " Unselected");
                mRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i(TAG, tab + " Reselected");
                loadTab(tab);
            }
        };
        mTabs.setOnTabSelectedListener(listener);
        // Adding the first tab to the empty TabLayout selects it before the listener is set, so no
        // callback fires for it. Calling onTabSelected by hand is what loads the video tab at
        // start.
        listener.onTabSelected(mVideoTab);
    }

    /**
     * Label of the first tab; a subclass can override it to rename that tab, which still loads
     * through loadProtectedVideos.
     */
    protected int getFirstTabText() {
        return R.string.videos;
    }

    /**
     * Shows both the bus-driven circle and the in-card spinner, then picks the loader by comparing
     * the tab with the three stored Tab references.
     */
    private void loadTab(TabLayout.Tab tab) {
        // Resets the previous tab's empty state before the new request. The "off" circle event is
        // posted by each callback, success or failure.
        mEmptyLayout.setVisibility(View.GONE);
        BusProvider.getInstance().post(new ShowLoadingProgressCircle(true, ShowLoadingProgressCircle.CircleType.RIGHT));
        if (mCardProgress != null) {
            mCardProgress.setVisibility(View.VISIBLE);
        }
        if (tab == mVideoTab) {
            loadProtectedVideos();
        } else if (tab == mGenresTab) {
            loadGenresTab();
        } else if (tab == mCollectionsTab) {
            loadCollectionsTab();
        }
    }

    /**
     * Collections share the video tab's grid setup: the same top padding dimension, a grid manager
     * and a spacing decoration when one is set.
     */
    private void loadCollectionsTab() {
        if (!viewsAreDestroyed()) {
            mCurrentTab = COLLECTIONS_TAB;
            // clearRecyclerView first removes every tab's decoration. addItemDecoration adds
            // rather than replaces, so without this step each tab switch would stack another set
            // of offsets onto the items.
            clearRecyclerView();
            mRecyclerView.setPadding(0, (int)getActivity().getResources().getDimension(R.dimen.settings_parental_control_content_video_pt),0,0);
            mRecyclerView.setLayoutManager(meCollectionLinearLayoutManager);
            if (mCollectionSpacesItemDecoration != null) {
                mRecyclerView.addItemDecoration(mCollectionSpacesItemDecoration);
            }
            downloadCollections();
        }
    }

    protected void downloadCollections() {
        // Fetches the collection lists and reads only the first one: its items must be non-empty,
        // and then its protected items fill the adapter.
        mVideoLibraryService.getVideoCollections(new Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> itemsList, Response response) {
                Log.i(TAG, "getVideoLibrary success");
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                // The reply is used only while the views exist and the collections tab is still
                // current; otherwise only the circle event above is posted.
                if (!viewsAreDestroyed() && mCurrentTab == COLLECTIONS_TAB) {
                    if (viewsAreDestroyed()) {
                        return;
                    }
                    // A null or empty list skips this whole block, so neither the list nor the
                    // empty layout appears and the card progress is left as it was.
                    if (itemsList != null && itemsList.size() != 0 && mCurrentTab != VIDEO_TAB) {
                        // Example: a first entry with 10 items of which none are protected shows
                        // the empty layout; with 4 protected, the grid gets a 4-element adapter.
                        if (itemsList.get(0).getItems() != null && itemsList.get(0).getItems().size() > 0) {
                            List<ChannelVideoItemEntity> protectedCollections = itemsList.get(0).getProtectedItems();
                            Log.i(TAG, "Parental locked collections count = " + protectedCollections.size());
                            if (protectedCollections.size() > 0) {
                                // The adapter takes an array, so the list is copied into one of
                                // matching size.
                                ChannelVideoItemEntity[] videoArray = new ChannelVideoItemEntity[protectedCollections.size()];
                                protectedCollections.toArray(videoArray);
                                mParentalCollectionAdapter = new ParentalCollectionsAdapter(ParentalControlSettingsFragment.sPassWord, videoArray);
                                mRecyclerView.setAdapter(mParentalCollectionAdapter);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        if (mCardProgress != null) {
                            mCardProgress.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the circle and the card progress are hidden; neither the list
                // nor the empty layout is shown.
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if (viewsAreAvailable()) {
                    Log.e(TAG, "Can't get channels list.", error);
                    if (mCardProgress != null) {
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Genres use a flat list with no top padding and the divider decoration in place of grid
     * spacing.
     */
    private void loadGenresTab() {
        if (!viewsAreDestroyed()) {
            mCurrentTab = GENRES_TAB;
            clearRecyclerView();
            mRecyclerView.setPadding(0, 0, 0, 0);
            mRecyclerView.setLayoutManager(mGenresLinearLayoutManager);
            if (mGenresItemDecotarion != null) {
                mRecyclerView.addItemDecoration(mGenresItemDecotarion);
            }
            downloadGenres();
        }
    }

    protected void downloadGenres() {
        // Fetches the library menu containers. Only the items of the first container that has a
        // submenu are examined, and only those under parental protection are listed.
        mVideoLibraryService.getVideoLibraryMenu(new Callback<List<GenresContainerEntity>>() {
            @Override
            public void success(List<GenresContainerEntity> videoLibraryEntities, Response response) {
                Log.i(TAG, "mVideoLibraryService success");
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if (viewsAreDestroyed()) {
                    return;
                }
                // A null or empty reply stops here, after the circle event, without changing any
                // view.
                if (videoLibraryEntities != null && videoLibraryEntities.size() != 0) {
                    // A reply arriving after the user has moved to another tab is dropped here,
                    // leaving that tab's views alone.
                    if (mCurrentTab != GENRES_TAB) {
                        return;
                    }
                    List<VideoLibraryEntityMenuItem> videoLibraryEntityMenuItems = new ArrayList<VideoLibraryEntityMenuItem>();
                    // Example: containers A (no submenu), B (submenu with 5 items, 2 protected)
                    // and C (submenu) yield only B's 5 items because of the break, and an adapter
                    // of 2 genres.
                    for (GenresContainerEntity entity : videoLibraryEntities) {
                        if (entity.hasSubmenu()) {
                            videoLibraryEntityMenuItems.addAll(entity.getItems());
                            break;
                        }
                    }
                    // If no container has a submenu, the list stays empty and neither the list nor
                    // the empty layout is shown, though the card progress is still hidden below.
                    if (videoLibraryEntityMenuItems.size() > 0) {
                        List<VideoLibraryEntityMenuItem> protectedGenres = new ArrayList<>();
                        for (VideoLibraryEntityMenuItem item : videoLibraryEntityMenuItems) {
                            if (item.isUnderParentalProtect()) {
                                protectedGenres.add(item);
                            }
                        }
                        if (protectedGenres.size() > 0) {
                            VideoLibraryEntityMenuItem[] itemsArray = new VideoLibraryEntityMenuItem[protectedGenres.size()];
                            protectedGenres.toArray(itemsArray);
                            mParentalGenresAdapter = new ParentalGenresAdapter(ParentalControlSettingsFragment.sPassWord, itemsArray);
                            mRecyclerView.setAdapter(mParentalGenresAdapter);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mCardProgress != null) {
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if (viewsAreAvailable()) {
                    Log.e(TAG, "Can't get channels list.", error);
                    if (mCardProgress != null) {
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Same grid setup as the collections tab, but with the video tab's own layout manager and
     * decoration.
     */
    private void loadProtectedVideos() {
        if (!viewsAreDestroyed()) {
            mCurrentTab = VIDEO_TAB;
            clearRecyclerView();
            mRecyclerView.setPadding(0, (int)getActivity().getResources().getDimension(R.dimen.settings_parental_control_content_video_pt),0,0);
            mRecyclerView.setLayoutManager(mVideoLinearLayoutManager);
            if (mVideoSpacesItemDecoration != null) {
                mRecyclerView.addItemDecoration(mVideoSpacesItemDecoration);
            }
            downloadVideos();
        }
    }

    protected void downloadVideos() {
        // Fetches the VOD items under parental protection as one ItemsListEntity and keeps only
        // those whose isVideoContent is true.
        mVideoLibraryService.getVODUnderParentalProtect(new Callback<ItemsListEntity>() {
            @Override
            public void success(ItemsListEntity listEntity, Response response) {
                Log.i(TAG, "getVideoLibrary success");
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                // Leaving the video tab before the reply arrives makes this return right after the
                // circle is hidden.
                if (viewsAreDestroyed() || mCurrentTab != VIDEO_TAB) {
                    return;
                }
                if (listEntity != null && listEntity.getItems() != null && listEntity.getItems().size() > 0) {
                    List<ChannelVideoItemEntity> videosOnly = new ArrayList<>();
                    for (ChannelVideoItemEntity item : listEntity.getItems()) {
                        // Example: 4 returned items of which 3 report video content give an
                        // adapter of 3; if none do, the empty layout shows instead.
                        if (item.isVideoContent()) {
                            videosOnly.add(item);
                        }
                    }
                    Log.i(TAG, "Parental locked videos count = " + videosOnly.size());
                    // The array is built before the size check, so it may have length 0, in which
                    // case it goes unused.
                    ChannelVideoItemEntity[] videoArray = new ChannelVideoItemEntity[videosOnly.size()];
                    videosOnly.toArray(videoArray);
                    if (videosOnly.size() > 0) {
                        mParentalVideoAdapter = new ParentalVideoAdapter(ParentalControlSettingsFragment.sPassWord, videoArray);
                        mRecyclerView.setAdapter(mParentalVideoAdapter);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null entity, or a null or empty item list, also shows the empty layout.
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                if (mCardProgress != null) {
                    mCardProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if (viewsAreAvailable()) {
                    Log.e(TAG, "Can't get channels list.", error);
                    if (mCardProgress != null) {
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Spreads grid items horizontally through per-item offsets that depend on column position,
     * taking the available width from the fragment's mRecyclerView.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int mColumnsCount;
        private int mElementWidth;

        public SpacesItemDecoration(int elementWidth, int columnsCount) {
            this.mElementWidth = elementWidth;
            this.mColumnsCount = columnsCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int recW = mRecyclerView.getWidth();
            int itemW = mElementWidth;
            // The space per item is a third of the list's width minus the fixed item width; for
            // example, recW 900 and itemW 250 give a padding of 50.
            final int padding = recW / 3 - itemW;
            Log.i(TAG, " recW " + recW);
            Log.i(TAG, " itemW  " + itemW);
            Log.i(TAG, " padding " + padding);
            // With 3 columns and a padding of 50, positions 0, 3, ... get right 50, positions 2,
            // 5, ... get left 50, and positions 1, 4, ... get 25 on each side. Integer halving
            // means a padding of 51 also gives 25 per side.
            if (parent.getChildLayoutPosition(view) % mColumnsCount == 0) {
                outRect.right = padding;
                Log.i(TAG, "Added left padding for item # " + parent.getChildLayoutPosition(view));
            } else if ((parent.getChildLayoutPosition(view) + 1) % mColumnsCount == 0) {
                outRect.left = padding;
                Log.i(TAG, "Added right padding for item # " + parent.getChildLayoutPosition(view));
            } else {
                outRect.right = padding / 2;
                outRect.left = padding / 2;
            }
        }
    }

    /**
     * Removes all three tab decorations, whichever one was added, so the next tab starts with
     * none; each removal is null-checked because a decoration may be unset.
     */
    private void clearRecyclerView() {
        if (mVideoSpacesItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mVideoSpacesItemDecoration);
        }
        if (mCollectionSpacesItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mCollectionSpacesItemDecoration);
        }
        if (mGenresItemDecotarion != null) {
            mRecyclerView.removeItemDecoration(mGenresItemDecotarion);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
