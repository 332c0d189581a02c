/*
 * Builds the phone video library's main screen: a vertical list whose first row is an endless
 * poster slider and whose other rows are horizontal film or collection strips, one for each menu
 * entry from the server. Loading runs as a chain. onCreateView starts loadSlideData, whose
 * callback starts loadGenresData, which fires one request per menu entry and marks each index in
 * itemsReceived; whichever answer arrives last calls configureList to sort and show the rows. Bus
 * events for parental, favourite and subscription changes then edit the rows in place or restart
 * the chain. The row list, the poster list and the timer flag are shared by these callbacks and
 * the lifecycle methods.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;
import com.ukrainetv.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.datalayer.DetailsService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.VideoLibraryService;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsBlockEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.ListVideoLibraryMainPostersEntity;
import ua.solletec.olltv.entities.Movie;
import ua.solletec.olltv.entities.VLCategoryEntity;
import ua.solletec.olltv.entities.VideoLibraryEntityMenuItem;
import ua.solletec.olltv.entities.adapter.VideoMainEntity;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.OnDialogShowHideEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.phone.activity.NewVlActivityPhone2;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter.CollectionAdapter;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter.FilmAdapter;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter.MainVideoAdapter;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments.NewVLCollectionFragment;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments.NewVLOtherFragment;
import ua.solletec.olltv.utils.FloatingButtonsManager;

/**
 * Serves as the see-all listener for its rows and as the holder of the floating buttons for the
 * host activity.
 */
public class VLPhoneGenresRecyclersFragment2 extends CommonFragment implements MainVideoAdapter.IOnSeeAllClickListener, FloatingButtonsContainer {
    protected static final String TAG = VLPhoneGenresRecyclersFragment2.class.getSimpleName();
    /**
     * These three fields are null until onCreateView injects them, so code run from network
     * callbacks checks progressBar and rvMainList for null first.
     */
    @InjectView(ua.solletec.olltv.R.id.rvVerticalMain)
    RecyclerView rvMainList;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(ua.solletec.olltv.R.id.root_view)
    FrameLayout rlRoot;
    /**
     * Inflated once and reused when the fragment comes back from the back stack, so the rows keep
     * their content without a reload.
     */
    private View v;
    /**
     * True only until the first onCreateView, so the load chain starts once per fragment instance.
     */
    private boolean downloadData;
    private List<VideoMainEntity> listMain;
    private VideoLibraryService vlService;
    /**
     * One entry per menu index from loadGenresData, false until that entry's request succeeds or
     * fails; allDataReady reads it.
     */
    private SparseBooleanArray itemsReceived;
    /**
     * Set when the slider request returns, either way; loadGenresData starts only after that.
     */
    private boolean slidingDataReady;
    /**
     * Slider posters left after football, collection and trailer items are filtered out; the pager
     * adapter reads this field each time it builds a page.
     */
    private List<ChannelVideoItemEntity> postersOnly;
    /**
     * Keeps the adapter's timer from being started twice; it is cleared on pause, while a dialog
     * shows and before each reload.
     */
    private boolean isTimerStarted;
    /**
     * Taken once in onCreate and handed to every FilmAdapter built afterwards, so all rows share
     * one reference time.
     */
    private long currentTime;
    /**
     * The last favourite event that arrived while the activity was not alive; a newer one
     * overwrites it, and onResume replays it once.
     */
    private FavouriteStatusChangeEvent event;
    private boolean needToUpdateFav;
    private FloatingButtonsManager floatingButtonsManager;
    /**
     * Holds the rows' scroll states between onPause and onResume; it lives only in this instance,
     * not in the saved instance state.
     */
    private Bundle outState;
    private MainVideoAdapter mainVideoAdapter;
    private NewVlActivityPhone2 activity;
    /**
     * Favourites, purchases and premium rows with fewer items than this are padded with
     * placeholders.
     */
    private final int MINIMAL_FAVORITES_SIZE = 4;
    private final int MAX_LIST_SIZE = 10;
    /**
     * True while a load chain runs, from onCreate or a reload until configureList.
     */
    private boolean dataRequestIsLaunched = false;

    public VLPhoneGenresRecyclersFragment2() {
    }

    public static VLPhoneGenresRecyclersFragment2 newInstance() {
        Log.d(TAG, "New instance created");
        return new VLPhoneGenresRecyclersFragment2();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null for any other host; favourite events are then ignored and the
        // floating buttons manager gets a null activity.
        if (context instanceof NewVlActivityPhone2) {
            activity = ((NewVlActivityPhone2) context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        vlService = ServiceGenerator.createService(VideoLibraryService.class);
        dataRequestIsLaunched = true;
        listMain = new ArrayList<>();
        postersOnly = new ArrayList<>();
        isTimerStarted = false;
        itemsReceived = new SparseBooleanArray();
        // Registered here and unregistered in onDetach, so events also arrive while the view is
        // destroyed, which is why the handlers guard their view fields.
        BusProvider.getInstance().register(this);
        downloadData = true;
        currentTime = System.currentTimeMillis();
        needToUpdateFav = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(ua.solletec.olltv.R.layout.fragment_vlphone_genres_recyclers_fragment2, null);
        }
        // Injection runs on every call, because the fields must be bound again to the reused root
        // after the view was destroyed.
        ButterKnife.inject(this, v);
        if (downloadData) {
            loadSlideData();
            downloadData = false;
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The calls below cast the host to NewVlActivityPhone2, so this fragment may only be
        // resumed inside that activity.
        Log.d(TAG, "onResume");
        ((NewVlActivityPhone2) getActivity()).updateActionBarMainState();
        ((NewVlActivityPhone2) getActivity()).setIsShowingContent(false);
        ((NewVlActivityPhone2) getActivity()).setIsShowingToolbarLogo(true);
        ((NewVlActivityPhone2) getActivity()).updateToggleToHamburger();
        ((NewVlActivityPhone2) getActivity()).setCustomTitle(null);
        restoreState();
        // Restarts the timer that onPause cancelled; before the first configureList there is no
        // adapter yet, and configureList starts the timer instead.
        if (mainVideoAdapter != null && !isTimerStarted) {
            mainVideoAdapter.startTimer();
            isTimerStarted = true;
        }
        // Replays a favourite change that came in while the activity was not alive.
        if (needToUpdateFav && event != null) {
            onItemFavoriteStatusChanged(event);
            needToUpdateFav = false;
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        // outState is created on the first pause and reused, so entries from earlier pauses stay
        // until they are overwritten.
        if (outState == null) {
            outState = new Bundle();
        }
        if (isAdded()) {
            saveState();
        }
        // The flag is cleared together with the cancel so the next onResume or configureList
        // starts the timer again.
        isTimerStarted = false;
        if (mainVideoAdapter != null) {
            mainVideoAdapter.cancelTimer();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The slider's pages sit in a row of the recycled list, which is gone when the back stack
        // brings the view back: they leave with the view, and the pager makes them anew.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof FragmentSlider) {
                transaction.remove(fragment);
            }
        }
        // commitNowAllowingStateLoss removes the pages at once, before the view goes, and does not
        // throw if the state was already saved.
        transaction.commitNowAllowingStateLoss();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    /**
     * First step of the load chain: fetches the slider posters and appends a slider row when any
     * poster survives the filter. It then calls loadGenresData in every case, on failure too, so a
     * failed slider never blocks the other rows.
     */
    private void loadSlideData() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (vlService == null) {
            vlService = ServiceGenerator.createService(VideoLibraryService.class);
        }
        vlService.getMainPosters(new Callback<ListVideoLibraryMainPostersEntity>() {
            @Override
            public void success(ListVideoLibraryMainPostersEntity listVideoLibraryMainPostersEntity, Response response) {
                if (listVideoLibraryMainPostersEntity != null) {
                    VideoMainEntity mainEntity = new VideoMainEntity();
                    mainEntity.setSlidingEntity(listVideoLibraryMainPostersEntity);
                    mainEntity.setSliding(true);
                    mainEntity.setCollection(false);
                    List<ChannelVideoItemEntity> listGeneral = listVideoLibraryMainPostersEntity.getList();
                    // Only plain posters go to postersOnly; for example, from five items where one
                    // is a trailer and one a collection, three remain.
                    for (int i = 0; i < listGeneral.size(); i++) {
                        if (!listGeneral.get(i).isFootball() && !listGeneral.get(i).isCollection() && !listGeneral.get(i).isTrailer()) {
                            postersOnly.add(listGeneral.get(i));
                        }
                    }
                    // The pager uses the child fragment manager, so its pages are child fragments,
                    // which onDestroyView removes.
                    SliderFragmentPagerAdapter pagerAdapter = new SliderFragmentPagerAdapter(getChildFragmentManager());
                    mainEntity.setFragmentPagerAdapter(pagerAdapter);
                    // The slider always gets order 0, ahead of every other row, each of which gets
                    // 1 or more.
                    mainEntity.setOrderNumber(getOrder("", true));
                    // A slider with no usable posters gets no row, though the request still counts
                    // as done.
                    if (postersOnly.size() != 0) {
                        listMain.add(mainEntity);
                    }
                }
                slidingDataReady = true;
                loadGenresData();
            }

            @Override
            public void failure(RetrofitError error) {
                slidingDataReady = true;
                loadGenresData();
            }
        });
    }

    /**
     * Second step: fetches the menu and fires one request per entry. The "all" entry is skipped
     * and marked done at once, "collections" asks for the collections, and any other id asks for a
     * film block by its type and id. Each callback marks its index in itemsReceived, and whichever
     * finishes last, by success or failure, calls configureList.
     */
    private void loadGenresData() {
        if (vlService == null) {
            vlService = ServiceGenerator.createService(VideoLibraryService.class);
        }
        vlService.getVideoLibraryMenu2(new Callback<List<VideoLibraryEntityMenuItem>>() {
            @Override
            public void success(final List<VideoLibraryEntityMenuItem> items, Response response) {
                // A null or empty menu, like a failed menu request, goes straight to configureList
                // with whatever the slider step added.
                if (items != null && !items.isEmpty()) {
                    int i;
                    // All indices are set to false before any request starts, so an early answer
                    // cannot make allDataReady true while other entries are still unmarked.
                    // Example: for the menu favorites, all, new, keys 0 to 2 start false, key 1
                    // turns true at once, and keys 0 and 2 turn true when their answers arrive.
                    for (i = 0; i < items.size(); i++) {
                        itemsReceived.put(i, false);
                    }
                    for (i = 0; i < items.size(); i++) {
                        if (items.get(i).getId().equals("collections")) {
                            if (vlService == null) {
                                vlService = ServiceGenerator.createService(VideoLibraryService.class);
                            }
                            // The index is copied to a final local so that the callback marks and
                            // reads the right menu entry after the loop has moved on.
                            final int finalICollect = i;
                            vlService.getVideoCollections(new Callback<List<ItemsListEntity>>() {
                                @Override
                                public void success(List<ItemsListEntity> itemsListEntities, Response response) {
                                    itemsReceived.put(finalICollect, true);
                                    if (itemsListEntities != null && !itemsListEntities.isEmpty()) {
                                        VideoMainEntity collEntity = new VideoMainEntity();
                                        collEntity.setSliding(false);
                                        collEntity.setCollection(true);
                                        // Only the first collection list's items fill the row, and
                                        // the row is built with no more to load.
                                        VLCategoryEntity vlCategoryEntity = new VLCategoryEntity(items.get(finalICollect).getTitle(), items.get(finalICollect).getId(),
                                                items.get(finalICollect).getType(), itemsListEntities.get(0).getItems(), items.get(finalICollect).getGenres());
                                        collEntity.setGenresEntity(vlCategoryEntity);
                                        collEntity.setRvAdapter(new CollectionAdapter(vlCategoryEntity, getActivity()));
                                        collEntity.setHasMore(false);
                                        collEntity.setOrderNumber(getOrder(items.get(finalICollect).getId(), false));
                                        if (itemsListEntities.size() != 0 && itemsListEntities.get(0).getItems().size() != 0) {
                                            listMain.add(collEntity);
                                        }
                                    }
                                    if (allDataReady()) {
                                        configureList();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    itemsReceived.put(finalICollect, true);
                                    if (allDataReady()) {
                                        configureList();
                                    }
                                }
                            });
                        } else if (!items.get(i).getId().equals("all")) {
                            final int finalI = i;
                            if (vlService == null) {
                                vlService = ServiceGenerator.createService(VideoLibraryService.class);
                            }
                            vlService.getVLByTypeGenreAndIdNoCache("", items.get(i).getType(), items.get(i).getId(), "0", new Callback<ItemsBlockEntity>() {
                                @Override
                                public void success(ItemsBlockEntity itemsBlockEntity, Response response) {
                                    itemsReceived.put(finalI, true);
                                    if (itemsBlockEntity != null && itemsBlockEntity.getItems() != null && itemsBlockEntity.getItems().getItems() != null && !itemsBlockEntity.getItems().getItems().isEmpty()) {
                                        VideoMainEntity otherEntity = new VideoMainEntity();
                                        // The id decides the row's flags; a favourites row also
                                        // records its raw count, taken before padding, in
                                        // prevSizeFavorites.
                                        if (items.get(finalI).getId().equals("favorites")) {
                                            otherEntity.setFavor(true);
                                            prevSizeFavorites = itemsBlockEntity.getItems().getItems().size();
                                        }
                                        if (items.get(finalI).getId().equals("purchases")) {
                                            otherEntity.setPurchased(true);
                                        }
                                        if (items.get(finalI).getId().equals("premium")) {
                                            otherEntity.setPremium(true);
                                        }
                                        otherEntity.setSliding(false);
                                        otherEntity.setCollection(false);
                                        List<ChannelVideoItemEntity> list = itemsBlockEntity.getItems().getItems();
                                        // short personal rows are padded with empty placeholders up to the minimal size
                                        if ((items.get(finalI).getId().equals("favorites") || items.get(finalI).getId().equals("purchases") || items.get(finalI).getId().equals("premium"))
                                                && list.size() > 0 && list.size() < MINIMAL_FAVORITES_SIZE) {
                                            // Example: two favourites give favSize 2, so two
                                            // placeholders are appended and the row shows four
                                            // entries; the placeholders go into the list the
                                            // server returned.
                                            int favSize = list.size();
                                            for (int i = 0; i < MINIMAL_FAVORITES_SIZE - favSize; i++) {
                                                list.add(new ChannelVideoItemEntity());
                                            }
                                        }
                                        VLCategoryEntity vlCategoryEntity = new VLCategoryEntity(items.get(finalI).getTitle(), items.get(finalI).getId(),
                                                items.get(finalI).getType(), list, items.get(finalI).getGenres());
                                        otherEntity.setGenresEntity(vlCategoryEntity);
                                        otherEntity.setRvAdapter(new FilmAdapter(vlCategoryEntity, getActivity(), currentTime));
                                        otherEntity.setHasMore(itemsBlockEntity.getItems().hasMore());
                                        otherEntity.setOrderNumber(getOrder(items.get(finalI).getId(), false));
                                        if (list.size() != 0) {
                                            listMain.add(otherEntity);
                                        }
                                    }
                                    if (allDataReady()) {
                                        configureList();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    itemsReceived.put(finalI, true);
                                    if (allDataReady()) {
                                        configureList();
                                    }
                                }
                            });
                        } else {
                            // The "all" entry gets no row and is marked done at once.
                            itemsReceived.put(i, true);
                        }
                    }
                } else {
                    configureList();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                configureList();
            }
        });
    }

    /**
     * True only when every menu index is marked and the slider step is done. Since loadGenresData
     * starts only after the slider callback has set slidingDataReady, the final return is already
     * true whenever this is called.
     */
    private boolean allDataReady() {
        for (int i = 0; i < itemsReceived.size(); i++) {
            if (!itemsReceived.get(i)) {
                return false;
            }
        }
        return slidingDataReady;
    }

    /**
     * Final step of each load: hides the progress bar, sorts the rows, hands them to the single
     * MainVideoAdapter and starts its timer. The adapter is created once; on reloads the new
     * listMain goes in through setMainItems. The layout manager and the adapter are attached only
     * when missing, because the reused view may already carry them.
     */
    private void configureList() {
        dataRequestIsLaunched = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Rows arrive in whatever order their requests finish, so they are sorted before display;
        // each row was given an order number by getOrder when it was built.
        Collections.sort(listMain);
        if (mainVideoAdapter == null) {
            mainVideoAdapter = new MainVideoAdapter(listMain, getActivity(), this);
        }
        mainVideoAdapter.setMainItems(listMain);
        if (rvMainList != null) {
            if (rvMainList.getLayoutManager() == null) {
                rvMainList.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            if (rvMainList.getAdapter() == null) {
                rvMainList.setAdapter(mainVideoAdapter);
            }
        }
        mainVideoAdapter.notifyDataSetChanged();
        // configureList can run after onResume, so the timer starts here when onResume found no
        // adapter yet.
        if (!isTimerStarted) {
            mainVideoAdapter.startTimer();
            isTimerStarted = true;
        }

    }

    @Override
    public void onSeeAllClick(List<ChannelVideoItemEntity> all, VLCategoryEntity entity, boolean isCollection, boolean hasMore) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (isCollection) {
            fm.beginTransaction().replace(ua.solletec.olltv.R.id.root_view, NewVLCollectionFragment.newInstance(all, entity.getTitle())).addToBackStack(null).commit();
        } else {
            fm.beginTransaction().replace(ua.solletec.olltv.R.id.root_view, NewVLOtherFragment.newInstance(entity.getTitle(), entity.getId(), entity.getGenres(), entity.getType(), hasMore)).addToBackStack(null).commit();
        }
    }

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        // Built on the first call with the activity from onAttach and the injected root, then
        // reused; a first call before onCreateView would pass a null root.
        if (floatingButtonsManager == null) {
            floatingButtonsManager = new FloatingButtonsManager(activity, rlRoot, new PlayerLauncher());
        }
        return floatingButtonsManager;
    }

    /**
     * Pager for the slider row that never runs out of pages: getCount is Integer.MAX_VALUE and
     * getItem wraps the position over postersOnly. Example: with three posters, position 7 gives 7
     * % 3 = 1, the second poster.
     */
    private class SliderFragmentPagerAdapter extends FragmentPagerAdapter {
        SliderFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FragmentSlider slider;
            if (postersOnly.size() != 0) {
                final int pos = position % postersOnly.size();
                slider = FragmentSlider.newInstance(postersOnly.get(pos));
            } else {
                // With no posters a page is still made, holding a null entity.
                slider = FragmentSlider.newInstance(null);
            }
            return slider;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }
    }
    /**
     * Maps a menu id to a fixed row rank: favorites 1, purchases 2, premium 3, free_ukrainetv 4,
     * collections 5, new 6, ids 18, 20, 21 and 22 give 7 to 10, and any other id 11. Unknown ids
     * therefore share rank 11, and only the slider returns 0.
     */
    private int getOrder(String id, boolean isSliding) {
        int order = 0;
        if (!isSliding) {
            switch (id) {
                case "favorites": {
                    order = 0;
                    break;
                }
                case "purchases": {
                    order = 1;
                    break;
                }
                case "premium": {
                    order = 2;
                    break;
                }
                case "free_ukrainetv": {
                    order = 3;
                    break;
                }
                case "collections": {
                    order = 4;
                    break;
                }
                case "new": {
                    order = 5;
                    break;
                }
                case "18": {
                    order = 6;
                    break;
                }
                case "20": {
                    order = 7;
                    break;
                }
                case "21": {
                    order = 8;
                    break;
                }
                case "22": {
                    order = 9;
                    break;
                }
                default: {
                    order = 10;
                    break;
                }
            }
            // the slider keeps position 0, all other rows start from 1
            ++order;
        }
        return order;
    }

    @Subscribe
    public void onParentDialogShowHide(OnDialogShowHideEvent event) {
        if (event.isShown()) {
            isTimerStarted = false;
            if (mainVideoAdapter != null) {
                mainVideoAdapter.cancelTimer();
            }
        } else if (mainVideoAdapter != null && !isTimerStarted) {
            mainVideoAdapter.startTimer();
            isTimerStarted = true;
        }

    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        onItemParentalStatusChanged(event);
    }

    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        // When the activity is not alive the change is kept for onResume; with no activity from
        // onAttach the event is ignored.
        if (activity != null) {
            if (activity.isActivityAlive()) {
                onItemFavoriteStatusChanged(event);
            } else {
                needToUpdateFav = true;
                this.event = event;
            }
        }
    }

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        // Any subscription change throws away all rows and restarts the load chain.
        onItemSubscriptionStatusChanged();
    }

    /**
     * Finds the item with the event's id in each row, updates its protection flag and redraws that
     * whole row. Non-collection film rows are read through FilmAdapter and collection rows through
     * CollectionAdapter, which matches how loadGenresData builds them. The slider row searches
     * postersOnly and refreshes its pager. Only the first match in each row is changed.
     */
    private void onItemParentalStatusChanged(ParentalStatusChangeEvent event) {
        if (listMain != null) {
            for (int i = 0; i < listMain.size(); i++) {
                if (!listMain.get(i).isSliding()) {
                    if (!listMain.get(i).isCollection()) {
                        List<ChannelVideoItemEntity> list = ((FilmAdapter) listMain.get(i).getRvAdapter()).getAllEntities();
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getId() != null && list.get(j).getId().equals(event.getId())) {
                                list.get(j).setIsUnderParentalProtect(event.isUnderParentalProtect());
                                listMain.get(i).getRvAdapter().notifyItemRangeChanged(0, listMain.get(i).getRvAdapter().getItemCount());
                                break;
                            }
                        }
                    } else {
                        List<ChannelVideoItemEntity> list = ((CollectionAdapter) listMain.get(i).getRvAdapter()).getAllEntities();
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getId() != null && list.get(j).getId().equals(event.getId())) {
                                list.get(j).setIsUnderParentalProtect(event.isUnderParentalProtect());
                                listMain.get(i).getRvAdapter().notifyItemRangeChanged(0, listMain.get(i).getRvAdapter().getItemCount());
                                break;
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < postersOnly.size(); j++) {
                        if (postersOnly.get(j).getId() != null && postersOnly.get(j).getId().equals(event.getId())) {
                            postersOnly.get(j).setIsUnderParentalProtect(event.isUnderParentalProtect());
                            listMain.get(i).getFragmentPagerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Count of the favourites row before the latest change: set to the server count on load and to
     * the row's item count when a favourite event is handled; configureEmptyItems compares it with
     * the new size.
     */
    private int prevSizeFavorites = -1;
    /**
     * Keeps the favourites row in step with a favourite change. With no favourites row on screen
     * the whole screen reloads. An added favourite is looked up in the other film rows; if found,
     * that same object is flagged and put at the front of the favourites row, otherwise its
     * details are fetched and a new entry is built. A removed favourite is taken out of the
     * favourites row and cleared in the other film rows. configureEmptyItems then redoes the
     * placeholders.
     */
    private void onItemFavoriteStatusChanged(final FavouriteStatusChangeEvent event) {
        if (listMain != null) {
            boolean favExists = false;
            int i;
            for (i = 0; i < listMain.size(); i++) {
                if (listMain.get(i).isFavor()) {
                    favExists = true;
                    prevSizeFavorites = listMain.get(i).getRvAdapter().getItemCount();
                    break;
                }
            }
            // Without a favourites row there is nowhere to insert, so all rows are dropped and the
            // load chain restarts, which asks the server for the favourites row again.
            if (!favExists) {
                dataRequestIsLaunched = true;
                listMain = new ArrayList<>();
                postersOnly = new ArrayList<>();
                isTimerStarted = false;
                itemsReceived = new SparseBooleanArray();
                loadSlideData();
                return;
            }
            ChannelVideoItemEntity favEntity = null;
            if (event.isFavourite()) {
                // Every match is flagged; if the item appears in several rows, favEntity ends up
                // as the match from the last of them.
                for (i = 0; i < listMain.size(); i++) {
                    if (!listMain.get(i).isSliding() && !listMain.get(i).isCollection() && !listMain.get(i).isFavor()) {
                        List<ChannelVideoItemEntity> list = ((FilmAdapter) listMain.get(i).getRvAdapter()).getAllEntities();
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getId() != null && list.get(j).getId().equals(event.getId())) {
                                favEntity = list.get(j);
                                favEntity.setIsFavourite(event.isFavourite());
                                listMain.get(i).getRvAdapter().notifyItemRangeChanged(0, listMain.get(i).getRvAdapter().getItemCount());
                            }
                        }
                    }
                }
                // The item is in no loaded row, so the details request supplies its id, image,
                // title and genre, and the new entry is marked favourite with "1".
                if (favEntity == null) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    DetailsService detailsService = ServiceGenerator.createService(DetailsService.class);
                    detailsService.getEntityDetailedItem(event.getId(), new Callback<Movie>() {
                        @Override
                        public void success(Movie movie, Response response) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            if (movie != null) {
                                final ChannelVideoItemEntity favEntityFromRest = new ChannelVideoItemEntity();
                                favEntityFromRest.setId(movie.getId());
                                favEntityFromRest.setImagePath(movie.getImagePath());
                                favEntityFromRest.setTitle(movie.getTitle());
                                favEntityFromRest.setGenre(movie.getGenre());
                                favEntityFromRest.setFavourite("1");
                                for (int i = 0; i < listMain.size(); i++) {
                                    if (listMain.get(i).isFavor()) {
                                        boolean exists = false;
                                        // The id check keeps the favourites row free of duplicates
                                        // when the same event arrives twice.
                                        for (int j = 0; j < ((FilmAdapter) listMain.get(i).getRvAdapter()).getVideos().getItems().size(); j++) {
                                            if (((FilmAdapter) listMain.get(i).getRvAdapter()).getVideos().getItems().get(j).getId() != null
                                                    && ((FilmAdapter) listMain.get(i).getRvAdapter()).getVideos().getItems().get(j).getId().equals(event.getId())) {
                                                exists = true;
                                                break;
                                            }
                                        }
                                        if (!exists) {
                                            ((FilmAdapter) listMain.get(i).getRvAdapter()).getVideos().getItems().add(0, favEntityFromRest);
                                            listMain.get(i).getRvAdapter().notifyItemRangeChanged(0, listMain.get(i).getRvAdapter().getItemCount());
                                        }
                                        configureEmptyItems((FilmAdapter) listMain.get(i).getRvAdapter(), i);
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // Same insert as in the callback above, but with the object already shown in
                    // another row, so both rows share one entity.
                    for (i = 0; i <listMain.size(); i++) {
                        if (listMain.get(i).isFavor()) {
                            boolean exists = false;
                            for (int j = 0; j < ((FilmAdapter) listMain.get(i).getRvAdapter()).getVideos().getItems().size(); j++) {
                                if (((FilmAdapter) listMain.get(i).getRvAdapter()).getVideos().getItems().get(j).getId() != null
                                        && ((FilmAdapter) listMain.get(i).getRvAdapter()).getVideos().getItems().get(j).getId().equals(event.getId())) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                ((FilmAdapter) listMain.get(i).getRvAdapter()).getVideos().getItems().add(0, favEntity);
                                listMain.get(i).getRvAdapter().notifyItemRangeChanged(0, listMain.get(i).getRvAdapter().getItemCount());
                            }
                            configureEmptyItems((FilmAdapter) listMain.get(i).getRvAdapter(), i);
                        }
                    }
                }
            } else {
                // rowNumber stays 0 if no favourites entry matched; favorAdapter then stays null
                // and configureEmptyItems is skipped.
                FilmAdapter favorAdapter = null;
                int rowNumber = 0;
                for (i = 0; i < listMain.size(); i++) {
                    if (listMain.get(i).isFavor()) {
                        List<ChannelVideoItemEntity> list = ((FilmAdapter) listMain.get(i).getRvAdapter()).getVideos().getItems();
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getId() != null && list.get(j).getId().equals(event.getId())) {
                                ((FilmAdapter) listMain.get(i).getRvAdapter()).getVideos().getItems().remove(j);
                                listMain.get(i).getRvAdapter().notifyItemRangeChanged(0, listMain.get(i).getRvAdapter().getItemCount());
                                favorAdapter = (FilmAdapter) listMain.get(i).getRvAdapter();
                                rowNumber = i;
                                break;
                            }
                        }
                    } else if (!listMain.get(i).isSliding() && (listMain.get(i).getRvAdapter() instanceof FilmAdapter)) {
                        List<ChannelVideoItemEntity> list = ((FilmAdapter) listMain.get(i).getRvAdapter()).getVideos().getItems();
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getId() != null && list.get(j).getId().equals(event.getId())) {
                                ((FilmAdapter) listMain.get(i).getRvAdapter()).getVideos().getItems().get(j).setFavourite("0");
                                listMain.get(i).getRvAdapter().notifyItemRangeChanged(0, listMain.get(i).getRvAdapter().getItemCount());
                            }
                        }
                    }
                }
                if (favorAdapter != null) {
                    configureEmptyItems(favorAdapter, rowNumber);
                }
            }
        }
    }

    /**
     * Resets all load state to a fresh start, with new row and poster lists, a cleared timer flag
     * and an empty itemsReceived, then restarts the chain. The MainVideoAdapter is kept and
     * receives the new list in configureList.
     */
    private void onItemSubscriptionStatusChanged() {
        dataRequestIsLaunched = true;
        listMain = new ArrayList<>();
        postersOnly = new ArrayList<>();
        isTimerStarted = false;
        itemsReceived = new SparseBooleanArray();
        loadSlideData();
    }

    /**
     * Keeps a favourites row at MINIMAL_FAVORITES_SIZE entries after an insert or removal, and
     * drops the row once it holds only placeholders, which are told apart by a null id. Below four
     * entities the getVideos items are padded up to four, so one real item gets three
     * placeholders. Otherwise only the last item is dropped, and only if it is a placeholder, one
     * per call. rowNumber must still be the row's index in listMain.
     */
    private void configureEmptyItems(FilmAdapter filmAdapter, int rowNumber) {
        if (filmAdapter.getAllEntities().size() < MINIMAL_FAVORITES_SIZE) {
            int itemsSize = filmAdapter.getVideos().getItems().size();
            for (int j = 0; j < MINIMAL_FAVORITES_SIZE - itemsSize; j++) {
                filmAdapter.getVideos().getItems().add(new ChannelVideoItemEntity());
            }
        } else {//we have enough entities
            if (filmAdapter.getVideos().getItems().get(filmAdapter.getVideos().getItems().size() - 1).getId() == null) {
                filmAdapter.getVideos().getItems().remove(filmAdapter.getVideos().getItems().size() - 1);
            }
        }
        //test if we need to delete favor row because all elements are empty
        boolean allElementsAreEmpty = true;
        // An empty items list also counts as all empty, so its row is removed.
        for (int i = 0; i < filmAdapter.getVideos().getItems().size(); i++) {
            if (filmAdapter.getVideos().getItems().get(i).getId() != null) {
                allElementsAreEmpty = false;
                break;
            }
        }

        filmAdapter.notifyItemRangeChanged(0, filmAdapter.getItemCount());
        if (allElementsAreEmpty) {
            listMain.remove(rowNumber);
            mainVideoAdapter.notifyDataSetChanged();
        }
        // A count that moves from 9 to 10 or from 10 to 9 redraws the whole outer list, not only
        // this row.
        if ((prevSizeFavorites == 9 && filmAdapter.getAllEntities().size() == 10) || (prevSizeFavorites == 10 && filmAdapter.getAllEntities().size() == 9)) {
            mainVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts back each row's scroll state saved in onPause. For every key in the adapter's getStates
     * map, the parcelable stored under that key in outState goes to the matching RecyclerView's
     * layout manager. The entry is then removed through the iterator so it is applied only once.
     * Each key must have a RecyclerView in getRecyclerViews, and that view must have a layout
     * manager.
     */
    private void restoreState() {
        if (outState != null && mainVideoAdapter != null) {
            Map<String, Parcelable> states = mainVideoAdapter.getStates();
            if (states != null && !states.isEmpty()) {
                Iterator it = states.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    Parcelable savedRecyclerLayoutState = outState.getParcelable((String) pair.getKey());
                    ((RecyclerView) mainVideoAdapter.getRecyclerViews().get(pair.getKey())).getLayoutManager().onRestoreInstanceState(savedRecyclerLayoutState);
                    it.remove();
                }
            }
        }
    }

    /**
     * Copies each row's state from saveSubListState into outState under the same key; onPause
     * creates outState before calling this.
     */
    private void saveState() {
        if (mainVideoAdapter != null) {
            Map<String, Parcelable> states = mainVideoAdapter.saveSubListState();
            for (Object o : states.entrySet()) {
                Map.Entry pair = (Map.Entry) o;
                outState.putParcelable((String) pair.getKey(), (Parcelable) pair.getValue());
            }
        }
    }
}
