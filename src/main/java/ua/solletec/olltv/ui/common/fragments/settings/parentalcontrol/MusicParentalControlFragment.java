/*
 * Parental-control settings for the music section, reusing the parent's tab, list and progress
 * views but filling them with music data. Each download method starts an asynchronous request
 * whose callback first hides the right-hand loading circle. Only if the views still exist and the
 * matching tab is still selected does it filter the response to parentally protected items, then
 * either show them in a new adapter built with ParentalControlSettingsFragment.sPassWord or reveal
 * the empty layout. Tab 1 lists protected clips, tab 2 genres and tab 3 collections. initService
 * must run before the genre and collection downloads, because it creates mMusicService.
 */
package ua.solletec.olltv.ui.common.fragments.settings.parentalcontrol;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.MusicService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.typeadapter.ItemsBlockAdapterFactory;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.MusicList;
import ua.solletec.olltv.entities.MusicMenuEntity;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.itemdecoration.DividerItemDecoration;
import ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol.ParentalClipsAdapter;
import ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol.ParentalCollectionsAdapter;
import ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol.ParentalGenresAdapter;

public class MusicParentalControlFragment extends VideoParentalControlFragment {

    private static final String TAG = MusicParentalControlFragment.class.getSimpleName();

    /**
     * Created in initService and used by the genre and collection downloads, while clips go
     * through the parent's video library service.
     */
    private MusicService mMusicService;

    @Override
    protected void initService(){
        super.initService();
        // super runs first so that the inherited video library service, used by downloadVideos, is
        // also set up.
        this.mMusicService = ServiceGenerator.createService(MusicService.class, new ItemsBlockAdapterFactory());
    }

    @Override
    protected void downloadGenres() {
        mMusicService.getMusicMenu(new Callback<List<MusicMenuEntity>>() {
            @Override
            public void success(List<MusicMenuEntity> musicMenuEntities, Response response) {
                Log.i(TAG, "getMusicMenu success");
                // The circle is hidden before any check, so it goes away even if the user has left
                // the tab or the views are gone.
                BusProvider.getInstance().post(
                        new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                // Requiring tab 2 drops a late answer if the user has switched tabs since the
                // request. A null or empty menu skips the whole block, so the list, the empty
                // layout and the card progress all stay as they are.
                if(!viewsAreDestroyed()
                        && null != musicMenuEntities
                        && musicMenuEntities.size() != 0
                        && mCurrentTab == 2) {
                    List<GenreEntity> genres=new ArrayList<>();
                    // Only entries flagged as genre groups contribute, and their genres are merged
                    // into one list with duplicates kept.
                    for(MusicMenuEntity entity:musicMenuEntities){
                        if(entity.isGenres()){
                            genres.addAll(entity.getGenres());
                        }
                    }
                    List<GenreEntity> protectedGenres = new ArrayList<>();
                    for(GenreEntity genre: genres){
                        if(genre.isUnderParentalProtect()){
                            protectedGenres.add(genre);
                        }
                    }
                    // Example: a menu with two entries, one of them a genre group holding three
                    // genres of which one is protected, yields a one-element array for the
                    // adapter.
                    GenreEntity[] itemsArray = new GenreEntity[protectedGenres.size()];
                    protectedGenres.toArray(itemsArray);

                    // With no protected genre the empty layout is shown and the recycler view is
                    // not made visible here.
                    if(protectedGenres.size()>0){
                        mParentalGenresAdapter=new ParentalGenresAdapter(ParentalControlSettingsFragment.sPassWord, itemsArray);
                        mRecyclerView.setAdapter(mParentalGenresAdapter);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    // mCardProgress is null-checked because it may be absent.
                    if(mCardProgress != null){
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // Failures check neither the current tab nor show the empty layout; they only hide
                // the circle and the card progress.
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if (viewsAreAvailable()){
                    Log.e(TAG, "Can't get genres ", error);
                    if(mCardProgress != null){
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void downloadCollections() {

        mMusicService.getCollections(new Callback<MusicList>() {
            @Override
            public void success(MusicList musicList, Response response) {

                Log.i(TAG, "downloadCollections success " + musicList);
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                // Same tab guard, here for tab 3. Unlike the genre case, a null or empty
                // collection list still hides the card progress but shows neither the list nor the
                // empty layout.
                if(!viewsAreDestroyed()
                        && mCurrentTab == 3) {
                    if (null != musicList
                            && null != musicList.getItems()
                            && musicList.getItems().size() > 0) {
                        List<Music> protectedMusic = new ArrayList<>();
                        // Keeps only protected items; for example, five collections with two
                        // protected give a two-element adapter array.
                        for(Music m: musicList.getItems()){
                            if(m.isUnderParentalProtect()){
                                protectedMusic.add(m);
                            }
                        }
                        Music[] itemsArray = new Music[protectedMusic.size()];
                        protectedMusic.toArray(itemsArray);
                        if(protectedMusic.size()>0){
                            mParentalCollectionAdapter=new ParentalCollectionsAdapter(ParentalControlSettingsFragment.sPassWord,itemsArray);
                            mRecyclerView.setAdapter(mParentalCollectionAdapter);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if(mCardProgress != null){
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                // The error is logged and the card progress hidden only while the views are
                // available.
                if (viewsAreAvailable()){
                    Log.e(TAG, "Can't get collections ", error);
                    if(mCardProgress != null){
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void downloadVideos() {

        // Clips come from the video library's parental-protected list, not from the music service.
        mVideoLibraryService.getVODUnderParentalProtect(new Callback<ItemsListEntity>() {
            @Override
            public void success(ItemsListEntity listEntity, Response response) {

                Log.i(TAG, "getVideoLibrary success");
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if(!viewsAreDestroyed()
                        && mCurrentTab == 1) {

                    // A null or empty response shows the empty layout, as does a response that
                    // contains no clips.
                    if(listEntity!=null&&listEntity.getItems()!=null&&listEntity.getItems().size()>0){
                        List<ChannelVideoItemEntity> musicOnly=new ArrayList<>();
                        for(ChannelVideoItemEntity item:listEntity.getItems()){
                            // only clips are listed on this tab
                            if(item.isClip()){
                                musicOnly.add(item);
                            }
                        }
                        Log.i(TAG, "Parental locked clips count = " + musicOnly.size());
                        if(musicOnly.size() > 0) {
                            ChannelVideoItemEntity[] videoArray = new ChannelVideoItemEntity[musicOnly.size()];
                            musicOnly.toArray(videoArray);
                            mParentalVideoAdapter=new ParentalClipsAdapter(ParentalControlSettingsFragment.sPassWord,videoArray);
                            mRecyclerView.setAdapter(mParentalVideoAdapter);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    if(mCardProgress != null){
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if (viewsAreAvailable()){
                    Log.e(TAG, "Can't get videos ", error);
                    if(mCardProgress != null){
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void createVideoTabConfig(){
        // Replaces the parent's clips-tab setup with a single vertical list plus a divider
        // decoration.
        mVideoLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mVideoSpacesItemDecoration = new DividerItemDecoration(getActivity(), 1);
    }

    @Override
    protected void setCategoryName(Context ctx) {
        // The category label view exists only in some layouts; without it the title goes to the
        // action bar.
        if(mCategoryName != null){
            mCategoryName.setText(ctx.getResources().getString(R.string.music));
        }else {
            setNativeActionBarTitle(R.string.music, true);
        }
    }

    @Override
    protected int getFirstTabText() {
        // The first tab is labelled clips, which matches downloadVideos keeping only clip items.
        return R.string.clips;
    }

}
