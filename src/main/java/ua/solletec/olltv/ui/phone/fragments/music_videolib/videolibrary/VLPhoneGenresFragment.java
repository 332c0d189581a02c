/*
 * Shows a paged grid of video-library items, filtered by genre, category id and type taken from
 * the fragment arguments. onCreateView sets the title, adapter and item click, and an
 * endless-scroll listener that requests the next page using the current item count as the start
 * offset. swapData builds the request. With no start offset, InitialServiceCallback replaces
 * mVideos and installs the long-click listener; with an offset, UpdatableServiceCallback appends
 * to mVideos and refreshes the adapter. mHasMore, written by both callbacks and read by the scroll
 * listener, stops paging once the server reports no more items. Otto subscribers patch favourite
 * or parental flags in place, or reload after a subscription change.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.GeneralRequestBuilder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsBlockEntity;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.EndlessScrollListener;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.VLActivityPhone;
import ua.solletec.olltv.ui.phone.adapters.VideoLibraryGridAdapter;
import ua.solletec.olltv.utils.SocialButtonsController;

public class VLPhoneGenresFragment extends VLPhoneFragment {

    private static final String TAG = VLPhoneGenresFragment.class.getSimpleName();
    /**
     * False until the first response arrives, so scrolling before then requests nothing.
     */
    private boolean mHasMore;

    public final  static String sId = "CATEGORY_ID";
    protected VLActivityPhone activity;

    /**
     * True only when the category id argument is the exact string "20"; the long-click listener
     * then uses the Series content type instead of Movie.
     */
    private boolean mIsSerial;

    /**
     * Rebuilt on every initial load, so it always wraps the adapter present at that time.
     */
    FloatingButtonsLongClickListener mLongListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Log.i(TAG, "onCreateView");

        updateVisibility();

        // The host must be a VLActivityPhone; it supplies the genres click listener.
        activity = (VLActivityPhone) getActivity();
        Bundle args = getArguments();
        // Defaults to the recommended-show string only when there are no arguments. If arguments
        // exist without "genre.title", the title becomes null.
        String title = getContext().getString(R.string.recommend_show);
        if(args != null) {
            title = args.getString("genre.title");
        }
        setGenresTitle(title);
        setGenresClickListener(activity.getOnGenresClickListener());

        adapter = new VideoLibraryGridAdapter(TAG);
        mVideoLibraryGrid.setAdapter(adapter);


        mVideoLibraryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                final ChannelVideoItemEntity entity = (ChannelVideoItemEntity) parent.getItemAtPosition(position);

                ParentalAccessCallback parentalAccessCallback = new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {

                        // The parental check can answer after the views are gone; starting the
                        // card activity then is skipped.
                        if (!viewsAreDestroyed()){

                            Intent intent = new Intent(activity, VideoLibraryCardActivity.class);
                            intent.putExtra("ID", entity.getId());
                            startActivity(intent);
                        }
                    }
                };


                // A detached fragment has no activity to run the parental check against, so the
                // click is ignored.
                if (getActivity() != null) {
                    SocialButtonsController.checkIfUnderParentalControl(entity, getActivity(), parentalAccessCallback);
                }

            }
        });
        mVideoLibraryGrid.setOnScrollListener(new EndlessScrollListener(false) {
            @Override
            public boolean onLoadMoreDown(int page, int totalItemsCount) {
                boolean result;
                // Returns whether a further page was requested. With 20 items loaded, start "20"
                // asks the server for items from offset 20 onward.
                if (mHasMore) {

                    Log.i(TAG, "Load more data, totalItemsCount " + totalItemsCount);

                    swapData(Integer.toString(totalItemsCount));
                    result = true;

                } else {
                    result = false;
                }
                return result;
            }
        });

        mNetworkManager = NetworkManager.getFromContext(getActivity());
        // The first load happens only if at least one of the Type, CATEGORY_ID or Genre arguments
        // is present; otherwise the grid stays empty.
        if(getStringParam("Type") != null || getStringParam(sId) != null || getStringParam("Genre")!= null) {
            swapData();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
    }

    @Override
    protected void updateVisibility() {

    }

    @Override
    protected void swapData(){
        swapData(null);
    }


    protected void swapData(String start) {
        // The progress bar shown here is hidden by whichever callback handles the response, on
        // success or failure.
        mRootHolder.showTabs();
        mRootHolder.showProgressBar();
        final String genreId = getStringParam("Genre");
        final String id = getStringParam(sId);

        mIsSerial = "20".equals(id);

        final String type = getStringParam("Type");
        downloadVideos(genreId, start, id, type);
    }

    private void downloadVideos(String genreId, String start, String id, String type) {
        Log.i(TAG,"downloadVideos " + "GenreId= "+ genreId +" start= "+ start + " id= " +id);

        // Only non-null parameters are added, so absent arguments do not constrain the query.
        final GeneralRequestBuilder getVideoLibraryBuilder = ApiUtils.getBuilder();

        if(genreId != null) {
            getVideoLibraryBuilder.addGenre(genreId);
        }
        if(type != null) {
            getVideoLibraryBuilder.addType(type);
        }
        if(id != null) {
            getVideoLibraryBuilder.addId(id);
        }
        // The start offset also decides the callback: appending for later pages, replacing for the
        // first.
        if (start != null) {
            getVideoLibraryBuilder.addStart(start);
            mNetworkManager.getVideoLibrary(getVideoLibraryBuilder, new UpdatableServiceCallback());
        } else {
            mNetworkManager.getVideoLibrary(getVideoLibraryBuilder, new InitialServiceCallback());
        }
    }

    private class InitialServiceCallback implements NetworkManager.ApiServiceCallback<ItemsBlockEntity>{
        @Override
        public void onSuccess(ItemsBlockEntity itemsBlockEntity) {

            if (!viewsAreDestroyed()){

                mRootHolder.hideProgressBar();
                mRootHolder.showTabs();

                setGenresVisible();
                mVideoLibraryGrid.setVisibility(View.VISIBLE);

                // Each response overwrites mHasMore; a last page set to false ends endless-scroll
                // loading.
                mHasMore = itemsBlockEntity.getItems().hasMore();

                // UpdatableServiceCallback later appends to this list and only calls
                // notifyDataSetChanged, so paging relies on this assignment having happened first.
                mVideos = (ArrayList<ChannelVideoItemEntity>) itemsBlockEntity.getItems().getItems();

                Log.i(TAG,"Got all videos");
                adapter.swapData(mVideos);

                // The same authorization flag is passed for both boolean options of the long-click
                // listener.
                final boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();

                mLongListener = new FloatingButtonsLongClickListener((IAdapterForFloatingButtons) mVideoLibraryGrid.getAdapter(),
                        true, isAuthorized ,isAuthorized,ContentType.Movie,mFloatingButtonsManager);
                if (mIsSerial) {
                    mLongListener.setContentType(ContentType.Series);
                }

                mVideoLibraryGrid.setOnItemLongClickListener(mLongListener);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            // On failure the existing grid contents and mHasMore stay unchanged; only the progress
            // bar is hidden.
            Log.e(TAG, "Can't load video lib menu.", throwable);
            if (!viewsAreDestroyed()) {
                mRootHolder.hideProgressBar();
            }
        }
    }

    private class UpdatableServiceCallback implements NetworkManager.ApiServiceCallback<ItemsBlockEntity> {

        @Override
        public void onSuccess(ItemsBlockEntity itemsBlockEntity) {

            if (!viewsAreDestroyed()){
                mRootHolder.hideProgressBar();
                mHasMore = itemsBlockEntity.getItems().hasMore();
                ArrayList<ChannelVideoItemEntity> additionalVideos = (ArrayList<ChannelVideoItemEntity>) itemsBlockEntity.getItems().getItems();
                // Appends the new page after the items already loaded instead of replacing them.
                mVideos.addAll(additionalVideos);

                Log.i(TAG, "Got all videos");
                Log.i(TAG, "mVideos size " + mVideos.size());
                adapter.notifyDataSetChanged();

            }

        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.e(TAG, "Can't load video lib menu.", throwable);
            if (!viewsAreDestroyed()) {
                mRootHolder.hideProgressBar();
            }
        }
    }



    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event){
        if(adapter != null) {
            for (int i=0; i< adapter.getCount(); i++) {
                ChannelVideoItemEntity item = (ChannelVideoItemEntity) adapter.getItem(i);
                if(item.getId().equals(event.getId())) {
                    item.setIsFavourite(event.isFavourite());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event){
        if(adapter != null) {
            for (int i=0; i< adapter.getCount(); i++) {
                ChannelVideoItemEntity item = (ChannelVideoItemEntity) adapter.getItem(i);
                if(item.getId().equals(event.getId())) {
                    item.setIsUnderParentalProtect(event.isUnderParentalProtect());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event){
        if(isAdded()) {
            swapData();
        }
    }
}
