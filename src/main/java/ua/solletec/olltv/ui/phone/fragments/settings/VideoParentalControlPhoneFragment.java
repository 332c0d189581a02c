/*
 * Shows parental-protected videos, genres and collections in three tabs and collects the items the
 * user unprotects. onResume registers on the Otto bus, clears three received flags and starts
 * three Retrofit requests. Each callback fills its list and sets its flag. When all three flags
 * are set, it hides the progress bar and builds the tabs. Status-change events from the bus add or
 * drop entries in the matching to-remove list. onPause unregisters, stores the selected tab in
 * shared preferences, and sends one unprotect call per pending entry using the shared password
 * before clearing the lists.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.VideoLibraryService;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.FavorableControllableEntity;
import ua.solletec.olltv.entities.GenresContainerEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.VideoLibraryEntityMenuItem;
import ua.solletec.olltv.event.OnParentalControlCollectionEvent;
import ua.solletec.olltv.event.OnParentalControlGenreEvent;
import ua.solletec.olltv.event.OnParentalControlVideoEvent;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ChangeParentalProtectCallback;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.adapters.settings.ViewPagerSettingsAdapter;
import ua.solletec.olltv.ui.phone.fragments.settings.tabs.FCollectionTabParentControlFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.tabs.FGenreTabParentControlFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.tabs.FVideoTabParentControlFragment;

public class VideoParentalControlPhoneFragment extends CommonFragment {

    private final String TAG = VideoParentalControlPhoneFragment.class.getSimpleName();
    /**
     * Preference key made from the simple class name, giving
     * "VideoParentalControlPhoneFragmentTAB_NUMBER".
     */
    private final String TAB_NUMBER = TAG + "TAB_NUMBER";

    private VideoLibraryService videoLibraryService;

    /**
     * Protected items shown in the three tabs; each list is handed to its tab fragment when
     * setUpTabs runs.
     */
    private List<ChannelVideoItemEntity> videos;
    private List<VideoLibraryEntityMenuItem> genres;
    private List<ChannelVideoItemEntity> collections;

    /**
     * Items waiting to be unprotected, filled by bus events while resumed and flushed in onPause.
     */
    private List<ChannelVideoItemEntity> videosToRemove;
    private List<VideoLibraryEntityMenuItem> genresToRemove;
    private List<ChannelVideoItemEntity> collectionsToRemove;

    private ParentalProtectManager parentalProtectManager;

    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;
    @InjectView(R.id.viewPagerVideo)
    ViewPager viewPager;
    @InjectView(R.id.cardProgress)
    ProgressBar progressBar;

    /**
     * Each flag turns true after its request either succeeds or fails. Tabs are built only once
     * all three are true, so the order of the responses does not matter.
     */
    private boolean videoReceived = false;
    private boolean genreReceived = false;
    private boolean collectionReceived = false;
    /**
     * Updated by the tab listener and written to preferences in onPause and onCreateView.
     */
    private int tabSelected = 0;

    public VideoParentalControlPhoneFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_parental_control_phone, container, false);
        ButterKnife.inject(this, view);

        parentalProtectManager = new ParentalProtectManager();
        // Hidden until setUpTabs has data to show.
        tabLayout.setVisibility(View.GONE);

        videoLibraryService = ServiceGenerator.createService(VideoLibraryService.class);

        videos = new ArrayList<>();
        videosToRemove = new ArrayList<>();
        genres = new ArrayList<>();
        genresToRemove = new ArrayList<>();
        collections = new ArrayList<>();
        collectionsToRemove = new ArrayList<>();

        // On a new instance tabSelected is still 0, so this resets the stored tab to the first one
        // before getSelectedTab reads it.
        saveTabNumberInShared();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means status-change events are only
        // received while the fragment is resumed.
        BusProvider.getInstance().register(this);
        setNativeActionBarTitle(R.string.settings_parent_video, true);

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared before the three requests so setUpTabs waits for fresh responses on every
        // resume, not stale flags from an earlier one.
        videoReceived = false;
        genreReceived = false;
        collectionReceived = false;
        downloadVideos();
        downloadGenre();
        downloadCollections();
    }

    @Subscribe
    public void onVideoStatusChange(OnParentalControlVideoEvent event) {
        // A false event cancels a pending removal by dropping the first entry with the same id; a
        // true event appends. For example, unticking then re-ticking a video leaves nothing
        // pending for it.
        if (!event.isToRemove()) {
            for (int i = 0; i < videosToRemove.size(); i++) {
                if (videosToRemove.get(i).getId().equals(event.getVideoEntity().getId())) {
                    videosToRemove.remove(i);
                    break;
                }
            }
        } else {
            videosToRemove.add(event.getVideoEntity());
        }
    }

    @Subscribe
    public void onGenreStatusChange(OnParentalControlGenreEvent event) {
        // Same toggle rule as for videos, matched on genre id.
        if (!event.isToRemove()) {
            for (int i = 0; i < genresToRemove.size(); i++) {
                if (genresToRemove.get(i).getId().equals(event.getGenre().getId())) {
                    genresToRemove.remove(i);
                    break;
                }
            }
        } else {
            genresToRemove.add(event.getGenre());
        }
    }

    @Subscribe
    public void onCollectionStatusChange(OnParentalControlCollectionEvent event) {
        // Same toggle rule as for videos, applied to the collections list.
        if (!event.isToRemove()) {
            for (int i = 0; i < collectionsToRemove.size(); i++) {
                if (collectionsToRemove.get(i).getId().equals(event.getVideoEntity().getId())) {
                    collectionsToRemove.remove(i);
                    break;
                }
            }
        } else {
            collectionsToRemove.add(event.getVideoEntity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        saveTabNumberInShared();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // Each pending video is cast to FavorableControllableEntity, which throws
        // ClassCastException for an item that is not one. The password is converted with
        // String.valueOf. The callbacks are empty, so nothing waits for the results.
        for (int i = 0; i < videosToRemove.size(); i++) {
            parentalProtectManager.removeItemParentalProtect((FavorableControllableEntity) videosToRemove.get(i), String.valueOf(ParentalControlSettingsPhoneFragment.password), getActivity(),
                    new ChangeParentalProtectCallback() {
                        @Override
                        public void onProtectChanged() {

                        }
                    });
        }
        for (int i = 0; i < genresToRemove.size(); i++) {
            parentalProtectManager.removeGenreParentalProtect(genresToRemove.get(i), String.valueOf(ParentalControlSettingsPhoneFragment.password), getActivity(),
                    new ChangeParentalProtectCallback() {
                        @Override
                        public void onProtectChanged() {

                        }
                    });
        }
        for (int i = 0; i < collectionsToRemove.size(); i++) {
            parentalProtectManager.removeItemParentalProtect((FavorableControllableEntity) collectionsToRemove.get(i), String.valueOf(ParentalControlSettingsPhoneFragment.password), getActivity(),
                    new ChangeParentalProtectCallback() {
                        @Override
                        public void onProtectChanged() {

                        }
                    });
        }
        // The lists are cleared right after the calls are sent and before any callback, so each
        // pending change is sent once per pause whatever its outcome.
        videosToRemove.clear();
        genresToRemove.clear();
        collectionsToRemove.clear();
    }

    /**
     * Keeps only items whose isVideoContent is true; a null or empty response leaves videos empty.
     */
    private void downloadVideos() {
        videoLibraryService.getVODUnderParentalProtect(new Callback<ItemsListEntity>() {
            @Override
            public void success(ItemsListEntity listEntity, Response response) {
                Log.i(TAG, "getVideoLibrary success");
                // Posted before the view check, so the loading circle is hidden even if this
                // fragment's views are gone.
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(
                        false, ShowLoadingProgressCircle.CircleType.RIGHT));
                // When the views are destroyed, the flag is not set and no tabs are built.
                if (!viewsAreDestroyed()) {

                    videos.clear();
                    if (listEntity != null && listEntity.getItems() != null && listEntity.getItems().size() > 0) {
                        for (ChannelVideoItemEntity channelVideoItemEntity : listEntity.getItems()) {
                            if (channelVideoItemEntity.isVideoContent()) {
                                videos.add(channelVideoItemEntity);
                            }
                        }
                    }

                    videoReceived = true;
                    if (allDataReceived()) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }

                        setUpTabs();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The flag is still set on failure so the other two tabs can appear. videos is
                // cleared only on success, so it keeps any earlier contents.
                if (viewsAreAvailable()) {
                    Log.e(TAG, "Can't get video list.", error);
                    videoReceived = true;
                    if (allDataReceived()) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        setUpTabs();
                    }
                }
            }
        });
    }

    private void downloadGenre() {
        videoLibraryService.getVideoLibraryMenu(new Callback<List<GenresContainerEntity>>() {
            @Override
            public void success(List<GenresContainerEntity> videoLibraryEntities, Response response) {
                Log.i(TAG, "mVideoLibraryService success");
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(
                        false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if (!viewsAreDestroyed()) {
                    genres.clear();

                    List<VideoLibraryEntityMenuItem> videoLibraryEntityMenuItems = new ArrayList<>();
                    // Only the first container that has a submenu holds the genres
                    for (GenresContainerEntity genresContainerEntity : videoLibraryEntities) {
                        if (genresContainerEntity.hasSubmenu()) {
                            videoLibraryEntityMenuItems.addAll(genresContainerEntity.getItems());
                            break;
                        }
                    }

                    // Only protected genres are kept. For example, containers A (no submenu), B
                    // (submenu of 5 items, 2 protected) and C (submenu) give genres the 2
                    // protected items of B, and C is never read.
                    if (videoLibraryEntityMenuItems.size() > 0) {
                        for (VideoLibraryEntityMenuItem videoLibraryEntityMenuItem : videoLibraryEntityMenuItems) {
                            if (videoLibraryEntityMenuItem.isUnderParentalProtect()) {
                                genres.add(videoLibraryEntityMenuItem);
                            }
                        }
                    }

                    genreReceived = true;
                    if (allDataReceived()) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        setUpTabs();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike the video request, a genre failure is not logged; it only sets the flag.
                if (viewsAreAvailable()) {
                    genreReceived = true;
                    if (allDataReceived()) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        setUpTabs();
                    }
                }
            }
        });
    }

    private void downloadCollections() {
        videoLibraryService.getVideoCollections(new Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> itemsList, Response response) {
                Log.i(TAG, "getVideoLibrary success");
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(
                        false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if (!viewsAreDestroyed()) {
                    collections.clear();
                    // Only the first ItemsListEntity is used. Its protected items replace the
                    // collections reference, so the list cleared just above is dropped rather than
                    // refilled.
                    if (itemsList != null && !itemsList.isEmpty()
                            && itemsList.get(0).getItems() != null && itemsList.get(0).getItems().size() > 0) {
                        collections = itemsList.get(0).getProtectedItems();
                    }

                    collectionReceived = true;
                    if (allDataReceived()) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        setUpTabs();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (viewsAreAvailable()) {
                    collectionReceived = true;
                    if (allDataReceived()) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        setUpTabs();
                    }
                }
            }
        });
    }

    /**
     * True only after every request of the current round has answered, by success or failure.
     */
    private boolean allDataReceived() {
        return videoReceived && genreReceived && collectionReceived;
    }

    /**
     * Runs once per full round of responses, so each resume builds a new adapter and new tab
     * fragments from the current lists.
     */
    private void setUpTabs() {
        tabLayout.setVisibility(View.VISIBLE);
        ViewPagerSettingsAdapter adapter = new ViewPagerSettingsAdapter(getChildFragmentManager());
        adapter.addFragment(FVideoTabParentControlFragment.newInstance(videos),
                getActivity().getResources().getString(R.string.videos));
        adapter.addFragment(FGenreTabParentControlFragment.newInstance(genres),
                getActivity().getResources().getString(R.string.genres));
        adapter.addFragment(FCollectionTabParentControlFragment.newInstance(collections),
                getActivity().getResources().getString(R.string.collections));
        viewPager.setAdapter(adapter);

        // Old listeners are removed first so repeated calls do not stack listeners from earlier
        // rounds.
        viewPager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.setupWithViewPager(viewPager);
        // The stored tab is applied before the custom tab listener is added, so restoring it does
        // not change tabSelected.
        viewPager.setCurrentItem(getSelectedTab());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the index that saveTabNumberInShared writes, and moves the pager to
                // match the tapped tab.
                tabSelected = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * commit writes to the "UTW.TV.PREFS.FILE" preferences synchronously; its boolean result is
     * ignored.
     */
    private void saveTabNumberInShared() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TAB_NUMBER, tabSelected);
        editor.commit();
    }

    /**
     * Returns 0, the first tab, when no index has been stored yet.
     */
    private int getSelectedTab() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(TAB_NUMBER, 0);
    }
}
