/*
 * Lists the music items that are currently under parental lock in three tabs (clips, genres,
 * collections), and queues locks to be removed. On each resume it clears three flags and starts
 * three asynchronous requests. Each callback fills its list and sets its flag, and the callback
 * that completes the set hides the progress bar and builds the tabs. Bus events add items to, or
 * drop them from, per-type removal lists. On pause each queued item is passed to
 * ParentalProtectManager with the static password from ParentalControlSettingsPhoneFragment, and
 * the lists are emptied. The selected tab index is kept in shared preferences and restored when
 * the tabs are built.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.MusicService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.VideoLibraryService;
import ua.solletec.olltv.datalayer.typeadapter.ItemsBlockAdapterFactory;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.MusicList;
import ua.solletec.olltv.entities.MusicMenuEntity;
import ua.solletec.olltv.event.OnParentControlMusicCollectEvent;
import ua.solletec.olltv.event.OnParentControlMusicGenreEvent;
import ua.solletec.olltv.event.OnParentalControlMusicClipEvent;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ChangeParentalProtectCallback;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.adapters.settings.ViewPagerSettingsAdapter;
import ua.solletec.olltv.ui.phone.fragments.settings.tabs.MCollectionTabParentControlFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.tabs.MGenreTabParentControlFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.tabs.MVideoTabParentControlFragment;

public class MusicParentalControlPhoneFragment extends CommonFragment {

    private final String TAG = MusicParentalControlPhoneFragment.class.getSimpleName();
    /**
     * The preference key is the simple class name with "TAB_NUMBER" appended, which gives
     * "MusicParentalControlPhoneFragmentTAB_NUMBER".
     */
    private final String TAB_NUMBER = TAG + "TAB_NUMBER";


    @InjectView(R.id.tabLayout) TabLayout tabLayout;
    @InjectView(R.id.viewPagerMusic) ViewPager viewPager;
    @InjectView(R.id.cardProgress) ProgressBar progressBar;

    private MusicService musicService;
    private VideoLibraryService videoService;
    /**
     * The tabs are built only once all three flags are true. A failed request also sets its flag,
     * so one failure does not block the tabs. The flags are cleared on each resume before the
     * requests start.
     */
    private boolean videoReceived = false;
    private boolean genreReceived = false;
    private boolean collectionReceived = false;
    /**
     * Position of the last tab chosen through the tab listener. It is written to preferences but
     * never read back into this field, so a new instance starts at 0.
     */
    private int tabSelected = 0;

    /**
     * Each data list holds the locked items from the last successful response. Each matching
     * ToRemove list holds the items whose lock is removed on the next pause.
     */
    private List<ChannelVideoItemEntity> clips;
    private List<ChannelVideoItemEntity> clipsToRemove;
    private List<GenreEntity> genres;
    private List<GenreEntity> genresToRemove;
    private List<Music> collections;
    private List<Music> collectionsToRemove;

    private ParentalProtectManager parentalProtectManager;
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_music_parental_control_phone,container,false);
        ButterKnife.inject(this, view);
        // A new manager is created with each view. It is used only for the removal calls in
        // onPause.
        parentalProtectManager = new ParentalProtectManager();
        // The tabs stay hidden until setUpTabs runs, which happens only after all three requests
        // have answered.
        tabLayout.setVisibility(View.GONE);
        musicService = ServiceGenerator.createService(MusicService.class, new ItemsBlockAdapterFactory());
        videoService = ServiceGenerator.createService(VideoLibraryService.class);

        clips = new ArrayList<>();
        clipsToRemove = new ArrayList<>();
        genres = new ArrayList<>();
        genresToRemove = new ArrayList<>();
        collections = new ArrayList<>();
        collectionsToRemove = new ArrayList<>();

        // This writes tabSelected before any tab has been chosen in this view. On a new instance
        // that value is 0, so the stored tab goes back to the first one.
        saveTabNumberInShared();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered on resume and unregistered on pause, so status-change events reach this
        // fragment only while it is resumed.
        BusProvider.getInstance().register(this);
        setNativeActionBarTitle(R.string.music, true);
        if(progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        // The flags are cleared before the requests start, so that a true value left from an
        // earlier resume cannot build the tabs before the new data has arrived.
        videoReceived = false;
        genreReceived = false;
        collectionReceived = false;
        // The three requests run at the same time and can finish in any order. Only the flags
        // decide when the tabs are built.
        downloadVideos();
        downloadGenre();
        downloadCollections();
    }

    @Subscribe
    public void onVideoStatusChange(OnParentalControlMusicClipEvent event)
    {
        // A remove event appends the clip with no duplicate check. Any other event deletes the
        // first queued entry with the same id and stops. For example, two remove events for id 7
        // followed by one keep event leave one entry for id 7 queued.
        if(!event.isToRemove())
        {
            for (int i = 0; i < clipsToRemove.size(); i++)
                if (clipsToRemove.get(i).getId().equals(event.getVideoEntity().getId()))
                {
                    clipsToRemove.remove(i);
                    return;
                }
        }else
            clipsToRemove.add(event.getVideoEntity());
    }

    @Subscribe
    public void onGenreStatusChange(OnParentControlMusicGenreEvent event)
    {
        // Same queue rule as for clips: append on remove, otherwise drop the first entry with a
        // matching id.
        if(!event.isToRemove())
        {
            for (int i = 0; i < genresToRemove.size(); i++)
                if (genresToRemove.get(i).getId().equals(event.getGenreEntity().getId()))
                {
                    genresToRemove.remove(i);
                    return;
                }
        }else
            genresToRemove.add(event.getGenreEntity());
    }

    @Subscribe
    public void onCollectionStatusChange(OnParentControlMusicCollectEvent event)
    {
        // Same queue rule as for clips, applied to music collections.
        if(!event.isToRemove())
        {
            for (int i = 0; i < collectionsToRemove.size(); i++)
                if (collectionsToRemove.get(i).getId().equals(event.getCollectionEntity().getId()))
                {
                    collectionsToRemove.remove(i);
                    return;
                }
        }else
            collectionsToRemove.add(event.getCollectionEntity());
    }

    public void onPause()
    {
        super.onPause();
        // Unregistering first stops events from changing the removal lists while they are being
        // sent below.
        BusProvider.getInstance().unregister(this);
        saveTabNumberInShared();
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);

        // Each queued clip gets its own removal call, and the callback ignores the result.
        // String.valueOf turns a null password into the text "null".
        for (int i = 0; i < clipsToRemove.size(); i++)
            parentalProtectManager.removeItemParentalProtect(clipsToRemove.get(i), String.valueOf(ParentalControlSettingsPhoneFragment.password), getActivity(), new ChangeParentalProtectCallback() {
                @Override
                public void onProtectChanged() {
                }
            });
        for (int i = 0; i < genresToRemove.size(); i++)
            parentalProtectManager.removeGenreParentalProtect(genresToRemove.get(i), String.valueOf(ParentalControlSettingsPhoneFragment.password), getActivity(),new ChangeParentalProtectCallback() {
                @Override
                public void onProtectChanged() {
                }
            });
        // Collections go through removeItemParentalProtect, the same call used for clips, while
        // genres use the genre-specific call.
        for (int i = 0; i < collectionsToRemove.size(); i++)
            parentalProtectManager.removeItemParentalProtect(collectionsToRemove.get(i), String.valueOf(ParentalControlSettingsPhoneFragment.password), getActivity(),new ChangeParentalProtectCallback() {
                @Override
                public void onProtectChanged() {
                }
            });
        // The queues are emptied right after the calls are issued, without waiting for them to
        // finish, so the next resume starts with empty queues.
        clipsToRemove.clear();
        genresToRemove.clear();
        collectionsToRemove.clear();
    }

    /**
     * Requests the VOD items under parental protection and keeps only those that report isClip().
     */
    private void downloadVideos()
    {
        videoService.getVODUnderParentalProtect(new Callback<ItemsListEntity>() {
            @Override
            public void success(ItemsListEntity listEntity, Response response)
            {
                Log.i(TAG, "getVideoLibrary success");
                // The event that hides the loading circle is posted before the view check, so it
                // goes out even when this fragment's views are gone.
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                // When the views are destroyed the method returns without setting videoReceived.
                // The tabs are not built, and the next resume resets the flags anyway.
                if(viewsAreDestroyed())
                    return;
                // The list is cleared before it is refilled, so repeated resumes do not add the
                // same items twice. A null or empty response leaves it empty.
                clips.clear();
                if (listEntity != null && listEntity.getItems() != null && listEntity.getItems().size() > 0)
                {
                    for (ChannelVideoItemEntity item : listEntity.getItems()) {
                        if (item.isClip())
                            clips.add(item);
                    }
                    Log.i(TAG, "Parental locked clips count = " + clips.size());
                }
                // The flag is set even when no clips match, because an empty tab still counts as
                // loaded.
                videoReceived = true;
                if(allDataReceived())
                {
                    if(progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    setUpTabs();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list is not cleared. It keeps what an earlier load in this view
                // put there; for example, 3 clips loaded on the first resume stay if the second
                // request fails. The tabs are then built with that data.
                if (viewsAreAvailable()) {
                    Log.e(TAG, "Can't get videos ", error);
                    videoReceived = true;
                    if (allDataReceived()) {
                        if(progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        setUpTabs();
                    }
                }
            }
        });
    }

    /**
     * Flattens the genres of every menu entry flagged isGenres and keeps those under parental
     * protection. For example, a genre block with 5 genres, 2 of them protected, leaves 2 in
     * genres.
     */
    private void downloadGenre(){
        musicService.getMusicMenu(new Callback<List<MusicMenuEntity>>() {
            @Override
            public void success(List<MusicMenuEntity> musicMenuEntities, Response response)
            {
                Log.i(TAG, "getMusicMenu success");
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if(viewsAreDestroyed())
                    return;
                genres.clear();
                List<GenreEntity> listGenres = new ArrayList<GenreEntity>();
                for (MusicMenuEntity entity : musicMenuEntities) {
                    if (entity.isGenres()) {
                        listGenres.addAll(entity.getGenres());
                    }
                }

                for (GenreEntity genre : listGenres) {
                    if (genre.isUnderParentalProtect()) {
                        genres.add(genre);
                    }
                }
                // Set after filtering, so setUpTabs sees the final genre list.
                genreReceived = true;
                if (allDataReceived()) {

                    if(progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    setUpTabs();
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                // Same failure handling as for videos: the flag is set so the other two tabs still
                // appear.
                if (viewsAreAvailable()) {
                    Log.e(TAG, "Can't get genres ", error);
                    genreReceived = true;
                    if (allDataReceived()) {

                        if(progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        setUpTabs();
                    }
                }
            }
        });
    }

    /**
     * Fetches the music collections and keeps only the items reported as under parental
     * protection.
     */
    private void downloadCollections(){
        musicService.getCollections(new Callback<MusicList>() {
            @Override
            public void success(MusicList musicList, Response response)
            {
                Log.i(TAG, "downloadCollections success "+musicList);
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if(viewsAreDestroyed())
                    return;
                collections.clear();
                if((musicList != null) && (musicList.getItems() != null) && (musicList.getItems().size() > 0))
                {
                    for(Music m : musicList.getItems()) {
                        if(m.isUnderParentalProtect())
                            collections.add(m);
                    }
                }
                // Marks collections as loaded even when none are protected.
                collectionReceived = true;
                if(allDataReceived())
                {
                    if(progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    setUpTabs();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(viewsAreAvailable())
                {
                    Log.e(TAG,"Can't get collections ",error);
                    collectionReceived = true;
                    if(allDataReceived())
                    {
                        if(progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        setUpTabs();
                    }
                }
            }
        });
    }

    /**
     * True only once each of the three requests has either succeeded or failed since the last
     * resume.
     */
    private boolean allDataReceived() {
        return (videoReceived && genreReceived && collectionReceived);
    }

    /**
     * Builds a new adapter with three tabs in a fixed order: clips at 0, genres at 1 and
     * collections at 2. The stored tab index refers to these positions. It needs the injected
     * views and an attached activity for the string resources.
     */
    private void setUpTabs(){
        tabLayout.setVisibility(View.VISIBLE);
        ViewPagerSettingsAdapter adapter = new ViewPagerSettingsAdapter(getChildFragmentManager());
        adapter.addFragment(MVideoTabParentControlFragment.newInstance(clips), getActivity().getResources().getString(R.string.clips));
        adapter.addFragment(MGenreTabParentControlFragment.newInstance(genres), getActivity().getResources().getString(R.string.genres));
        adapter.addFragment(MCollectionTabParentControlFragment.newInstance(collections), getActivity().getResources().getString(R.string.collections));
        viewPager.setAdapter(adapter);

        // Links the tab strip to the pager so the tab titles come from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // Any earlier page listener is removed before a new one is added, so that rebuilding the
        // tabs does not leave several listeners on the pager.
        if (pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Restores the stored position, which is 0 when nothing has been saved yet.
        viewPager.setCurrentItem(getSelectedTab());

        // The previous listener is removed before a new one is added, so rebuilds do not stack
        // listeners on the same TabLayout.
        if (tabSelectedListener != null)
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Records the chosen position so the next pause can save it, and moves the pager
                // to match.
                tabSelected = tab.getPosition();
                viewPager.setCurrentItem(tabSelected);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    private void saveTabNumberInShared(){
        // commit() writes the value synchronously to the private preferences file, and
        // getSelectedTab reads the same file.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TAB_NUMBER, tabSelected);
        editor.commit();
    }

    private int getSelectedTab(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        // Falls back to 0, the clips tab, when no value is stored.
        return sharedPreferences.getInt(TAB_NUMBER, 0);
    }

}
