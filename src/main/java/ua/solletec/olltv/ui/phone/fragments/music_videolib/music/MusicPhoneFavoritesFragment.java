/*
 * Shows the user's favourite music in a grid that is fetched in full from the music service each
 * time swapData runs. onCreateView builds the grid, its tap handler and an empty adapter, then
 * starts the fetch. MusicServiceCallback stores the returned items in mDataList, passes them to
 * the adapter and installs the long-click handler. The Otto subscriber methods keep the loaded
 * items in step with favourite, parental and subscription changes made elsewhere. initMusicService
 * runs ahead of the first swapData because downloadFavorites dereferences mMusicService.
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
import ua.solletec.olltv.event.FavouriteRemovedEvent;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.common.adapters.music_videolib.music.MusicGridAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.MusicActivityPhone;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneFragment;

public class MusicPhoneFavoritesFragment extends VLPhoneFragment {

    private static final String TAG = MusicPhoneFavoritesFragment.class.getSimpleName();
    protected MusicActivityPhone activity;

    /**
     * Items from the latest successful fetch, and null until then, which updateVisibility treats
     * like an empty list. The same reference is given to the adapter, the player launcher and the
     * long-click listener.
     */
    private List<Music> mDataList;
    private ParentalProtectManager mParentalProtectManager;
    private MusicService mMusicService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Log.i(TAG, "onCreateView");

        activity = (MusicActivityPhone) getActivity();

        // Bundle.getString returns null for a missing key, so arguments without genre.title set a
        // null title; the default is used only when there are no arguments at all.
        Bundle args = getArguments();
        String genresTitle = getContext()
                .getString(R.string.recommend_show);
        if (args != null) {
            genresTitle = args.getString("genre.title");
        }
        setGenresTitle(genresTitle);

        setGenresVisible();
        setGenresClickListener(activity.getOnGenresClickListener());

        mParentalProtectManager = new ParentalProtectManager();

        initMusicService();

        mVideoLibraryGrid.setPadding(
                (int) getResources().getDimension(R.dimen.collection_grid_plr),
                (int) getResources().getDimension(R.dimen.collection_grid_pt),
                (int) getResources().getDimension(R.dimen.collection_grid_plr),
                0);

        mVideoLibraryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Music music = (Music) parent.getItemAtPosition(position);
                // Playback starts only after the parental manager grants access. The player gets
                // the whole loaded list with the tapped item, tagged as the favourites category
                // under the TITLE parameter.
                mParentalProtectManager.getAccessTo(music, getActivity(), new ParentalAccessCallback(){
                    @Override
                    public void accessIsProvided() {

                        mPlayerLauncher.startPlayerActivityForMusic(
                                getActivity(),
                                music,
                                mDataList,
                                CategoryInfo.favouritesCategory(getStringParam("TITLE"), true)
                        );
                    }
                });
            }
        });
        // The adapter starts empty. swapData only starts the request, and the grid fills when
        // MusicServiceCallback.success swaps the items in.
        adapter = new MusicGridAdapter(TAG);
        mVideoLibraryGrid.setAdapter(adapter);
        swapData();

        return view;
    }


    private void initMusicService(){
        mMusicService = ServiceGenerator.createService(MusicService.class, new ItemsBlockAdapterFactory());
    }

    @Override
    protected void updateVisibility() {
        // This shows the no-favourites view while the list is empty and hides it once the list
        // becomes non-empty.
        if (mDataList == null || mDataList.size() == 0) {
            mNoFavRoot.setVisibility(View.VISIBLE);
        } else {
            mNoFavRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Favourites are always reloaded from the start, with no paging offset.
     */
    @Override
    protected void swapData() {
        downloadFavorites();
    }

    private void downloadFavorites(){
        mMusicService.getFavourites(new MusicServiceCallback());
    }

    /**
     * Updates every adapter item whose id matches, duplicates included, then redraws. Unfavourited
     * items stay in the list until a FavouriteRemovedEvent prunes them.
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
    public void onFavouriteRemovedEvent(FavouriteRemovedEvent event){
        if (mDataList == null) {
            return;
        }
        // Walking backwards means removing index i shifts none of the entries still to check. For
        // [a fav, b not, c not]: i=2 drops c, i=1 drops b, i=0 keeps a, which leaves [a].
        for (int i = mDataList.size()-1; i >= 0; i--){
            if (!mDataList.get(i).isFavourite()){
                mDataList.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        // Pruning can empty the list, so the empty-state view is re-evaluated here.
        updateVisibility();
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

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event){
        // Refetches only while the fragment is attached, so a late event starts no request.
        if (isAdded()){
            swapData();
        }
    }

    private class MusicServiceCallback implements Callback<MusicList>{
        @Override
        public void success(MusicList musicLists, Response response) {
            // Responses that arrive after the views are torn down are dropped without touching the
            // grid or progress bar.
            if (!viewsAreDestroyed()) {
                Log.d(TAG, "get music collections success " + musicLists);
                mVideoLibraryGrid.setVisibility(View.VISIBLE);
                mRootHolder.hideProgressBar();

                mDataList = musicLists.getItems();
                Log.i(TAG, "Collection CONTENT Got all videos");
                updateVisibility();
                adapter.swapData(mDataList);
                /** Add long click listener for each item in grid */
                boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
                // Authorization is read once per load, so a later change reaches the long-click
                // handler only on the next successful fetch.
                mVideoLibraryGrid.setOnItemLongClickListener(new FloatingButtonsLongClickListener((IAdapterForFloatingButtons) mVideoLibraryGrid.getAdapter(), true, isAuthorized, isAuthorized, ContentType.Music, mFloatingButtonsManager, mDataList, getStringParam("TITLE")));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Log.d(TAG, "Can't load video favorite music." + error.getMessage());
            // The spinner is cleared, but mDataList and the grid keep whatever the last successful
            // load left.
            if (viewsAreAvailable()) {
                mRootHolder.hideProgressBar();
            }
        }
    }

    /**
     * Besides setting the title, this shows the favourites star when the feature manager asks for
     * the new UI; the star is never hidden here.
     */
    @Override
    public void setGenresTitle(String mTitle) {
        mGenreName.setText(mTitle);
        if (AppFactory.getFeatureManager().isNewUINeeded()) {
            starForFavorites.setVisibility(View.VISIBLE);
        }
    }
}
