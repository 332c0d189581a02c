/*
 * Loads music collections from the music service and shows them in a grid. When a collection is
 * picked, it loads that collection's tracks into the same grid, one page at a time.
 * downloadCollections asks for the collection list, and CollectionCallback installs a collections
 * adapter for it. downloadCollectionContent fetches either a first page, which replaces mDataList
 * and the adapter, or a later page chosen by a numeric offset, which is appended. mDataList,
 * adapter, mHasMore and the banner view are shared by these paths, so the callback that ran last
 * decides what the grid shows.
 */
package ua.solletec.olltv.ui.tablet.fragments.music_videolib.music;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.MusicService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.typeadapter.ItemsBlockAdapterFactory;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.MusicList;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.model.enums.NowPlayingMusicType;
import ua.solletec.olltv.ui.common.adapters.music_videolib.music.MusicGridAdapter;
import ua.solletec.olltv.ui.common.adapters.music_videolib.videolibrary.VideoLibraryCollectionsAdapter;
import ua.solletec.olltv.ui.tablet.activity.VideoContentActivity;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.CollectionsFragment;
import ua.solletec.olltv.ui.tablet.view.grid.CollectionsMusicPosterGrid;
import ua.solletec.olltv.utils.StringUtils;
import ua.solletec.olltv.utils.UpsellUtils;

/**
 * Handles RestService stuff for music collections fragment
 */
public class MusicCollectionsFragment extends CollectionsFragment implements MusicServiceClient {
    private static final String TAG = MusicCollectionsFragment.class.getSimpleName();

    /**
     * Retrofit service built by initMusicService; all requests in this class go through it, so it
     * is null until onCreate has run.
     */
    private MusicService mMusicService;

    /**
     * Upsell banner view added by addBanner over a paid collection's tracks; kept so resetBanner
     * can take it off mRelativeRoot when the collection list is shown again.
     */
    private View mUpSellBunnerView;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // The shared content type is set after super.onCreate, so whatever the base onCreate does
        // runs before this value is in place.
        type = ContentType.Music;

        initMusicService();
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // Tags the floating buttons with the Collections now-playing type, after
        // super.onViewCreated has finished the base view setup.
        mFloatingButtonsManager.setNowPlayingMusicType(NowPlayingMusicType.Collections);
    }

    @Override
    public void initMusicService() {
        mMusicService = ServiceGenerator.createService(MusicService.class, new ItemsBlockAdapterFactory());
    }

    /**
     * Loads one collection's tracks. A null or empty offSet means a first page: the grid is reset,
     * the title is set, and the list and adapter are replaced. Any other offSet must be a decimal
     * integer for Integer.parseInt, and non-numeric text throws NumberFormatException; the
     * returned page is then appended. Example: offSet "40" requests items from offset 40 and adds
     * them after the ones already shown.
     */
    @Override
    protected void downloadCollectionContent( String collectionID, final int position, String offSet ) {
        super.downloadCollectionContent( collectionID, position, offSet );
        if (StringUtils.nullOrEmpty( offSet )) {
            resetGrid( CollectionsMusicPosterGrid.class );
            mMusicService.getCollectionContent( collectionID, new Callback<MusicList>() {
                @Override
                public void success( MusicList musicLists, Response response ) {
                    Log.d( TAG, "get music collections success " + musicLists );
                    if (!viewsAreDestroyed()) {
                        ((VideoContentActivity)getActivity()).getFragmentProgress().setVisibility( View.GONE );
                        // This must come before mDataList is replaced below. At this point
                        // mDataList still holds the collections, so position picks the collection
                        // whose title is shown. A picked collection's title wins over the given one.
                        if (position != -1 || StringUtils.nullOrEmpty( mCollectionTitle )) {
                            String categoryName = ((Music) mDataList.get( position )).getTitle();
                            setTitle( categoryName );
                        } else {
                            setTitle( mCollectionTitle );
                        }
                        // hasMore from the response decides whether a further page may be
                        // requested; the floating buttons get the same flag.
                        mHasMore = musicLists.hasMore();
                        mFloatingButtonsManager.setHasMoreData(mHasMore);
                        mDataList = musicLists.getItems();
                        Log.i( TAG, "Collection CONTENT Got all music" );
                        updateVisibilityForContent();
                        // The collections adapter is replaced with a track grid adapter, because
                        // mDataList now holds tracks rather than collections.
                        adapter = new MusicGridAdapter( "MusicCollectionsFragment " );

                        createGridWithPositivePaddings();
                        mGrid.refreshDrawableState();
                        // The data is handed to the adapter only after the grid has been recreated
                        // and refreshed.
                        adapter.swapData( mDataList );
                        setGridListener();

                        // A banner is added only when the first track is not free; see
                        // isBannerRequired.
                        if (isBannerRequired()) {
                            addBanner();
                        }

                    }
                }

                @Override
                public void failure( RetrofitError error ) {
                    Log.d( TAG, "get music collections error: " + error.getMessage() );

                }
            } );
        } else {
            // Later pages show the small grid-update bar instead of the full fragment progress
            // view, and they keep the current grid, adapter and title.
            mGridUpdateProgressBar.setVisibility( View.VISIBLE );
            mMusicService.getCollectionContent( collectionID, Integer.parseInt( offSet ), new Callback<MusicList>() {
                @Override
                public void success( MusicList musicLists, Response response ) {
                    Log.d( TAG, "Collection CONTENT Got all music " + musicLists );
                    if (!viewsAreDestroyed()) {
                        mGridUpdateProgressBar.setVisibility( View.GONE );
                        ((VideoContentActivity)getActivity()).getFragmentProgress().setVisibility( View.GONE );
                        mHasMore = musicLists.hasMore();

                        mFloatingButtonsManager.setHasMoreData(mHasMore);

                        List<Music> additionalVideos = musicLists.getItems();
                        // New items go after those already loaded, so the list stays in page
                        // order; notifyDataSetChanged then redraws the grid.
                        mDataList.addAll( additionalVideos );
                        Log.i( TAG, "Got all music" );
                        Log.i( TAG, "mDataListView size " + mDataList.size() );
                        adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void failure( RetrofitError error ) {
                    Log.d( TAG, "get music collections error: " + error.getMessage() );
                    // The update bar is hidden on failure only if the views still exist; mDataList
                    // and mHasMore keep their old values.
                    if (!viewsAreDestroyed()) {
                        mGridUpdateProgressBar.setVisibility( View.GONE );
                    }

                }
            } );
        }

    }

    @Override
    public void downloadCollections() {
        // The grid is reset before the request is sent; CollectionCallback fills it when the
        // response arrives.
        super.downloadCollections();
        resetGrid( CollectionsMusicPosterGrid.class );
        mMusicService.getCollections( new CollectionCallback() );
    }


    /**
     * True only for a non-empty list whose first item is not free. A null or empty list gives
     * false, so addBanner, when guarded by this check, never reads index 0 of an empty list.
     */
    private boolean isBannerRequired() {
        ArrayList<Music> dataList = (ArrayList<Music>) mDataList;

        return dataList != null && dataList.size() > 0 && !dataList.get( 0 ).isFree();
    }

    /**
     * Builds the upsell banner from the first track's id and subscription, with a height taken
     * from the music_banner_h dimension, and keeps the returned view in mUpSellBunnerView.
     */
    private void addBanner() {
        Log.i( TAG, "Collection is not available, loading banner" );
        mUpSellBunnerView = UpsellUtils.loadUpsellBanner(
                ((Music) mDataList.get( 0 )).getId(),
                mRelativeRoot,
                ((Music) mDataList.get( 0 )).getSubscription(),
                ContentType.Music, -1, (int) getResources().getDimension( R.dimen.music_banner_h ), getActivity() );
    }

    /**
     * Removes the banner if one was ever added; the field is not cleared, so it still refers to
     * the old view afterwards.
     */
    private void resetBanner() {
        if (mUpSellBunnerView != null) {
            mRelativeRoot.removeView( mUpSellBunnerView );
        }
    }

    /**
     * Otto calls these for each posted event of the parameter type on a bus this object is
     * registered with; both handlers only forward the event to the base class.
     */
    @Subscribe
    public void onFavouriteStatusChanged( FavouriteStatusChangeEvent event ) {
        onItemFavouriteStatusChanged( event );
    }

    @Subscribe
    public void onParentalStatusChanged( ParentalStatusChangeEvent event ) {
        onItemParentalStatusChanged( event );
    }

    /**
     * Handles the collection-list response. It replaces mDataList with collections, shows them
     * through a VideoLibraryCollectionsAdapter and removes any banner left from a paid
     * collection's tracks. Nothing is touched if the views were destroyed before the response
     * arrived.
     */
    private class CollectionCallback implements Callback<MusicList> {
        @Override
        public void success( MusicList musicLists, Response response ) {
            Log.d( TAG, "get music collections success " + musicLists );
            if (!viewsAreDestroyed()) {
                ((VideoContentActivity)getActivity()).getFragmentProgress().setVisibility( View.GONE );
                mDataList = musicLists.getItems();
                updateVisibility();
                adapter = new VideoLibraryCollectionsAdapter( "MusicCollectionsFragment " );
                createGridWithPositivePaddings();
                adapter.swapData( mDataList );
                setGridListener();
                resetBanner();
            }

        }

        @Override
        public void failure( RetrofitError error ) {
            // Failures are only logged; mDataList and the adapter are left unchanged.
            Log.d( TAG, "get music collections error: " + error.getMessage() );

        }
    }

}
