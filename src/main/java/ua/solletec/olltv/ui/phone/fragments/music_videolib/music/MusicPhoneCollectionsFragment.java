/*
 * Shows the list of music collections in a grid and opens the one the user picks. onCreate builds
 * the music service. onCreateView installs an empty placeholder adapter and starts the download.
 * CollectionCallback swaps in a collections adapter filled with the response. A tap runs a
 * parental-access check, then asks the host activity to load MusicPhoneCollectionsContentFragment
 * with the collection's id and title as arguments. The isShowingContent flag is mirrored into the
 * activity, and each download resets it to false; event-bus handlers patch item flags or reload
 * the list.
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
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.MusicList;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.player.bus.events.PlayerLaunchCancelledEvent;
import ua.solletec.olltv.ui.common.adapters.music_videolib.videolibrary.VideoLibraryCollectionsAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.ContentActivityPhone;
import ua.solletec.olltv.ui.phone.activity.MusicActivityPhone;
import ua.solletec.olltv.ui.phone.adapters.VideoLibraryGridAdapter;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneFragment;

public class MusicPhoneCollectionsFragment extends VLPhoneFragment {
    /**
     * Raw list: the click handler casts its elements to MediaEntity, while the event handlers cast
     * adapter items to Music.
     */
    protected List mDataList;
    private final static String TAG = MusicPhoneCollectionsFragment.class.getSimpleName();
    private MusicService mMusicService;
    protected PlayerLauncher mPlayerLauncher;
    private String mCurrentCollectionTitle;
    private String mCurrentCollectionId;
    private MusicActivityPhone activity;
    /**
     * Set to false by every downloadCollections call; nothing in this file sets it to true.
     */
    private boolean isShowingContent;


    public void showLoader() {
        mVideoLibraryGrid.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Log.i(TAG, "onCreateView");

        activity = (MusicActivityPhone)getActivity();
        // Placeholder adapter; CollectionCallback replaces it with a
        // VideoLibraryCollectionsAdapter when data arrives.
        adapter = new VideoLibraryGridAdapter(TAG);
        mVideoLibraryGrid.setAdapter(adapter);
        // Depends on mMusicService, which onCreate has already created before onCreateView runs.
        swapData();
        mPlayerLauncher = new PlayerLauncher();

        mVideoLibraryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final MediaEntity currentVideoItem = (MediaEntity) mDataList.get(position);
                // Id and title are captured as finals, so the deferred callback opens the
                // collection that was tapped.
                final String collectionId = currentVideoItem.getId();
                final String collectionTitle = currentVideoItem.getTitle();
                ParentalProtectManager parentalProtectManager = new ParentalProtectManager();

                ParentalAccessCallback parentalAccessCallback = new ParentalAccessCallback() {

                    @Override
                    public void accessIsProvided() {
                        // The order matters: the arguments are attached before loadFragment,
                        // because the content fragment reads "id" and "title" from getArguments()
                        // in its own onCreateView.
                        activity.setFragment(new MusicPhoneCollectionsContentFragment());
                        activity.setIsContentFragment(true);

                        final Bundle arguments = new Bundle();
                        arguments.putString("id", collectionId);
                        arguments.putString("title", collectionTitle);
                        activity.setArgumentsToFragment(arguments);
                        activity.loadFragment();
                    }
                };
                parentalProtectManager.getAccessTo(currentVideoItem, getActivity(), parentalAccessCallback);
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        initMusicService();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears any progress bar still shown when the fragment stops.
        mRootHolder.hideProgressBar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Under the new UI the host is cast to ContentActivityPhone, and swiping its view pager is
        // re-enabled on every resume.
        if (AppFactory.getFeatureManager().isNewUINeeded()) {
            ((ContentActivityPhone) getActivity()).getViewPager().setPagingEnabled(true);
        }
    }

    /**
     * Left empty so the base class's visibility handling does not run here.
     */
    @Override
    protected void updateVisibility() {

    }

    @Override
    public void swapData() {
        // Padding is set again on each reload, before the request starts.
        mVideoLibraryGrid.setPadding( (int) getResources().getDimension(R.dimen.collection_grid_plr), (int) getResources().getDimension(R.dimen.collection_grid_pt), (int) getResources().getDimension(R.dimen.collection_grid_plr), 0);
        downloadCollections();
    }

    private void updateVisibilityForContent() {
        activity.hideInFragment();
        activity.showBackToolbarWithSearch(mCurrentCollectionTitle, true);
    }


    private void initMusicService() {
        mMusicService = ServiceGenerator.createService(MusicService.class, new ItemsBlockAdapterFactory());
    }

    protected void downloadCollections() {
        // Resets content mode first, which clears the activity's custom title while the list
        // reloads.
        setIsShowingContent(false);
        mMusicService.getCollections(new CollectionCallback());
    }


    public boolean isShowingContent() {
        return isShowingContent;
    }

    private void setIsShowingContent(boolean isShowingContent) {
        this.isShowingContent = isShowingContent;
        // activity is assigned only in onCreateView, so a call made before then changes just the
        // field.
        if (activity != null) {
            if (!isShowingContent) {
                activity.setCustomTitle(null);
            }
            activity.setIsContentFragment(isShowingContent);
            // Rebuilds the options menu so that it matches the new content state.
            activity.invalidateOptionsMenu();
        }
    }


    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        // Matches items by id, updates each match in place, then redraws the grid.
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Music collectionContentMusicItem = (Music) adapter.getItem(i);
                if (collectionContentMusicItem.getId().equals(event.getId())) {
                    collectionContentMusicItem.setIsFavourite(event.isFavourite());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        // Same in-place update as the favourite handler, applied to the parental-protection flag.
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Music collectionContentMusicItem = (Music) adapter.getItem(i);
                if (collectionContentMusicItem.getId().equals(event.getId())) {
                    collectionContentMusicItem.setIsUnderParentalProtect(event.isUnderParentalProtect());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onPlayerLauchCancelled(PlayerLaunchCancelledEvent event) {
        // Removes the progress bar when a player launch is cancelled.
        mRootHolder.hideProgressBar();
    }

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        // Reloads the collection list only while the fragment is attached.
        if (isAdded()) {
            downloadCollections();
        }
    }


    /**
     * Handles the collections response; it is an inner class because it writes the fragment's
     * grid, adapter and data list.
     */
    private class CollectionCallback implements Callback<MusicList> {

        @Override
        public void success(MusicList musicLists, Response response) {
            // The reply can arrive after the view is destroyed, and touching the grid then would
            // fail.
            if (viewsAreDestroyed()) {
                return;
            }
            Log.d(TAG, "get music collections success " + musicLists);
            mVideoLibraryGrid.setVisibility(View.VISIBLE);
            mRootHolder.hideProgressBar();
            mDataList = musicLists.getItems();
            // Replaces the placeholder adapter, so each reload starts from a fresh adapter.
            adapter = new VideoLibraryCollectionsAdapter(TAG);
            mVideoLibraryGrid.setAdapter(adapter);
            ((VideoLibraryCollectionsAdapter) adapter).swapData(mDataList);

            // Authorization is read when the data arrives; a later login or logout reaches the
            // long-click menu only on the next load.
            final boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
            mVideoLibraryGrid.setOnItemLongClickListener(new FloatingButtonsLongClickListener((IAdapterForFloatingButtons) mVideoLibraryGrid.getAdapter(), false, isAuthorized, false, ContentType.Music, mFloatingButtonsManager));

        }

        @Override
        public void failure(RetrofitError error) {
            Log.d(TAG, "get music collections error: " + error.getMessage());
            if (viewsAreDestroyed()) {
                return;
            }
            // On failure the root layout is made visible and the progress bar is hidden, but the
            // grid's adapter is left as it was.
            mRelativeRoot.setVisibility(View.VISIBLE);
            mRootHolder.hideProgressBar();
        }
    }


}
