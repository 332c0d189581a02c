/*
 * Shows movie collections in a tablet grid. downloadCollections asks for the list named
 * "collections" and shows collection posters. downloadCollectionContent asks for the items of one
 * collection and either replaces the grid or appends a further page. Three callbacks handle the
 * replies: each ignores the reply once the views are destroyed and otherwise writes the mDataList,
 * adapter, mGrid and mHasMore fields inherited from CollectionsFragment. mHasMore, set by the
 * content callbacks, decides whether a later call with a start value appends or reloads. Favourite
 * and parental status events from the Otto bus are handed to the base class.
 */
package ua.solletec.olltv.ui.tablet.fragments.music_videolib.videolibrary;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.GeneralRequestBuilder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsBlockEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.common.adapters.music_videolib.VideoMusicGridAdapter;
import ua.solletec.olltv.ui.common.adapters.music_videolib.videolibrary.VideoLibraryCollectionsAdapter;
import ua.solletec.olltv.ui.tablet.activity.VideoContentActivity;
import ua.solletec.olltv.ui.tablet.activity.VideoLibraryActivityTablet;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.CollectionsFragment;
import ua.solletec.olltv.ui.tablet.view.grid.CollectionsMusicPosterGrid;
import ua.solletec.olltv.ui.tablet.view.grid.VideoPosterGrid;

public class VideoLibraryCollectionsFragment extends CollectionsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class gets Movie as its content type and this class's name as its log tag
        // before any download runs.
        type = ContentType.Movie;
        TAG = VideoLibraryCollectionsFragment.class.getSimpleName();
    }

    @Override
    protected void downloadCollectionContent(String id, int itemPositionNumber, String start) {
        // The base class runs its part first, and the content grid is then marked as shown before
        // the request is built.
        super.downloadCollectionContent(id, itemPositionNumber, start);
        setIsShowingContent(true);
        final GeneralRequestBuilder getVideoLibraryBuilder = ApiUtils.getBuilder();
        getVideoLibraryBuilder.addType("collection").addId(id);

        String title;
        // A position of -1 means no item was picked from the current list, so the stored
        // collection title is used instead. Any other value must be a valid index into mDataList
        // whose element is a ChannelVideoItemEntity, or the get or cast throws.
        if (itemPositionNumber != -1) {
            ChannelVideoItemEntity currentVideoItem = (ChannelVideoItemEntity) mDataList.get(itemPositionNumber);
            title = currentVideoItem.getMenuTitle();
        } else {
            title = mCollectionTitle;
        }

        // A page is appended only when there is a start value and the previous reply said more
        // items exist. A start value while mHasMore is false takes the else branch, so the grid is
        // reset and the first page is loaded again.
        if (start != null && mHasMore) {
            mGridUpdateProgressBar.setVisibility(View.VISIBLE);
            getVideoLibraryBuilder.addStart(start);
            mNetworkManager.getVideoLibrary(getVideoLibraryBuilder, new CollectionContentUpdateCallback());
        } else {
            // The poster grid replaces the collection grid before the first page of items arrives.
            resetGrid(VideoPosterGrid.class);
            mNetworkManager.getVideoLibrary(getVideoLibraryBuilder, new CollectionContentCallback());
        }
        mCategoryName.setText(title);
    }

    @Override
    public void downloadCollections() {
        super.downloadCollections();
        final GeneralRequestBuilder getVideoLibraryBuilder = ApiUtils.getBuilder();
        getVideoLibraryBuilder.addListNames("collections");
        // The grid becomes a collection poster grid before the list request, so
        // CollectionsCallback fills the right grid type.
        resetGrid(CollectionsMusicPosterGrid.class);
        mNetworkManager.getList(getVideoLibraryBuilder, new CollectionsCallback());
    }

    private class CollectionsCallback implements NetworkManager.ApiServiceCallback<ItemsListEntity> {

        @Override
        public void onSuccess(ItemsListEntity result) {
            // Results that arrive after the views are torn down are dropped. This also keeps
            // getActivity() from being used while detached.
            if (!viewsAreDestroyed()) {
                ((VideoContentActivity) getActivity()).getFragmentProgress().setVisibility(View.GONE);
                // A null result leaves the progress indicator hidden but keeps the old list and
                // adapter.
                if (result != null) {
                    mDataList = result.getItems();
                    Log.i(TAG, "Collection Got all videos");
                    updateVisibility();
                    adapter = new VideoLibraryCollectionsAdapter("CollectionsCallback ");
                    mGrid.setAdapter(adapter);
                    // The adapter is created fresh and attached before it gets data, and the grid
                    // listener is set up only after the data is in place.
                    adapter.swapData(mDataList);
                    setGridListener();
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            Log.e(TAG, "Can't load video collections.", error);
        }
    }

    private class CollectionContentCallback implements NetworkManager.ApiServiceCallback<ItemsBlockEntity> {

        @Override
        public void onSuccess(ItemsBlockEntity result) {
            if (!viewsAreDestroyed()) {
                ((VideoLibraryActivityTablet) getActivity()).getFragmentProgress().setVisibility(View.GONE);
                // The first page replaces mDataList entirely. Appended pages are later added to
                // this same list object.
                mDataList = result.getItems().getItems();
                Log.i(TAG, "Collection CONTENT Got all videos");

                updateVisibilityForContent();
                adapter = new VideoMusicGridAdapter("CollectionContentCallback ");
                mGrid.setAdapter(adapter);
                mGrid.refreshDrawableState();
                adapter.swapData(mDataList);
                // mHasMore is stored from this reply and read by the next
                // downloadCollectionContent call with a start value.
                mHasMore = result.getItems().hasMore();
                setGridListener();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            Log.e(TAG, "Can't load collection CONTENT.", error);
        }
    }

    private class CollectionContentUpdateCallback implements NetworkManager.ApiServiceCallback<ItemsBlockEntity> {

        @Override
        public void onSuccess(ItemsBlockEntity result) {
            if (!viewsAreDestroyed()) {
                ((VideoLibraryActivityTablet) getActivity()).getFragmentProgress().setVisibility(View.GONE);
                mGridUpdateProgressBar.setVisibility(View.GONE);
                ArrayList<ChannelVideoItemEntity> additionalVideos = (ArrayList) result.getItems().getItems();
                // The new page is added to the end of mDataList, the list handed to the adapter by
                // swapData. The adapter is then notified, not rebuilt, so the grid keeps its
                // place.
                mDataList.addAll(additionalVideos);
                mHasMore = result.getItems().hasMore();
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            Log.e(TAG, "Can't load collection CONTENT.", error);
            // On failure only the paging spinner is hidden. mHasMore is unchanged, so the same
            // start value can be asked for again.
            if (!viewsAreDestroyed()) {
                mGridUpdateProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        onItemFavouriteStatusChanged(event);
    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        onItemParentalStatusChanged(event);
    }
}
