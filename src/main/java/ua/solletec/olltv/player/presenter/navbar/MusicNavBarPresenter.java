/*
 * Runs the music player's nav bar, whose three buttons open the now-playing, categories and genres
 * pop-ups through the PopUpController; onPopUpDisplayed then fills the shown pop-up from
 * MusicModel, GenresModel or Retrofit calls on MusicService. Clicks on tracks in favourites,
 * history, now-playing and genre lists go through playMusic, which checks the subscription,
 * fetches details from DetailsService and merges them into the item, then playStream asks for
 * parental access before hiding the pop-up and switching playback; collection clicks pass parental
 * access first and load the collection's content before the same playMusic step. mPlayerModel
 * holds the current items, favourites, history and current track; mGenresModel holds the genre
 * names, selection and loaded pages. onCreate must run before any pop-up or playback event,
 * because it sets the context, the genre adapter, the managers and the listener registrations that
 * onDestroy later removes.
 */
package ua.solletec.olltv.player.presenter.navbar;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.DetailsService;
import ua.solletec.olltv.datalayer.MusicService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.listener.DataListener;
import ua.solletec.olltv.datalayer.typeadapter.ItemsBlockAdapterFactory;
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.MusicList;
import ua.solletec.olltv.entities.MusicMenuEntity;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.adapter.GenresListAdapter;
import ua.solletec.olltv.player.adapter.MusicCollectionsAdapter;
import ua.solletec.olltv.player.adapter.MusicListAdapter;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.controller.PopUpController;
import ua.solletec.olltv.player.listener.PopUpListener;
import ua.solletec.olltv.player.listener.ShuffleStateListener;
import ua.solletec.olltv.player.listener.playback.PlaybackChangeListener;
import ua.solletec.olltv.player.model.GenresModel;
import ua.solletec.olltv.player.model.MusicModel;
import ua.solletec.olltv.player.presenter.Presenter;
import ua.solletec.olltv.player.screen.views.navbar.MusicNavBarView;
import ua.solletec.olltv.player.screen.views.popup.PopUpType;
import ua.solletec.olltv.ui.common.listeners.EndlessScrollListener;

/**
 * The presenter of MusicNavBarView. Holds and handles its visual parts and their events.
 */
public class MusicNavBarPresenter implements Presenter<Music>, PopUpListener {

    private static final String TAG = MusicNavBarPresenter.class.getCanonicalName();

    /**
     * Tags passed to TabHost.newTabSpec in createTabs; each tab needs its own tag.
     */
    private static final String TAB_FAVOURITES = "tab.favourites";
    private static final String TAB_COLLECTIONS = "tab.collections";
    private static final String TAB_HISTORY = "tab.history";

    private MusicNavBarView mMusicNavBarView;
    /**
     * Set in onCreate and set to null in onDestroy, so it is only usable between those two calls.
     */
    private Context mContext;

    private final IPlaybackController mPlaybackController;
    private final MusicModel mPlayerModel;
    private final GenresModel mGenresModel;

    /**
     * Replaced by a new adapter each time another genre is picked; displaySelectedGenreMusic
     * compares against this reference to tell the current genre's list from an older one.
     */
    private MusicListAdapter mGenreItemsListAdapter;

    private MusicService mMusicService;
    private DetailsService mDetailsService;
    private SubscriptionManager mSubscriptionManager;
    private ParentalProtectManager mParentalProtectManager;
    private PopUpController mPopUpController;

    /**
     * Rows here are collections rather than tracks: the click passes parental access first, then
     * the collection's content is loaded and played.
     */
    private AdapterView.OnItemClickListener mCollectionsItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Music music = (Music) parent.getItemAtPosition(position);
            getAccessToCollection(music);
        }
    };

    /**
     * playMusic only starts a details request, so the model is switched to the genre's items
     * before the new stream actually starts.
     */
    private AdapterView.OnItemClickListener mGenreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Music clickedItem = (Music) parent.getItemAtPosition(position);
            playMusic(clickedItem);
            mPlayerModel.switchToGenreOf(mGenresModel);
        }
    };

    /**
     * Title and item list are set before playback so the now-playing pop-up shows the history
     * under the history heading.
     */
    private AdapterView.OnItemClickListener mHistoryItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Music music = (Music) parent.getItemAtPosition(position);
            mPlayerModel.setCurrentCategoryTitle(mContext.getResources()
                    .getString(R.string.history));
            mPlayerModel.setHistoryAsCurrentItems();
            playMusic(music);
        }
    };

    /**
     * Same as history, but the current items become the favourites list that
     * populateCategoriesWithData loaded into the model.
     */
    private AdapterView.OnItemClickListener mFavouritesItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Music music = (Music) parent.getItemAtPosition(position);
            mPlayerModel.setCurrentCategoryTitle(mContext.getResources()
                    .getString(R.string.favorites));
            mPlayerModel.setItems(mPlayerModel.getFavourites());
            playMusic(music);
        }
    };

    /**
     * Keeps the shuffle button's activated state in step with the model; the button is only looked
     * up while a pop-up is attached, and is null when the shown pop-up has none.
     */
    private ShuffleStateListener mShuffleStateListener = new ShuffleStateListener() {
        @Override
        public void onShuffleStateChanged(boolean isShuffleEnabled) {
            if (!mPopUpController.popUpIsDetached()) {
                View shuffleButton = mPopUpController.findPopupViewById(R.id.shuffle);
                if (shuffleButton != null) {
                    shuffleButton.setActivated(isShuffleEnabled);
                }
            }
        }
    };

    /**
     * totalItemsCount is used as the start offset of the next page: with 40 rows shown, the
     * request starts at 40. Returning true tells the scroll listener a page is on its way; false
     * stops further paging.
     */
    private EndlessScrollListener mNowPlayingScrollListener = new EndlessScrollListener(false) {
        @Override
        public boolean onLoadMoreDown(int page, int totalItemsCount) {
            boolean hasAnotherPageToLoad = false;
            if (mPlayerModel.hasMoreNowPlayingData()) {
                appendNowPlayingMusic(totalItemsCount);
                hasAnotherPageToLoad = true;
            }
            return hasAnotherPageToLoad;
        }
    };

    /**
     * Paging for the genre items list; it always appends to the adapter held in
     * mGenreItemsListAdapter at the moment of the scroll.
     */
    private EndlessScrollListener mGenreItemsScrollListener = new EndlessScrollListener(false) {
        @Override
        public boolean onLoadMoreDown(int page, int totalItemsCount) {
            boolean hasAnotherPageToLoad = false;
            if (mPlayerModel.hasMoreGenresData()) {
                displaySelectedGenreMusic(totalItemsCount,
                        mGenreItemsListAdapter);
                hasAnotherPageToLoad = true;
            }
            return hasAnotherPageToLoad;
        }
    };

    /**
     * Rebinds only the pop-up whose contents depend on the playing track: the now-playing list, or
     * the history tab of the categories pop-up. The genre pop-up is left unchanged.
     */
    private PlaybackChangeListener mPlaybackChangeListener = new PlaybackChangeListener() {
        @Override
        public void onPlaybackChanged() {
            PopUpType popup = mPopUpController.getCurrentPopupType();
            switch (popup) {
                case MusicNowPlaying:
                    populateNowPlayingWithData();
                    break;
                case MusicCategories:
                    bindHistory();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the context-free parts are built here; anything needing a Context or the
     * ControllersManager waits for onCreate.
     */
    public MusicNavBarPresenter(MusicNavBarView musicNavBarView, IPlaybackController playbackController, MusicModel model) {
        mMusicNavBarView = musicNavBarView;
        mPlaybackController = playbackController;
        mPlayerModel = model;

        // MusicService is built with ItemsBlockAdapterFactory for its responses, while
        // DetailsService uses the default setup.
        mMusicService = ServiceGenerator.createService(MusicService.class,
                new ItemsBlockAdapterFactory());
        mDetailsService = ServiceGenerator.createService(DetailsService.class);
        mGenresModel = new GenresModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Context context, Bundle arguments, ControllersManager controllersManager) {
        mContext = context;

        // An empty adapter exists from the start so populateGenresWithData can clear and attach it
        // before any genre has been picked.
        mGenreItemsListAdapter = new MusicListAdapter(mContext,
                new ArrayList<Music>(), mPlayerModel, true);

        mSubscriptionManager = new SubscriptionManager();
        mParentalProtectManager = new ParentalProtectManager();

        mPopUpController = controllersManager.getPopUpController();
        // Registration is what makes onPopUpDisplayed and onPopUpHidden get called; it is undone
        // in onDestroy.
        mPopUpController.addPopUpListener(this);

        // Each button only asks the controller to handle its pop-up type; the content is filled
        // later, in onPopUpDisplayed.
        mMusicNavBarView.setNowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopUpController.onPopupButtonClick(v, PopUpType.MusicNowPlaying);
            }
        });

        mMusicNavBarView.setCategoriesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopUpController.onPopupButtonClick(v, PopUpType.MusicCategories);
            }
        });

        mMusicNavBarView.setGenresClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopUpController.onPopupButtonClick(v, PopUpType.MusicGenre);
            }
        });

        // Both listeners are removed again in onDestroy so the model and controller stop calling
        // into this presenter.
        mPlayerModel.addShuffleStateListener(mShuffleStateListener);
        mPlaybackController.addPlaybackChangeListener(mPlaybackChangeListener);
    }

    /**
     * Nothing is done on resume or pause; listener registration follows onCreate and onDestroy
     * instead.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        mContext = null;
        mPopUpController.removePopUpListener(this);
        mPlayerModel.removeShuffleStateListener(mShuffleStateListener);
        mPlaybackController.removePlaybackChangeListener(mPlaybackChangeListener);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPopUpDisplayed(PopUpType popup) {
        // For now-playing, the shuffle button is wired before the list is bound; each type has its
        // own populate method.
        switch (popup) {
            case MusicNowPlaying:
                setupShuffleForNowPlaying();
                populateNowPlayingWithData();
                break;
            case MusicCategories:
                populateCategoriesWithData();
                break;
            case MusicGenre:
                populateGenresWithData();
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPopUpHidden() {
        // Called when any pop-up closes, so every nav bar icon is reset, not only the one that
        // opened it.
        mMusicNavBarView.deactivateIcons();
    }

    @Override
    public void onOrientationChange(boolean isLandscape, boolean isMiniplayer) {
        // The nav bar is shown only in landscape; the miniplayer flag has no effect here.
        mMusicNavBarView.setRootVisible(isLandscape);
    }

    /**
     * Fills the genre pop-up: the left list holds genre names and the right list holds the
     * selected genre's tracks. Names and already loaded tracks come from mGenresModel when
     * present, otherwise from the network.
     */
    private void populateGenresWithData() {

        final ListView genreItemsListView = (ListView) mPopUpController.findPopupViewById(R.id.player_genre_items_list);
        // A new names adapter is made on every display and captured by the genre click listener
        // below.
        final GenresListAdapter genresListAdapter = new GenresListAdapter(mContext, mGenresModel);
        final View genresListLoader = mPopUpController.findPopupViewById(R.id.music_genres_list_loader);

        // The shared items adapter is emptied and reattached so the list refills from the model's
        // cached data or from a fresh request.
        mGenreItemsListAdapter.clear();
        genreItemsListView.setAdapter(mGenreItemsListAdapter);
        genreItemsListView.setOnItemClickListener(mGenreItemClickListener);
        genreItemsListView.setOnScrollListener(mGenreItemsScrollListener);

        final ListView genresListView = (ListView) mPopUpController.findPopupViewById(R.id.player_genres_list);
        genresListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Clicking the genre that is already selected does nothing.
                if (mGenresModel.getSelectedGenrePosition() != position) {
                    // Order matters: the model's selection is changed first, then a new items
                    // adapter replaces the old one so any page still loading for the previous
                    // genre is dropped by the reference check, then paging is reset and the first
                    // data of the new genre is requested.
                    ParentalAccessCallback callback = new ParentalAccessCallback() {
                        @Override
                        public void accessIsProvided() {
                            mGenresModel.clearSelectedGenreItems();
                            mGenresModel.setSelectedGenrePosition(position);
                            genresListAdapter.notifyDataSetChanged();
                            mGenreItemsListAdapter = new MusicListAdapter(mContext,
                                    new ArrayList<Music>(), mPlayerModel, true);
                            genreItemsListView.setAdapter(mGenreItemsListAdapter);
                            mPlayerModel.resetGenresLoader();
                            if (mGenresModel.allGenresSelected()) {
                                displayAllGenresMusic(mGenreItemsListAdapter);
                            } else {
                                displaySelectedGenreMusic(0,
                                        mGenreItemsListAdapter);
                            }
                        }
                    };
                    // Uses the context-only getAccessTo overload, unlike playStream, which passes
                    // the track as well.
                    ParentalProtectManager manager = new ParentalProtectManager();
                    GenreEntity genre = mGenresModel.getGenresEntities().get(position);
                    // Only genres marked as protected prompt for access; others run the callback
                    // at once, on the same call.
                    if (genre.isUnderParentalProtect()) {
                        manager.getAccessTo(mContext, callback);
                    } else {
                        callback.accessIsProvided();
                    }
                }
            }
        });

        // Cached path: names are shown from the model, and the selected genre's tracks are reused
        // if some were loaded before; otherwise its first page, or the all-genres list, is
        // fetched.
        if (mGenresModel.genresNamesAreLoaded()) {
            genresListAdapter.addAll(mGenresModel.getGenresNames());
            genresListView.setAdapter(genresListAdapter);
            if (mGenresModel.someDataForSelectedGenreIsLoaded()) {
                mGenreItemsListAdapter.addAll(mGenresModel.getMusicOfSelectedGenre());
            } else if (mGenresModel.allGenresSelected()) {
                displayAllGenresMusic(mGenreItemsListAdapter);
            } else {
                displaySelectedGenreMusic(0, mGenreItemsListAdapter);
            }

        } else {

            // Network path: the loader stays visible until the menu request succeeds or fails.
            genresListLoader.setVisibility(View.VISIBLE);

            mMusicService.getMusicMenu(new Callback<List<MusicMenuEntity>>() {
                @Override
                public void success(List<MusicMenuEntity> musicMenuEntities, Response response) {

                    genresListLoader.setVisibility(View.GONE);

                    // Every menu entry flagged as genres is passed to setGenres, so if several are
                    // flagged the last one is what the model keeps.
                    for (MusicMenuEntity musicMenuEntity : musicMenuEntities) {
                        if (musicMenuEntity.isGenres()) {
                            mGenresModel.setGenres(musicMenuEntity.getGenres());
                        }
                    }

                    genresListAdapter.addAll(mGenresModel.getGenresNames());
                    genresListView.setAdapter(genresListAdapter);
                    // After the first menu load the item list is always filled with the all-genres
                    // music.
                    displayAllGenresMusic(mGenreItemsListAdapter);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the loader is hidden; both lists stay empty until the pop-up
                    // is shown again.
                    genresListLoader.setVisibility(View.GONE);
                    Log.d(TAG, "get music menu error: " + error.getMessage());
                }
            });
        }
    }

    /**
     * Load and append to existing list of Now Playing music items some new ones, by using paging.
     * @param start - current count of items, from which we take next page for loading
     */
    private void appendNowPlayingMusic(int start) {
        // The bottom loader stays visible until the model reports the page or an error.
        final View nowPlayingItemsLoader = mPopUpController.findPopupViewById(R.id.music_now_playing_additional_items_loader);
        nowPlayingItemsLoader.setVisibility(View.VISIBLE);
        // onDataLoaded ignores its data and only calls notifyDataSetChanged, so visible rows
        // change only through the list the adapter was built on.
        mPlayerModel.getMusicForNowPlaying(start, new DataListener<List<Music>>() {
            @Override
            public void onDataLoaded(List<Music> data) {
                nowPlayingItemsLoader.setVisibility(View.GONE);
                // The list is looked up again when the page arrives and skipped if it is not
                // found.
                ListView listView = (ListView) mPopUpController.findPopupViewById(R.id.player_music_now);
                if (listView != null) {
                    BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onError() {
                nowPlayingItemsLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Load and display the first page of items of a newly selected genre, or append the next page
     * to the existing list, by using paging. Also saves the last loaded data in GenresModel.
     * @param start - current count of loaded items of selected genre
     * @param genreItemsListAdapter - adapter of this list
     */
    private void displaySelectedGenreMusic(final int start,
                                           final MusicListAdapter genreItemsListAdapter) {
        // A start of 0 means a fresh genre and shows the full list loader; any other start, say
        // 20, shows the smaller loader for an extra page.
        final View genreItemsLoader = mPopUpController.findPopupViewById(
                start == 0 ? R.id.music_genre_items_loader : R.id.music_genre_additional_items_loader
        );
        genreItemsLoader.setVisibility(View.VISIBLE);
        // The genre id is read when the request is made, so the page belongs to the genre selected
        // at that moment.
        mPlayerModel.getMusicForGenre(mGenresModel.getSelectedGenreId(), start, new DataListener<List<Music>>() {
            @Override
            public void onDataLoaded(List<Music> data) {
                genreItemsLoader.setVisibility(View.GONE);
                // A page of a genre that is no longer selected is dropped.
                if (genreItemsListAdapter != mGenreItemsListAdapter) {
                    return;
                }
                // A first page replaces the model's stored data for the genre; later pages are
                // appended, and the adapter gets the same page either way.
                if (start == 0) {
                    mGenresModel.setData(data);
                } else {
                    mGenresModel.appendForSelectedGenre(data);
                }
                genreItemsListAdapter.addAll(data);
            }

            @Override
            public void onError() {
                genreItemsLoader.setVisibility(View.GONE);
            }
        });
    }

    private void displayAllGenresMusic(final MusicListAdapter genreItemsListAdapter) {
        // Nothing is requested while the pop-up is detached.
        if (!mPopUpController.popUpIsDetached()) {
            final View genreItemsLoader = mPopUpController.findPopupViewById(R.id.music_genre_items_loader);
            genreItemsLoader.setVisibility(View.VISIBLE);
            mMusicService.getAll(new Callback<MusicList>() {
                @Override
                public void success(MusicList musicList, Response response) {
                    Log.d(TAG, "get music all success. list size: " + musicList.getItems().size());
                    // The result is stored in the model even if the pop-up has closed; the list is
                    // only touched while it is still displayed.
                    mGenresModel.setData(musicList.getItems());
                    if (mPopUpController.isPopupDisplayed()) {
                        genreItemsLoader.setVisibility(View.GONE);
                        // Clearing first makes the adapter show exactly the model's tracks for the
                        // selected genre, with no rows left from earlier loads.
                        genreItemsListAdapter.clear();
                        genreItemsListAdapter.addAll(mGenresModel.getMusicOfSelectedGenre());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d(TAG, "get music all error: " + error.getMessage());
                    if (mPopUpController.isPopupDisplayed()) {
                        genreItemsLoader.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Tabs are built first, the history is bound from the model at once, and favourites and
     * collections are requested in parallel; each callback binds its own tab and does not wait for
     * the other.
     */
    private void populateCategoriesWithData() {
        createTabs();

        bindHistory();

        final View loader = mPopUpController.findPopupViewById(R.id.music_favourites_list_loader);
        loader.setVisibility(View.VISIBLE);
        mMusicService.getFavourites(new Callback<MusicList>() {
            @Override
            public void success(MusicList musicList, Response response) {
                loader.setVisibility(View.GONE);
                // Favourites go into the model first, because bindFavourites and the favourites
                // click listener both read them from there.
                mPlayerModel.setFavourites(musicList.getItems());
                bindFavourites();
            }

            @Override
            public void failure(RetrofitError error) {
                loader.setVisibility(View.GONE);
                Log.e(TAG, "load favourites failure!");
            }
        });
        mMusicService.getCollections(new Callback<MusicList>() {
            @Override
            public void success(MusicList musicLists, Response response) {
                Log.d(TAG, "get music collections success");
                bindCollectionsList(musicLists.getItems());
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "get music collections error: " + error.getMessage());
            }
        });
    }

    /**
     * History needs no request; it is bound directly from the model's watch history.
     */
    private void bindHistory() {
        bindMusicList(mPlayerModel.getWatchHistory(), R.id.player_history_items_list,
                mHistoryItemClickListener,
                true);
    }

    /**
     * A null or empty favourites list hides the list and shows the empty icon and text; otherwise
     * the reverse, and the list is bound.
     */
    private void bindFavourites() {
        if (!mPopUpController.popUpIsDetached()) {

            View itemsList = mPopUpController.findPopupViewById(R.id.player_favourites_items_list);
            View emptyFavouritesIcon = mPopUpController.findPopupViewById(R.id.empty_favourites_icon);
            View emptyFavouritesText = mPopUpController.findPopupViewById(R.id.empty_favourites_text);

            // The empty-state views are used without a null check, so this relies on them being
            // present whenever the items list is.
            if (itemsList != null) {
                List<Music> favouritesList = mPlayerModel.getFavourites();

                if (favouritesList == null || favouritesList.isEmpty()) {
                    itemsList.setVisibility(View.GONE);
                    emptyFavouritesIcon.setVisibility(View.VISIBLE);
                    emptyFavouritesText.setVisibility(View.VISIBLE);
                } else {
                    itemsList.setVisibility(View.VISIBLE);
                    emptyFavouritesIcon.setVisibility(View.GONE);
                    emptyFavouritesText.setVisibility(View.GONE);

                    bindMusicList(favouritesList, R.id.player_favourites_items_list,
                            mFavouritesItemClickListener, true);
                }

            }
        }
    }

    /**
     * Creates tabs for categories menu
     */
    private void createTabs() {
        // setup() is needed before addTab on a TabHost found by id; tabs are added in order, so
        // index 0 chosen at the end is favourites.
        TabHost tabs = (TabHost) mPopUpController.findPopupViewById(android.R.id.tabhost);
        tabs.setup();

        // tab header 1
        View sectionProgramItem = LayoutInflater.from(mContext)
                .inflate(R.layout.music_tab_header_player, null);
        TextView textViewTab = (TextView) sectionProgramItem
                .findViewById(R.id.tab_header_text);
        textViewTab.setText(mContext.getResources().getString(R.string.favorites));

        // tab header 2
        View sectionChannelItem = LayoutInflater.from(mContext)
                .inflate(R.layout.music_tab_header_player, null);
        textViewTab = (TextView) sectionChannelItem
                .findViewById(R.id.tab_header_text);
        textViewTab.setText(mContext.getResources()
                .getString(R.string.tab_tv_collection));

        // tab header 3
        View sectionChannelMovieItem = LayoutInflater.from(mContext)
                .inflate(R.layout.music_tab_header_player, null);
        textViewTab = (TextView) sectionChannelMovieItem
                .findViewById(R.id.tab_header_text);
        textViewTab.setText(mContext.getResources().getString(R.string.history));

        // tab 1
        TabHost.TabSpec spec = tabs.newTabSpec(TAB_FAVOURITES)
                .setContent(R.id.player_favourites)
                .setIndicator(sectionProgramItem);
        tabs.addTab(spec);

        // tab 2
        spec = tabs.newTabSpec(TAB_COLLECTIONS)
                .setContent(R.id.player_collections_items_list)
                .setIndicator(sectionChannelItem);
        tabs.addTab(spec);

        // tab 3
        spec = tabs.newTabSpec(TAB_HISTORY)
                .setContent(R.id.player_history_items_list)
                .setIndicator(sectionChannelMovieItem);
        tabs.addTab(spec);

        tabs.setCurrentTab(0);
    }

    private void setupShuffleForNowPlaying() {
        // The click only toggles the model; the button's look is then updated by
        // mShuffleStateListener.
        final View shuffleButton = mPopUpController.findPopupViewById(R.id.shuffle);
        shuffleButton.setActivated(mPlayerModel.isShuffleEnabled());
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerModel.toggleShuffle();
            }
        });
    }

    /**
     * Populates the NowPlaying popup part with data from MusicModel
     */
    private void populateNowPlayingWithData() {
        TextView nowPlayingLabel = (TextView) mPopUpController.findPopupViewById(R.id.now_playing_label);
        // The title and items come from whatever the last click handler stored in the model, such
        // as the history or favourites title.
        nowPlayingLabel.setText(mPlayerModel.getCurrentCategoryTitle());
        List<Music> listItems = mPlayerModel.getItems();
        // The click listener keeps this exact list, so a click plays the item at the same position
        // in the list that was bound.
        ListView listView = bindMusicList(listItems, R.id.player_music_now,
                listItemClickListener(listItems),
                true);

        // restore currently played position into listView
        if (listView != null) {
            listView.setOnScrollListener(mNowPlayingScrollListener);

            // getId is called on the current track, so a current track is expected. The list is
            // searched by id and the first match is selected, for example index 5 when the current
            // track is sixth; with no match the list scrolls to the top.
            Music currentItem = mPlayerModel.getCurrentVideo();
            int shouldSelectPosition = 0;
            for (int i = 0; i < listItems.size(); i++) {
                if (currentItem.getId().equals(listItems.get(i).getId())) {
                    shouldSelectPosition = i;
                    break;
                }
            }
            listView.setSelection(shouldSelectPosition);
        }
    }

    /**
     * Returns null when the pop-up is detached or the view is missing, otherwise the list with a
     * new MusicListAdapter and the given click listener; callers must check for null.
     */
    private ListView bindMusicList(List<Music> musicList,
                                           int listId,
                                           AdapterView.OnItemClickListener clickListener, boolean displayNowIcon) {
        ListView listView;
        if (mPopUpController.popUpIsDetached()) {
            listView = null;
        } else {
            // musicList.size() is called here, so a null list is not accepted.
            Log.d(TAG, "load music list: success. list size = " + musicList.size());

            listView = (ListView) mPopUpController.findPopupViewById(listId);

            if (listView == null) {
                listView = null;
            } else {
                ArrayAdapter<Music> adapter = new MusicListAdapter(mContext, musicList, mPlayerModel, displayNowIcon);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(clickListener);
            }
        }
        return listView;
    }

    private void bindCollectionsList(List<Music> items) {
        // Binds only while attached; collections use their own adapter and lead through parental
        // access instead of straight to playback.
        if (!mPopUpController.popUpIsDetached()) {
            Log.d(TAG, "load collections list: success. list size = " + items.size());

            ListView collectionsListView = (ListView) mPopUpController.findPopupViewById(R.id.player_collections_items_list);

            if (collectionsListView != null) {
                ArrayAdapter<Music> adapter = new MusicCollectionsAdapter(mContext, items, mPlayerModel);
                collectionsListView.setAdapter(adapter);
                collectionsListView.setOnItemClickListener(mCollectionsItemClickListener);
            }
        }
    }

    /**
     * Returns listener which wraps with close popUp behavior.
     *
     * @return the new listener implementation.
     */
    private AdapterView.OnItemClickListener listItemClickListener(final List<Music> musicList) {
        // The position is used as an index into the captured list, not into the adapter, so both
        // must list items in the same order.
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playMusic(musicList.get(position));
            }
        };
    }

    private void playMusic(final Music music) {
        // If the subscription check fails, nothing happens here; otherwise the track's details are
        // fetched.
        if (mSubscriptionManager.passSubscriptionCheck(mContext, music)) {

            mDetailsService.getEntityDetails(music.getId(), new Callback<MediaEntityDetails>() {

                @Override
                public void success(MediaEntityDetails details, Response response) {
                    Log.d(TAG, "load music item success. id = " + music.getId() +
                            " details uri: " + details.getMediaUrl() + " request uri: " + response.getUrl());

                    // Details are merged into the same Music object that then gets played, so the
                    // item in the list carries them too.
                    music.mergeDetails(details);
                    playStream(music);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "load music item error: " + error.getLocalizedMessage());
                }
            });
        }
    }

    private void playStream(final Music music) {
        // Parental access is asked for on every play; only when it is given is the pop-up closed
        // and the track made current.
        mParentalProtectManager.getAccessTo(music, mContext, new ParentalAccessCallback() {
            @Override
            public void accessIsProvided() {
                mPopUpController.hidePopup();

                mPlayerModel.setCurrentVideo(music);
                // The track is read back from the model after being set, so playback switches to
                // what the model holds as current.
                mPlaybackController.switchTo(mPlayerModel.getCurrentVideo(), false);
            }
        });
    }

    private void getAccessToCollection(final Music music) {
        mParentalProtectManager.getAccessTo(music, mContext, new ParentalAccessCallback() {
            @Override
            public void accessIsProvided() {
                playMusicOfCollection(music);
            }
        });
    }

    private void playMusicOfCollection(Music music) {
        // Title and id are captured because the callback runs later and needs them to switch the
        // model to this collection.
        final String title = music.getTitle();
        final String collectionId = music.getId();
        mMusicService.getCollectionContent(collectionId, new Callback<MusicList>() {
            @Override
            public void success(MusicList musicList, Response response) {
                // The model switches to the collection's tracks first, and its current track is
                // then played through the usual subscription and details steps.
                mPlayerModel.switchToCollectionOf(collectionId, title, musicList.getItems());
                playMusic(mPlayerModel.getCurrentVideo());
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
