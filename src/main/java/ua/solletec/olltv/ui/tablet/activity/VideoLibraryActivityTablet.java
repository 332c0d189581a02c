/*
 * Drives the tablet video library screen: on creation it reads an optional collection id and title
 * from the launching intent, builds the Retrofit menu service and registers with the Otto bus.
 * downloadMenuItems fetches the top-level menu and fills the inside menu adapter. It then either
 * opens the collections fragment for the intent's collection and highlights the "collections"
 * entry, or shows the genres of the currently selected item. chooseFragment maps each picked menu
 * item to a fragment by its type flags and records its position, so a subscription change can
 * replay that click. A subscription event that arrives while isActivityAlive reports false only
 * sets a flag, which onResume acts on later.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.VideoLibraryService;
import ua.solletec.olltv.entities.ChangeGenresMenuState;
import ua.solletec.olltv.entities.EntityWithMenuTitle;
import ua.solletec.olltv.entities.VideoLibraryEntityMenuItem;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.adapters.music_videolib.videolibrary.VideoLibraryInsideMenuAdapter;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.videolibrary.VideoLibraryCollectionsFragment;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.videolibrary.VideoLibraryGenresFragment;

public class VideoLibraryActivityTablet extends VideoContentActivity {

    public static final String TAG = VideoLibraryActivityTablet.class.getSimpleName();

    protected List<Object> mMenuList;

    VideoLibraryService service;
    protected boolean subscriptionUpdated;
    private int currentPosition;
    private long currentTime;

    private final String COLLECTIONS_ID = "collections";
    private String mIntentCollectionID;
    private String mIntentCollectionTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation timestamp in milliseconds, read back through getCurrentTime.
        currentTime = System.currentTimeMillis();

        mIntentCollectionID = getIntent().getStringExtra("VideoLibraryCollectionsFragment.COLLECTION_ID");
        mIntentCollectionTitle = getIntent().getStringExtra("VideoLibraryCollectionsFragment.COLLECTION_TITLE");

        // Opening straight on a collection starts with the genres menu locked.
        if (mIntentCollectionID != null) {
            mGenresMenuIsLocked = true;
        }

        subscriptionUpdated = false;
        mMenuList = new ArrayList<>();
        service = ServiceGenerator.createService(VideoLibraryService.class);

        // The fields above are assigned before super.onCreate, so they already exist if the
        // parent's onCreate calls back into this class's overrides.
        super.onCreate(savedInstanceState);
        registerInstanceInBus();
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays a subscription change that came in while the activity was not alive. The handler
        // never reads its event, so null is passed; the saved position is clicked again only once
        // the menu has loaded.
        if (subscriptionUpdated) {
            onSubscriptionUpdated(null);
            subscriptionUpdated = false;
            if (mMenuList.size() != 0) {
                performMenuClick(currentPosition);
            }
        }
        // The slide menu entry to check comes from the feature manager, not from this screen's own
        // state.
        mSlideMenu.setItemChecked(AppFactory.getFeatureManager().getVideoTabletMenuPosition(), true);
    }

    public long getCurrentTime(){
        return this.currentTime;
    }

    protected void registerInstanceInBus() {
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void createInsideMenuAdapter() {
        mMainAdapter = new VideoLibraryInsideMenuAdapter(R.color.menu_item_selected_background,
                R.color.menu_item_not_selected_background, R.color.menu_item_selected_text,
                R.color.menu_item_not_selected_text);
    }

    @Override
    protected void setTitle() {
        mInsideMenuHeader.setText(R.string.video_library_header);
    }

    @Override
    protected void downloadMenuItems() {
        service.getVideoLibraryMenu2(new retrofit.Callback<List<VideoLibraryEntityMenuItem>>() {
            @Override
            public void success(List<VideoLibraryEntityMenuItem> genresContainerEntities, Response response) {
                // The response can arrive after the activity is gone, so views are only touched
                // while it is alive.
                if (isActivityAlive()) {
                    // A null or empty menu leaves the progress indicator showing and the adapter
                    // unchanged.
                    if (genresContainerEntities != null && genresContainerEntities.size() != 0) {
                        // Items are appended to mMenuList, and the adapter is handed that same
                        // list.
                        mMenuList.addAll(genresContainerEntities);
                        mMenuProgress.setVisibility(View.GONE);
                        Log.i(TAG, "Got video lib menu");
                        mMainAdapter.swapData(mMenuList);

                        // The genres menu is built only once; later menu loads reuse it.
                        if (mGenresMenu == null) {
                            loadGenresMenu();
                        }
                        // With an intent collection id, the collections fragment opens first, then
                        // the menu is scanned for the entry whose id is "collections" to mark it
                        // current. For example, if it sits at index 3, element 3 is highlighted.
                        // Without an id, the genres of the adapter's current element are shown
                        // instead.
                        if (mIntentCollectionID != null) {
                            loadCollectionsFragment(mIntentCollectionID, mIntentCollectionTitle);
                            // Only the first element's type is checked before every entry is cast
                            // in the loop.
                            if (mMenuList != null && !mMenuList.isEmpty() && mMenuList.get(0) instanceof VideoLibraryEntityMenuItem) {
                                for (int i = 0; i < mMenuList.size(); i++) {
                                    if (((VideoLibraryEntityMenuItem) mMenuList.get(i)).getId().equals(COLLECTIONS_ID)) {
                                        mMainAdapter.setCurrentElement(i);
                                        break;
                                    }
                                }
                            }
                        } else {
                            loadGenresAndGenresFragment();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Can't video lib menu.", error);
                // On failure only the progress indicator is hidden, so the menu stays empty.
                if (isActivityAlive()) {
                    mMenuProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadPremiumFragment() {
        Fragment newFragment = new VideoLibraryGenresFragment();
        // Premium and purchases both pass "premium" as the second argument and differ only in the
        // first; new and best pass "list".
        loadFragment(newFragment, "premium", "premium");
    }

    private void loadPurchasesFragment() {
        Fragment newFragment = new VideoLibraryGenresFragment();
        loadFragment(newFragment, "purchases", "premium");
    }

    private void loadNewFragment() {
        Fragment newFragment = new VideoLibraryGenresFragment();
        loadFragment(newFragment, "new", "list");
    }

    private void loadBestFragment() {
        Fragment newFragment = new VideoLibraryGenresFragment();
        Log.d(TAG, "BEST_TEST loadBestFragment");
        // The first argument comes from the solution manager instead of a literal.
        loadFragment(newFragment, AppFactory.getSolutionManager().getFreeID(), "list");
    }

    private void loadCollectionsFragment() {
        // Opens collections with a null id and title, unlike the intent path in downloadMenuItems.
        loadCollectionsFragment(null, null);
    }

    @Override
    public Fragment getCollectionsFragment() {
        return new VideoLibraryCollectionsFragment();
    }

    private void loadFavoriteFragment() {
        Fragment newFragment = new VideoLibraryGenresFragment();
        loadFragment(newFragment, "favorites", "favorites");
    }


    protected void loadGenresAndGenresFragment() {
        Log.i(TAG, "loadGenresAndGenresFragment");
        // The adapter's current element must be a VideoLibraryEntityMenuItem; its genres replace
        // the genres adapter data before the genres fragment is created.
        VideoLibraryEntityMenuItem currentMenuItem = (VideoLibraryEntityMenuItem) mMainAdapter.getItem(mMainAdapter.getCurrentElement());
        Log.i(TAG, "currentMenuItem " + currentMenuItem);
        Log.i(TAG, "mGenresAdapter.getMenuList() 1 = " + mGenresAdapter.getMenuList());
        mGenres = currentMenuItem.getGenres();
        mGenresAdapter.swapData(mGenres);
        Log.i(TAG, "mGenresAdapter.getMenuList() 2 = " + mGenresAdapter.getMenuList());
        createGenresFragment();
    }

    @Override
    protected void chooseFragment(EntityWithMenuTitle item) {

        VideoLibraryEntityMenuItem currentItem = (VideoLibraryEntityMenuItem) item;
        // If no menu entry has a matching id, currentPosition keeps its previous value.
        for (int i = 0; i < mMenuList.size(); i++) {
            if (currentItem.getId().equals(((VideoLibraryEntityMenuItem) mMenuList.get(i)).getId())) {
                currentPosition = i;
                break;
            }
        }

        Log.d(TAG, "BEST_TEST chooseFragment: currentItem_is_best - " + currentItem.isBest());
        Log.d(TAG, "BEST_TEST chooseFragment: currentItem_is_collections - " + currentItem.isCollections());

        // Category items show genres; otherwise the first true flag wins, checked in the order
        // favourite, collections, best, new, premium, purchases. The genres menu is disabled even
        // when no flag matches and no fragment loads.
        if (currentItem.isCategory()) {
            loadGenresAndGenresFragment();
        } else {
            if (currentItem.isFavourite()) {
                loadFavoriteFragment();
            } else if (currentItem.isCollections()) {
                loadCollectionsFragment();
            } else if (currentItem.isBest()) {
                loadBestFragment();
            } else if (currentItem.isNew()) {
                loadNewFragment();
            } else if (currentItem.isPremium()) {
                loadPremiumFragment();
            } else if (currentItem.isPurchases()){
                loadPurchasesFragment();
            }
            disableGenresMenu();
        }
    }

    @Override
    public Fragment getGenresFragment() {
        return new VideoLibraryGenresFragment();
    }

    @Override
    protected void onDestroy() {
        unregisterFromBus();
        super.onDestroy();
    }

    protected void unregisterFromBus() {
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onGenresMenuStateChanged(ChangeGenresMenuState event) {
        Log.d(TAG, "mGenresMenu is locked = " + event.isSlidingEnabled());
        // Events that arrive before the genres menu exists are dropped.
        if (mGenresMenu != null) {
            mGenresMenu.setSlidingEnabled(event.isSlidingEnabled());
        }
    }

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        // While not alive, the update is deferred to onResume. Otherwise the fragment progress is
        // shown, the saved position is reselected and redrawn, and its click is replayed to reload
        // that content.
        if (!isActivityAlive()) {
            subscriptionUpdated = true;
        } else {
            mFragmentProgress.setVisibility(View.VISIBLE);
            mMainAdapter.setCurrentElement(currentPosition);
            mMainAdapter.notifyDataSetChanged();
            performMenuClick(currentPosition);
        }
    }
}
