/*
 * Shows music for a genre, the top list or the whole catalogue in a paged grid. swapData chooses
 * the request from the Genre and Category parameters. A call without an offset goes to
 * MusicGenresInitialCallback, which replaces mDataList and the adapter's data; an offset from the
 * endless-scroll listener goes to MusicGenresUpdatableCallback, which appends to mDataList, and
 * both record mHasMore, which gates later page loads. A tap must pass a parental check and a
 * subscription check before the player opens with the whole list.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.music;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.MusicService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.typeadapter.ItemsBlockAdapterFactory;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.MusicList;
import ua.solletec.olltv.entities.player.extra.CategoryInfo;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.adapters.music_videolib.music.MusicGridAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.EndlessScrollListener;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.MusicActivityPhone;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneFragment;
import ua.solletec.olltv.utils.SocialButtonsController;

public class MusicPhoneGenresFragment extends VLPhoneFragment {

    private static final String TAG = MusicPhoneGenresFragment.class.getSimpleName();
    protected MusicActivityPhone activity;
    /**
     * Null until the first initial load succeeds. Later pages are appended to this same list,
     * which is also the list handed to the player and the long-click listener.
     */
    protected List<Music> mDataList;
    protected PlayerLauncher mPlayerLauncher;
    private MusicService mMusicService;
    /**
     * Tells whether the server reports more items after those loaded. It is false until the first
     * response, so scrolling cannot request a page before the first load.
     */
    private boolean mHasMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Log.i(TAG, "onCreateView");
        // The adapter is attached before swapData, so either callback finds it when the result
        // arrives later.
        adapter = new MusicGridAdapter(TAG);
        mVideoLibraryGrid.setAdapter(adapter);

        activity = (MusicActivityPhone) getActivity();

        // A Bundle lacking genre.title yields a null title; the default applies only when there
        // are no arguments.
        Bundle args = getArguments();
        String genresTitle = getContext()
                .getString(R.string.recommend_show);
        if (args != null) {
            genresTitle = args.getString("genre.title");
        }
        setGenresTitle(genresTitle);
        setGenresClickListener(activity.getOnGenresClickListener());

        swapData();

        mPlayerLauncher = new PlayerLauncher();

        mVideoLibraryGrid.setPadding(
                (int) getResources().getDimension(R.dimen.collection_grid_plr),
                (int) getResources().getDimension(R.dimen.music_grid_pt),
                (int) getResources().getDimension(R.dimen.collection_grid_plr),
                0);

        mVideoLibraryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Music music = (Music) parent.getItemAtPosition(position);
                // This can run after the views are gone, hence the check. If the subscription
                // check fails, nothing starts here.
                ParentalAccessCallback parentalAccessCallback = new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {
                        if (!viewsAreDestroyed()) {
                            SubscriptionManager subscriptionManager = new SubscriptionManager();

                            if (subscriptionManager.passSubscriptionCheck(mRelativeRoot.getContext(), music )) {

                                String categoryId = getStringParam("CATEGORY_ID");
                                String categoryTitle = getStringParam("TITLE");
                                mPlayerLauncher.startPlayerActivityForMusic(
                                        getActivity(),
                                        music,
                                        mDataList,
                                        CategoryInfo.genresCategory(categoryId, categoryTitle)
                                );
                            }
                        }
                    }
                };
                // The tap is ignored without an attached activity, because getActivity() is what
                // gets passed to the parental check.
                if(getActivity() != null) {
                    SocialButtonsController.checkIfUnderParentalControl(music, getActivity(), parentalAccessCallback);
                }
            }
        });


        // onLoadMoreDown reports whether a load started. With mHasMore true and 40 items shown, it
        // shows the spinner and calls swapData("40"), so the next page starts at offset 40 and is
        // appended. With mHasMore false, it returns false and requests nothing.
        mVideoLibraryGrid.setOnScrollListener(new EndlessScrollListener(false) {
            @Override
            public boolean onLoadMoreDown(int page, int totalItemsCount) {
                // load more data
                boolean result = false;
                if (mHasMore) {
                    mRootHolder.showProgressBar();
                    Log.i(TAG, "Load more data, totalItemsCount " + totalItemsCount);
                    swapData(Integer.toString(totalItemsCount));
                    result = true;
                }
                return result;
            }
        });

        return view;
    }

    /**
     * Fragment onCreate runs before onCreateView, so the service is ready for the first swapData
     * there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        initMusicService();
    }

    /**
     * Runs once a first page or an error arrives. It reveals the grid and genres bar, drops the
     * spinner, and shows the tabs unless the activity's search is showing.
     */
    @Override
    protected void updateVisibility() {
        mVideoLibraryGrid.setVisibility(View.VISIBLE);
        setGenresVisible();
        mRootHolder.hideProgressBar();

        if(activity != null && !activity.isSearchShowing()) {
            mRootHolder.showTabs();
        }
    }

    @Override
    protected void swapData() {
        swapData(null);
    }

    protected void swapData(String offset) {
        String genreId = getStringParam("Genre");
        String categoryId = getStringParam("Category");
        downloadVideos(genreId, offset, categoryId);
    }

    private void initMusicService(){
        mMusicService = ServiceGenerator.createService(MusicService.class, new ItemsBlockAdapterFactory());
    }

    /**
     * A genre id takes precedence over the category. With a genre, start picks between a paged
     * request and a first-page request. Category main fetches the top list and ignores start.
     * Anything else pages through getAll, with start parsed back from the decimal string made in
     * onLoadMoreDown.
     */
    protected void downloadVideos(String genreId, String start, String categoryId) {
        if (genreId != null) {
            if (start != null) {
                mMusicService.getMusicByGenre(genreId, Integer.parseInt(start), new MusicGenresUpdatableCallback());
            } else {
                mMusicService.getMusicByGenre(genreId, new MusicGenresInitialCallback());
            }
        } else if (categoryId != null && "main".equals(categoryId)) {
            mMusicService.getTop(new MusicGenresInitialCallback());
        } else {
            if (start != null) {
                mMusicService.getAll(Integer.parseInt(start), new MusicGenresUpdatableCallback());
            } else {
                mMusicService.getAll(new MusicGenresInitialCallback());
            }
        }
    }

    /**
     * Updates every item with the event's id, duplicates included, then redraws the grid.
     */
    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event){
        if (adapter != null){
            for (int i = 0; i < adapter.getCount(); i++){
                Music item = (Music) adapter.getItem(i);
                if (item.getId().equals(event.getId())){
                    item.setIsFavourite(event.isFavourite());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event){
        if (adapter != null){
            for (int i = 0; i < adapter.getCount(); i++){
                Music item = (Music) adapter.getItem(i);
                if (item.getId().equals(event.getId())){
                    item.setIsUnderParentalProtect(event.isUnderParentalProtect());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads from the first page while attached, which replaces the loaded list and resets
     * mHasMore from the new response.
     */
    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event){
        if (isAdded()){
            swapData();
        }
    }

    /**
     * Handles follow-up pages by appending to mDataList in place and notifying the adapter; it
     * leaves the long-click listener as it is.
     */
    private class MusicGenresUpdatableCallback implements Callback<MusicList>{

        @Override
        public void success(MusicList musicList, Response response) {
            if (!viewsAreDestroyed()) {
                mRootHolder.hideProgressBar();

                // Taken from each page, so the page that reports no more stops further scroll
                // loads.
                MusicPhoneGenresFragment.this.mHasMore = musicList.hasMore();
                mDataList.addAll(musicList.getItems());
                Log.i(TAG, "Got additional music by genre");
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Log.e(TAG, "Can't load music by genre", error);
            if (!viewsAreDestroyed()) {
                mRootHolder.hideProgressBar();
            }
        }
    }

    /**
     * Handles first-page loads by replacing mDataList and the adapter's data, then building a
     * long-click listener bound to the new list.
     */
    private class MusicGenresInitialCallback implements Callback<MusicList>{

        @Override
        public void success(MusicList musicList, Response response) {
            if (!viewsAreDestroyed()) {
                MusicPhoneGenresFragment.this.mHasMore = musicList.hasMore();
                mDataList = musicList.getItems();
                Log.i(TAG, "Got all music by genre");
                adapter.swapData(mDataList);
                updateVisibility();
                /** Add long click listener for each item in grid */
                boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
                // Authorization is read on each initial load, so a change applies from the next
                // one.
                mVideoLibraryGrid.setOnItemLongClickListener(new FloatingButtonsLongClickListener((IAdapterForFloatingButtons) mVideoLibraryGrid.getAdapter(), true, isAuthorized, isAuthorized, ContentType.Music, mFloatingButtonsManager, mDataList, getStringParam("TITLE")));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // An initial failure is logged, and the progress bar is cleared while the grid keeps
            // what it already shows.
            Log.e(TAG, "Can't load music by genre", error);
            if (!viewsAreDestroyed()) {
                updateVisibility();
            }
        }
    }
}
