/*
 * Loads the tablet video library grid for a type, an optional genre and an optional id. The first
 * page replaces the list and rebuilds the grid; later pages are appended. downloadVideos picks the
 * path: with no start value it shows the fragment progress and uses the Retrofit-style
 * InitialServiceCallback; with a start value while mHasMore is true it shows the paging spinner
 * and uses UpdatableServiceCallback. Both callbacks write mDataList and mHasMore inherited from
 * GenresFragment, then show or hide the empty-purchases views by fragment kind. The clock value
 * read in onAttach goes to every adapter built by getAdapter.
 */
package ua.solletec.olltv.ui.tablet.fragments.music_videolib.videolibrary;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.GeneralRequestBuilder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsBlockEntity;
import ua.solletec.olltv.event.FavouriteRemovedEvent;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.common.adapters.MainPageListAdapter;
import ua.solletec.olltv.ui.common.adapters.music_videolib.VideoMusicGridAdapter;
import ua.solletec.olltv.ui.common.adapters.music_videolib.VideoMusicGridFavoritesAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.tablet.activity.VideoLibraryActivityTablet;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.GenresFragment;

public class VideoLibraryGenresFragment extends GenresFragment {

    private static final String LIVE_EVENTS_ID = "live_events";
    private static final String TAG = VideoLibraryGenresFragment.class.getSimpleName();

    private NetworkManager.ApiServiceCallback<ItemsBlockEntity> mUpdatableServiceCalback;
    private Callback<ItemsBlockEntity> mInitialServiceCalback;
    /**
     * Copied from the activity in onAttach. It stays 0 when the activity is not a
     * VideoLibraryActivityTablet.
     */
    private long currentTime;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof VideoLibraryActivityTablet) {
            currentTime = ((VideoLibraryActivityTablet) activity).getCurrentTime();
        }
    }

    @Override
    protected void downloadVideos(String start) {
        // Calls made after the views are destroyed do nothing, so no request is sent.
        if (!viewsAreDestroyed()) {
            Log.i(TAG, "downloadVideos GenreId= " + mGenreId + " start= " + start + " id= " + mId + " type " + mType
                    + " hasMore " + mHasMore);

            GeneralRequestBuilder getVideoLibraryBuilder = ApiUtils.getBuilder();
            getVideoLibraryBuilder.addType(mType);

            // The genre is sent only when it differs from the id. With mGenreId "5" and mId "5"
            // only the id is added; with mGenreId "5" and mId "7" both are added.
            if (mGenreId != null && !mGenreId.equals(mId)) {
                getVideoLibraryBuilder.addGenre(mGenreId);
            }

            if (mId != null) {
                getVideoLibraryBuilder.addId(mId);
            }

            // There are three cases. A start value with mHasMore appends a page, and no start
            // value loads the first page. A start value with mHasMore false sends nothing, which
            // ends paging.
            if (start != null && mHasMore) {
                mGridUpdateProgressBar.setVisibility(View.VISIBLE);
                getVideoLibraryBuilder.addStart(start);
                mNetworkManager.getVideoLibrary(getVideoLibraryBuilder, getUpdatableServiceCallback());
            }
            else if (start == null) {
                ((VideoLibraryActivityTablet) getActivity()).getFragmentProgress().setVisibility(View.VISIBLE);
                mNetworkManager.getVideoLibrary(getVideoLibraryBuilder, getInitialServiceCallback());
            }
        }
    }

    @Override
    protected MainPageListAdapter getAdapter() {
        VideoMusicGridAdapter adapter = null;
        // Both adapter kinds get the same currentTime. The favourites variant needs a cast because
        // the variable is declared as the plain grid adapter.
        if (isFavFragment()) {
            adapter = new VideoMusicGridFavoritesAdapter("VideoMusicGridFavoritesAdapter ");
            ((VideoMusicGridFavoritesAdapter) adapter).setCurrentTime(currentTime);
        } else {
            adapter = new VideoMusicGridAdapter("VideoMusicGridAdapter");
            adapter.setCurrentTime(currentTime);
        }
        return adapter;
    }

    public NetworkManager.ApiServiceCallback<ItemsBlockEntity> getUpdatableServiceCallback() {
        // Returns the stored callback when one is set; otherwise it returns a new instance for
        // this request.
        return mUpdatableServiceCalback == null ? new UpdatableServiceCallback() : mUpdatableServiceCalback;
    }

    public Callback<ItemsBlockEntity> getInitialServiceCallback() {
        return mInitialServiceCalback == null ? new InitialServiceCallback() : mInitialServiceCalback;
    }

    private ContentType getItemsContentType() {
        // Only an mId equal to "20" gives Series. Any other id, null included, gives Movie, and
        // the value is passed to the long-click listener.
        return "20".equals(mId) ? ContentType.Series : ContentType.Movie;
    }

    private class UpdatableServiceCallback implements NetworkManager.ApiServiceCallback<ItemsBlockEntity> {

        @Override
        public void onSuccess(ItemsBlockEntity result) {
            if (!viewsAreDestroyed()) {
                ((VideoLibraryActivityTablet) getActivity()).getFragmentProgress().setVisibility(View.GONE);
                mGridUpdateProgressBar.setVisibility(View.GONE);

                ArrayList<ChannelVideoItemEntity> additionalVideos = (ArrayList) result.getItems().getItems();
                // The page is appended to the existing mDataList rather than replacing it, and
                // mHasMore is then refreshed from the same reply.
                mDataList.addAll(additionalVideos);

                Log.i(TAG, "Got all videos");
                Log.i(TAG, "mDataListView size " + mDataList.size());

                mHasMore = result.getItems().hasMore();

                // If original data passed to AdapterView is modified, adapter
                // needs notification to reinitialize its internal data.
                adapter.notifyDataSetChanged();
                if (adapter == null || adapter.getItems() == null || adapter.getItems().size() == 0) {
                    // When the adapter has no items, purchases fragments show the empty container,
                    // premium fragments show it without its text view, and all others hide it.
                    if (isPurchasesFragment()) {
                        rlEmptyMyPurchases.setVisibility(View.VISIBLE);
                    } else if (isPremiumFragment()) {
                        rlEmptyMyPurchases.setVisibility(View.VISIBLE);
                        tvEmptyMyPurchases.setVisibility(View.GONE);
                    } else {
                        rlEmptyMyPurchases.setVisibility(View.GONE);
                    }
                }

            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (!viewsAreDestroyed()) {
                mGridUpdateProgressBar.setVisibility(View.GONE);
                // The paging spinner and toast are touched only while views exist, but the error
                // is logged in every case.
                Toast.makeText(getActivity(), R.string.loading_failed, Toast.LENGTH_LONG).show();
            }
            Log.e(TAG, "Can't load all videos.", error);
        }
    }

    /**
     * Uses Retrofit's Callback directly, so its methods are success and failure rather than
     * onSuccess and onFailure.
     */
    private class InitialServiceCallback implements Callback<ItemsBlockEntity> {

        @Override
        public void success(ItemsBlockEntity result, Response response) {
            // mDataList is replaced before the view check, so a late reply still updates the list
            // even though no views change.
            mDataList = result.getItems().getItems();
            Log.i(TAG, "Got all videos");

            if (!viewsAreDestroyed()) {
                ((VideoLibraryActivityTablet) getActivity()).getFragmentProgress().setVisibility(View.GONE);

                // The grid and its scroll listener are set up before swapData, and the long-click
                // listener reads mGrid.getAdapter() after that.
                createGridWithNegativePaddings();
                setGridScrollListener();

                mHasMore = result.getItems().hasMore();

                adapter.swapData(mDataList);

                boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
                // The authorization status fills both flag parameters after the fixed true, and
                // the content type comes from getItemsContentType.
                mGrid.setOnItemLongClickListener(new FloatingButtonsLongClickListener(
                        (IAdapterForFloatingButtons) mGrid.getAdapter(),
                        true,
                        isAuthorized,
                        isAuthorized,
                        getItemsContentType(),
                        mFloatingButtonsManager));

                if (adapter == null || adapter.getItems() == null || adapter.getItems().size() == 0) {
                    if (isPurchasesFragment()) {
                        rlEmptyMyPurchases.setVisibility(View.VISIBLE);
                    } else if (isPremiumFragment()) {
                        rlEmptyMyPurchases.setVisibility(View.VISIBLE);
                        tvEmptyMyPurchases.setVisibility(View.GONE);
                    } else {
                        rlEmptyMyPurchases.setVisibility(View.GONE);
                    }
                }

                // Visibility is recomputed last, after data, listeners and the empty-state views
                // are set.
                updateVisibility();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Failure checks viewsAreAvailable, unlike success, which checks viewsAreDestroyed. It
            // hides both the fragment progress and the paging spinner.
            if (viewsAreAvailable()) {
                ((VideoLibraryActivityTablet) getActivity()).getFragmentProgress().setVisibility(View.GONE);
                mGridUpdateProgressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.loading_failed, Toast.LENGTH_LONG).show();
            }
            Log.e(TAG, "Can't all videos.", error);
        }
    }

    @Subscribe
    public void onFavouriteRemovedEvent(FavouriteRemovedEvent event) {
        // Only the adapter and visibility are refreshed; the list is not downloaded again.
        adapter.notifyDataSetChanged();
        updateVisibility();
    }

    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        // Both status events are handed unchanged to the base class handlers.
        onItemFavouriteStatusChanged(event);
    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        onItemParentalStatusChanged(event);
    }
}
