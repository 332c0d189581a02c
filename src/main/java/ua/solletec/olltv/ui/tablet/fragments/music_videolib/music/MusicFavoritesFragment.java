/*
 * Shows the user's favourite music in a paged grid. onCreateView builds the service and requests
 * the first page through swapData(null). MusicServiceCallback then replaces mDataList, creates the
 * adapter and grid, and attaches mScrollListener. Scrolling down calls swapData with the current
 * item count as the offset, and MusicUpdateServiceCallback appends the next page. mHasMore,
 * refreshed by each response, decides whether those further requests are sent.
 */
package ua.solletec.olltv.ui.tablet.fragments.music_videolib.music;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.MusicService;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.typeadapter.ItemsBlockAdapterFactory;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.MusicList;
import ua.solletec.olltv.entities.player.extra.CategoryInfo;
import ua.solletec.olltv.event.FavouriteRemovedEvent;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.model.enums.NowPlayingMusicType;
import ua.solletec.olltv.ui.common.adapters.music_videolib.music.MusicGridFavoritesAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.EndlessScrollListener;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.tablet.activity.VideoContentActivity;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.FavoritesFragment;

public class MusicFavoritesFragment extends FavoritesFragment implements MusicServiceClient {
    private static final String TAG = MusicFavoritesFragment.class.getSimpleName();

    /**
     * Created in onCreateView before swapData(null) uses it.
     */
    private MusicService mMusicService;
    /**
     * Whether the server reports more favourites after those already loaded. It is false until the
     * first response, so no later page is requested before then. getCurrentCategoryInfo also
     * passes it on.
     */
    private boolean mHasMore;


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initMusicService();
        Log.i( TAG, "onCreateView" );
        mNetworkManager = NetworkManager.getFromContext(getActivity());
        // Starts the first-page load; a null offset selects that branch in swapData.
        swapData(null);

        mFloatingButtonsManager.setNowPlayingMusicType(NowPlayingMusicType.Favourites);
        return view;
    }

    @Override
    protected CategoryInfo getCurrentCategoryInfo() {
        return CategoryInfo.favouritesCategory(mCurrentCategoryTitle, mHasMore);
    }

    @Override
    public void initMusicService() {
        mMusicService = ServiceGenerator.createService(MusicService.class, new ItemsBlockAdapterFactory());
    }

    /**
     * Three cases. A non-null offset with mHasMore true requests that page; a null offset requests
     * the first page; a non-null offset while mHasMore is false does nothing. Example: after a
     * response with hasMore false, scrolling past 60 items calls swapData("60") and no request is
     * sent.
     */
    @Override
    protected void swapData( String offSet ) {
        if (offSet != null && mHasMore) {
            // Progress views are changed only while the fragment is attached to an activity; the
            // request is sent either way.
            if (getActivity() != null) {
                mGridUpdateProgressBar.setVisibility( View.VISIBLE );
            }
            mMusicService.getFavourites(Integer.parseInt(offSet),  new MusicUpdateServiceCallback() );
        } else if (offSet == null) {
            if (getActivity() != null) {
                ((VideoContentActivity) getActivity()).getFragmentProgress().setVisibility( View.VISIBLE );
            }
           mMusicService.getFavourites(new MusicServiceCallback());
        }
    }

    @Subscribe
    public void onFavouriteRemovedEvent( FavouriteRemovedEvent event ) {
        if (viewsAreAvailable()) {
            adapter.notifyDataSetChanged();
            updateVisibility();
        }
    }

    @Subscribe
    public void onFavouriteStatusChanged( FavouriteStatusChangeEvent event ) {
        onItemFavouriteStatusChanged( event );
    }

    @Subscribe
    public void onParentalStatusChanged( ParentalStatusChangeEvent event ) {
        onItemParentalStatusChanged( event );
    }

    /**
     * Loads more on a downward scroll, using totalItemsCount as the offset: with 30 favourites
     * loaded, the next request starts at 30.
     */
    private EndlessScrollListener mScrollListener = new EndlessScrollListener(false) {
        @Override
        public boolean onLoadMoreDown( int page, int totalItemsCount ) {
            Log.i( TAG, "Load more data, totalItemsCount " + totalItemsCount );
            swapData( Integer.toString( totalItemsCount ) );
            return true;
        }
    };

    /**
     * First-page response: replaces mDataList, builds a new favourites adapter and grid, and wires
     * the scroll and long-click listeners. All of it is skipped if the views are gone.
     */
    private class MusicServiceCallback implements Callback<MusicList> {
        @Override
        public void success( MusicList musicLists, Response response ) {
            Log.d( TAG, "get music collections success " + musicLists );
            if (!viewsAreDestroyed()) {
                ((VideoContentActivity) getActivity()).getFragmentProgress().setVisibility( View.GONE );
            mDataList = musicLists.getItems();

            Log.i( TAG, "Collection CONTENT Got all videos" );

            updateVisibility();
            adapter = new MusicGridFavoritesAdapter( "MusicGridFavoritesAdapter " );

            createGridWithPositivePaddings();
            // The endless scroll listener is attached only here, so paging can start only after
            // the first page has arrived.
            mGrid.setOnScrollListener( mScrollListener );
            mHasMore = musicLists.hasMore();
            mFloatingButtonsManager.setHasMoreData(mHasMore);
            adapter.swapData( mDataList );
            // One authorization status fills both authorization flags of the long-click listener,
            // which also gets the grid's adapter, the item list and the category title.
            boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();

            mGrid.setOnItemLongClickListener( new FloatingButtonsLongClickListener(
                    (IAdapterForFloatingButtons) mGrid.getAdapter(),
                    true,
                    isAuthorized,
                    isAuthorized,
                    ContentType.Music,
                    MusicFavoritesFragment.this.mFloatingButtonsManager,
                    mDataList,
                    mCurrentCategoryTitle ) );
            }
        }

        @Override
        public void failure( RetrofitError error ) {
            Log.d( TAG, "Can't load video favorite music." + error.getMessage() );
            if (!viewsAreDestroyed()) {
                ((VideoContentActivity) getActivity()).getFragmentProgress().setVisibility( View.GONE );
            }
        }
    }

    /**
     * Next-page response: appends items and refreshes mHasMore, keeping the adapter and grid built
     * for the first page.
     */
    private class MusicUpdateServiceCallback implements Callback<MusicList> {
        @Override
        public void success( MusicList musicLists, Response response ) {
            Log.d( TAG, "get music collections success " + musicLists );
            if (!viewsAreDestroyed()) {
                ((VideoContentActivity) getActivity()).getFragmentProgress().setVisibility( View.GONE );

                mGridUpdateProgressBar.setVisibility( View.GONE );

                List<Music> additionalVideos = musicLists.getItems();
                // mDataList must already hold the first page; the new items are added after it.
                mDataList.addAll( additionalVideos );
                mHasMore = musicLists.hasMore();

                mFloatingButtonsManager.setHasMoreData(mHasMore);

                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void failure( RetrofitError error ) {
            Log.d( TAG, "Can't load video favorite music." + error.getMessage() );
            if (!viewsAreDestroyed()) {
                // Only the update bar is reset on failure; mDataList and mHasMore keep their old
                // values.
                mGridUpdateProgressBar.setVisibility( View.GONE );
            }
        }
    }
}
