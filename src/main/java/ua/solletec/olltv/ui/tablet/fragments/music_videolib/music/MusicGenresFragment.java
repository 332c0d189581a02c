/*
 * Shows music in a paged grid: one genre's tracks when mGenreId is set, or all music when it is
 * null. downloadVideos picks both the request and the page. A null offset loads the first page
 * through MusicGenresInitialCallback, which replaces mDataList, attaches listeners and may add an
 * upsell banner. A numeric offset, while mHasMore holds, loads a later page through
 * MusicGenresUpdatableCallback, which appends. Neither callback creates an adapter; both use the
 * one the base class holds.
 */
package ua.solletec.olltv.ui.tablet.fragments.music_videolib.music;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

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
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.model.enums.NowPlayingMusicType;
import ua.solletec.olltv.ui.common.adapters.MainPageListAdapter;
import ua.solletec.olltv.ui.common.adapters.music_videolib.music.MusicGridAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.interfaces.UpsellBannerContainer;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.tablet.activity.VideoContentActivity;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.GenresFragment;
import ua.solletec.olltv.utils.UpsellUtils;

public class MusicGenresFragment extends GenresFragment implements MusicServiceClient, UpsellBannerContainer {
    private static final String TAG = MusicGenresFragment.class.getSimpleName();

    /**
     * Built in onCreate and used by every request in downloadVideos.
     */
    private MusicService mMusicService;

    private View mUpSellBunnerView;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        initMusicService();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {

        View v = super.onCreateView(inflater,container,savedInstanceState);
        // Gives the floating buttons the activity's genres menu and the current category id, and
        // tags them with the Genres now-playing type. The cast requires the host to be a
        // VideoContentActivity.
        mFloatingButtonsManager.setGenresMenu(((VideoContentActivity) getActivity()).getGenresMenu());
        mFloatingButtonsManager.setCurrentCategoryId(getCurrentCategoryId());
        mFloatingButtonsManager.setNowPlayingMusicType(NowPlayingMusicType.Genres);

        return v;
    }

    /**
     * Adds an upsell banner built from the first track's id and subscription. It is skipped when
     * the fragment is detached, because it needs the activity and its resources. Its one caller
     * checks isUpsellBanerRequired first, so the list is non-empty here.
     */
    private void loadUpsellBanner() {
        Log.i( TAG, "Music is not available, loading banner" );

        if (getActivity() != null){
        mUpSellBunnerView = UpsellUtils.loadUpsellBanner(
                ((Music) mDataList.get( 0 )).getId(),
                mRelativeRoot,
                ((Music) mDataList.get( 0 )).getSubscription(),
                ContentType.Music, -1, (int) getResources().getDimension( R.dimen.music_banner_h ),
                getActivity());
        }
    }

    @Override
    protected void downloadVideos( String offSet ) {
        if (mGenreId != null) {
            if (offSet != null && mHasMore) {
                mGridUpdateProgressBar.setVisibility( View.VISIBLE );
                mMusicService.getMusicByGenre( mGenreId,Integer.parseInt( offSet ), new MusicGenresUpdatableCallback() );
            } else if (offSet == null) {
                ((VideoContentActivity) getActivity()).getFragmentProgress().setVisibility( View.VISIBLE );
                mMusicService.getMusicByGenre( mGenreId, new MusicGenresInitialCallback() );
            }
        } else {
            if (offSet != null && mHasMore) {
                mGridUpdateProgressBar.setVisibility( View.VISIBLE );
                mMusicService.getAll( Integer.parseInt( offSet ), new MusicGenresUpdatableCallback() );
            } else if (offSet == null) {
                ((VideoContentActivity) getActivity()).getFragmentProgress().setVisibility( View.VISIBLE );
                mMusicService.getAll(new MusicGenresInitialCallback() );
            }
        }
    }

    @Override
    public void initMusicService() {
        mMusicService = ServiceGenerator.createService(MusicService.class,new ItemsBlockAdapterFactory());
    }

    @Override
    protected MainPageListAdapter getAdapter() {
        // Supplies a MusicGridAdapter as this fragment's grid adapter to the base class.
        return new MusicGridAdapter( "MusicGenresFragment adapter" );
    }

    @Override
    public boolean isUpsellBanerRequired() {
       // False for a null or empty list; otherwise the base class's check runs on the first item,
       // so the first track alone decides whether a banner appears.
       return mDataList != null && mDataList.size() > 0 && isUpsellBanerRequired( (Music) mDataList.get( 0 ) );
    }

    /**
     * Otto delivers these events from a bus this object is registered with; both handlers only
     * forward them to the base class.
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
     * Later-page response: hides both progress views, refreshes mHasMore and appends the items to
     * mDataList before notifying the adapter.
     */
    private class MusicGenresUpdatableCallback implements Callback<MusicList> {
        @Override
        public void success( MusicList musicList, Response response ) {
            if (!viewsAreDestroyed() ){
                ((VideoContentActivity) getActivity()).getFragmentProgress().setVisibility( View.GONE );

                mGridUpdateProgressBar.setVisibility( View.GONE );
                mHasMore = musicList.hasMore();
                mFloatingButtonsManager.setHasMoreData(mHasMore);
                ArrayList<Music> additionalMusic = (ArrayList<Music>) musicList.getItems();

                mDataList.addAll( additionalMusic );
                Log.i( TAG, "Got additional music by genre" );
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void failure( RetrofitError error ) {
            Log.e( TAG, "Can't load music by genre", error );
            if (!viewsAreDestroyed()) {
                mGridUpdateProgressBar.setVisibility( View.GONE );
            }
        }
    }

    /**
     * First-page response: replaces mDataList, rebuilds the grid, attaches the scroll listener,
     * hands the list to the existing adapter and sets the long-click listener.
     */
    private class MusicGenresInitialCallback implements Callback<MusicList> {
        @Override
        public void success( MusicList musicList, Response response ) {
            if (!viewsAreDestroyed() ) {
                ((VideoContentActivity) getActivity()).getFragmentProgress().setVisibility( View.GONE );
                mHasMore = musicList.hasMore();
                mFloatingButtonsManager.setHasMoreData(mHasMore);
                mDataList = musicList.getItems();

                Log.i( TAG, "Got all music by genre" );
                createGridWithPositivePaddings();
                setGridScrollListener();
                adapter.swapData( mDataList );
                boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
                // One authorization status fills both authorization flags; the listener is given
                // mDataList as it stands after this page replaced it.
                mGrid.setOnItemLongClickListener(new FloatingButtonsLongClickListener(
                        (IAdapterForFloatingButtons) mGrid.getAdapter(),
                        true,
                        isAuthorized,
                        isAuthorized,
                        ContentType.Music,
                        MusicGenresFragment.this.mFloatingButtonsManager,
                        mDataList,
                        mCurrentCategoryTitle ));
                // The banner check runs after mDataList holds the new page, so it looks at the
                // first item of the new results.
                if (isUpsellBanerRequired()) {
                    loadUpsellBanner();
                }
                updateVisibility();
            }
        }

        @Override
        public void failure( RetrofitError error ) {
            Log.e( TAG, "Can't load music by genre", error );
            // Only the full progress view is hidden on failure; mDataList, mHasMore and the grid
            // keep what they had.
            if (!viewsAreDestroyed()) {
                ((VideoContentActivity) getActivity()).getFragmentProgress().setVisibility( View.GONE );
            }
        }
    }

}
