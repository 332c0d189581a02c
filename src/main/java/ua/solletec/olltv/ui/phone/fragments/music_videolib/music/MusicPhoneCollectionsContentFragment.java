/*
 * Shows the music items of one collection in a grid and lets the user play them. onCreateView
 * reads the collection id and title from the fragment arguments and puts the host activity into
 * content mode with that title. It then requests the collection's items from the music service,
 * and the callback fills a new grid adapter with them. A tap on an item passes a parental-access
 * check before the player opens with the whole list. Event-bus handlers patch favourite and
 * parental flags in place or reload on a subscription change, and onDestroyView undoes the
 * activity's title and toolbar changes.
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
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.typeadapter.ItemsBlockAdapterFactory;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.MusicList;
import ua.solletec.olltv.entities.player.extra.CategoryInfo;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.common.adapters.music_videolib.music.MusicGridAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.MusicActivityPhone;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneFragment;

public class MusicPhoneCollectionsContentFragment extends VLPhoneFragment {
    private final static String TAG = MusicPhoneCollectionsContentFragment.class.getSimpleName();
    protected Bundle args;
    private String mCollectionId;
    private String mCollectionTitle;
    private MusicService mMusicService;

    private ParentalProtectManager mParentalProtectManager;
    private MusicActivityPhone activity;

    private List<Music> mDataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Log.i(TAG, "onCreateView");
        // Initial padding only; the success callback replaces it with the collection_grid_plr and
        // music_grid_pt values once items arrive.
        mVideoLibraryGrid.setPadding( (int) getResources().getDimension(R.dimen.grid_content_videoposter_plr), (int) getResources().getDimension(R.dimen.grid_padding_top), (int) getResources().getDimension(R.dimen.grid_content_videoposter_plr), 0);
        //get collection id and title from fragment arguments
        args = getArguments();
        // Arguments must be present and carry "id" and "title", as MusicPhoneCollectionsFragment
        // puts them; if getArguments() returned null this line would throw.
        mCollectionId = args.getString("id");
        mCollectionTitle = args.getString("title");
        // The cast assumes a MusicActivityPhone host; updateVisibilityForContent below uses
        // activity without a null check.
        activity = (MusicActivityPhone) getActivity();
        if (activity != null) {
            activity.setIsContentFragment(true);
        }
        mMusicService = ServiceGenerator.createService(MusicService.class, new ItemsBlockAdapterFactory());
        // Must run after mCollectionTitle and activity are assigned, because it reads both.
        updateVisibilityForContent();
        mNetworkManager = NetworkManager.getFromContext(getActivity());
        mParentalProtectManager = new ParentalProtectManager();
        // Starts the network load; the grid stays hidden until the success callback shows it.
        swapData();

        mVideoLibraryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // position indexes mDataList directly, which matches the grid order because the
                // adapter is filled from this same list.
                Music currentItem = (Music) mDataList.get(position);
                ParentalAccessCallback parentalAccessCallback = new ParentalAccessCallback() {

                    @Override
                    public void accessIsProvided() {
                        // Read again inside the callback; position is captured as final, so the
                        // item tapped is the one played once access is granted.
                        Music collectionEntity = (Music) mDataList.get(position);
                        mRootHolder.showProgressBar();
                        // The full list goes to the player along with a category built from this
                        // collection's id and title.
                        mPlayerLauncher.startPlayerActivityForMusic(getActivity(), collectionEntity, mDataList, CategoryInfo.collectionsCategory(MusicPhoneCollectionsContentFragment.this.mCollectionId, MusicPhoneCollectionsContentFragment.this.mCollectionTitle));

                    }
                };
                mParentalProtectManager.getAccessTo(currentItem,
                        getActivity(),
                        parentalAccessCallback);

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Reverses what onCreateView set on the activity: content mode, custom title, hidden logo
        // and back toggle.
        if (getActivity() != null && activity != null) {
            activity.setIsContentFragment(false);
            activity.setCustomTitle(null);
            activity.setLogoVisibility(View.VISIBLE);
            activity.setIsCustomTitleEnabled(false);
            activity.updateToggleToHamburger();
        }
        super.onDestroyView();

    }

    /**
     * Left empty so the base class's visibility handling does not run for this screen.
     */
    @Override
    protected void updateVisibility() {
        //in content fragment we don't need it

    }

    public void showLoader() {
        mVideoLibraryGrid.setVisibility(View.GONE);
    }

    private void updateVisibilityForContent() {
        activity.hideInFragment();
        activity.replaceActionBar();
        activity.setFragmentTitle(mCollectionTitle);
    }

    @Override
    public void swapData() {
        downloadCollectionContent(mCollectionId);
    }

    protected void downloadCollectionContent(String id) {
        // Hidden before every request and shown only in success(); after a failure the grid stays
        // hidden and only the progress bar is cleared.
        mVideoLibraryGrid.setVisibility(View.GONE);
        mMusicService.getCollectionContent(id, new Callback<MusicList>() {

            @Override
            public void success(MusicList musicLists, Response response) {
                // The reply can arrive after the view is gone, and touching the grid then would
                // fail.
                if (viewsAreDestroyed()) {
                    return;
                }
                Log.d(TAG, "get music collections success " + musicLists);
                mVideoLibraryGrid.setVisibility(View.VISIBLE);
                mRootHolder.hideProgressBar();
                mDataList = musicLists.getItems();
                Log.i(TAG, "Collection CONTENT Got all videos");
                mVideoLibraryGrid.setPadding((int) getResources().getDimension(R.dimen.collection_grid_plr), (int) getResources().getDimension(R.dimen.music_grid_pt), (int) getResources().getDimension(R.dimen.collection_grid_plr), 0);
                // A new adapter on every load, so a reload from a subscription event fully
                // replaces the previous items.
                adapter = new MusicGridAdapter(TAG);
                mVideoLibraryGrid.setAdapter(adapter);
                ((MusicGridAdapter) adapter).swapData(mDataList);

                // Authorization is read once per load; a later change reaches the long-click menu
                // only on the next load.
                final boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
                mVideoLibraryGrid.setOnItemLongClickListener(new FloatingButtonsLongClickListener((IAdapterForFloatingButtons) mVideoLibraryGrid.getAdapter(), true, isAuthorized, isAuthorized, ContentType.Music, mFloatingButtonsManager));

            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "get music collections error: " + error.getMessage());
                if (viewsAreDestroyed()) {
                    return;
                }
                mRootHolder.hideProgressBar();
            }
        });


    }


    @Override
    public void onStop() {
        super.onStop();
        // Clears a progress bar left from an item tap, for example while the player activity
        // covers this one.
        mRootHolder.hideProgressBar();
    }


    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        // Items are matched by id and all matches are updated in place, then the grid redraws;
        // adapter items are assumed to be Music.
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
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        // isAdded() skips events that arrive while the fragment is detached, when there is no view
        // to fill.
        if (isAdded()) {
            swapData();
        }
    }


}
