/*
 * Keeps a music playlist for the player on top of the generic list model, adding a shuffle mode,
 * paged loading from a music service and history updates when the track changes through
 * setCurrentVideo, next or previous. Shuffle is a random permutation of indexes into mItems plus a
 * cursor into that permutation; next and previous move the cursor and map it back to
 * mCurrentPosition. Paging for the now-playing list is guarded by a lock flag and a generation
 * counter, so one request runs at a time and responses from before a category switch are dropped.
 * Genre pages are loaded separately and handed to the caller rather than appended.
 */
package ua.solletec.olltv.player.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.datalayer.MusicService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.listener.DataListener;
import ua.solletec.olltv.datalayer.typeadapter.ItemsBlockAdapterFactory;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.MusicList;
import ua.solletec.olltv.entities.player.PlayListHolder;
import ua.solletec.olltv.entities.player.extra.CategoryInfo;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.listener.ShuffleStateListener;
import ua.solletec.olltv.player.model.enums.NowPlayingMusicType;

public class MusicModel extends PlayerModel<Music> {

    private static final int MUSIC_ITEMS_THRESHOLD = 29;
    private static final String TAG = MusicModel.class.getCanonicalName();
    private String mCurrentCategoryTitle;
    private List<Music> mFavourites;
    private boolean mShuffleEnabled;
    /**
     * Permutation of indexes into mItems used in shuffle mode, rebuilt whenever shuffle is turned
     * on or the items are replaced or extended by paging.
     */
    private List<Integer> mPlaybackOrder;
    /**
     * Index into mPlaybackOrder of the current track, not an index into mItems.
     */
    private int mShufflePlaybackPosition;
    private List<ShuffleStateListener> mShuffleStateListeners;
    private MusicService mMusicService;
    private String mNowPlayingCategoryId;
    private NowPlayingMusicType mNowPlayingType;
    private boolean mNowPlayingHasMoreData;
    /**
     * True while a now-playing request is pending; both of its callbacks clear it.
     */
    private boolean mNowPlayingLoadingIsLocked;

    public MusicModel(Music currentItem, CategoryInfo nowPlaying, ContentType contentType) {
        super(currentItem, contentType);
        // The opening track goes into history here, since the base constructor only stores it as
        // the current video.
        addVideoToHistory(currentItem);

        mNowPlayingCategoryId = nowPlaying.getCategoryId();
        mNowPlayingType = nowPlaying.getType();
        mCurrentCategoryTitle = nowPlaying.getCategoryTitle();
        mNowPlayingHasMoreData = nowPlaying.hasMoreData();

        mShuffleStateListeners = new ArrayList<>();
        mPlaybackOrder = new ArrayList<>();
        mShuffleEnabled = false;
        mShufflePlaybackPosition = 0;
        mMusicService = ServiceGenerator.createService(MusicService.class, new ItemsBlockAdapterFactory());

        mNowPlayingLoadingIsLocked = false;

        // Starts true so the first genre request is sent.
        mHasMoreGenresData = true;
    }

    @Override
    public void setCurrentVideo(Music currentVideo) {
        // Recorded in history before the base class stores the current video and searches for its
        // index by id.
        addVideoToHistory(currentVideo);
        super.setCurrentVideo(currentVideo);
    }

    public void setCurrentCategoryTitle(String currentCategoryTitle) {
        mCurrentCategoryTitle = currentCategoryTitle;
    }

    public String getCurrentCategoryTitle() {
        return mCurrentCategoryTitle;
    }

    public void setFavourites(List<Music> favourites) {
        mFavourites = favourites;
    }

    public List<Music> getFavourites() {
        return mFavourites;
    }

    public void toggleShuffle() {
        mShuffleEnabled = !mShuffleEnabled;
        // Enabling builds a fresh random order around the current track; disabling re-derives
        // mCurrentPosition from the current track's id. Shuffle listeners get the new state first,
        // then item listeners are told the order changed.
        if (isShuffleEnabled()) {
            initShuffledPlayback();
        } else {
            findCurrentPosition();
        }
        for (ShuffleStateListener listener : mShuffleStateListeners) {
            listener.onShuffleStateChanged(mShuffleEnabled);
        }
        notifyItemsChanged();
    }

    private void initShuffledPlayback() {
        createRandomPlaybackOrder();
        // The cursor is placed only after the order is rebuilt, so it points into the new
        // permutation.
        findPlaybackPositionInShuffledList();
    }

    /**
     * Linear search for the current index within the order; if it is absent, the cursor keeps its
     * old value. Example: order [2, 0, 1] with mCurrentPosition 0 puts the cursor at 1.
     */
    private void findPlaybackPositionInShuffledList() {
        for (int i = 0; i < mPlaybackOrder.size(); i++) {
            if (mPlaybackOrder.get(i) == mCurrentPosition) {
                mShufflePlaybackPosition = i;
                break;
            }
        }
    }

    private List<Integer> directPlaybackOrder() {
        List<Integer> order = new ArrayList<>(mItems.size());
        for (int i = 0; i < mItems.size(); i++) {
            order.add(i);
        }
        return order;
    }

    private void createRandomPlaybackOrder() {
        mPlaybackOrder = directPlaybackOrder();
        // Each rebuild gives an unrelated order; the cursor is then found again from
        // mCurrentPosition.
        Collections.shuffle(mPlaybackOrder);
    }

    public boolean isShuffleEnabled() {
        return mShuffleEnabled;
    }

    public void addShuffleStateListener(ShuffleStateListener listener) {
        mShuffleStateListeners.add(listener);
    }

    public void removeShuffleStateListener(ShuffleStateListener listener) {
        mShuffleStateListeners.remove(listener);
    }

    @Override
    public void setItems(List<Music> items) {
        // The base call runs first so the order is built over the new list's size.
        super.setItems(items);
        if (isShuffleEnabled()) {
            initShuffledPlayback();
        }
    }

    /**
     * With shuffle on and a non-empty order, the order wraps around, so there is always a next and
     * previous track. The wrap needs a non-empty order, because an empty one makes the modulo
     * divide by zero.
     */
    @Override
    public boolean hasNext() {
        return (isShuffleEnabled() && !mPlaybackOrder.isEmpty()) || super.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return (isShuffleEnabled() && !mPlaybackOrder.isEmpty()) || super.hasPrevious();
    }

    @Override
    public void previous() {
        if (isShuffleEnabled()) {
            // In shuffle mode the new index is read from the order, the cursor is re-found by
            // search, and the track is selected, which also records it in history.
            mCurrentPosition = getPreviousShuffledPosition();
            findPlaybackPositionInShuffledList();
            selectCurrentVideo();
        } else {
            super.previous();
        }
    }

    @Override
    public void next() {
        if (isShuffleEnabled()) {
            mCurrentPosition = getNextShuffledPosition();
            findPlaybackPositionInShuffledList();
            selectCurrentVideo();
        } else {
            super.next();
        }
        // Runs in both modes, after the move, so the remaining-count check sees the new position.
        loadMoreDataIfNeeded();
    }

    @Override
    public Music getPreviousVideo() {
        // These peek without moving; with shuffle they read the neighbours of the cursor in the
        // order, wrapping at both ends.
        return isShuffleEnabled() ? mItems.get(getPreviousShuffledPosition()) : super.getPreviousVideo();
    }

    @Override
    public Music getNextVideo() {
        return isShuffleEnabled() ? mItems.get(getNextShuffledPosition()) : super.getNextVideo();
    }

    private int getPreviousShuffledPosition() {
        // Adding the size keeps the dividend non-negative when the cursor is 0. Example: size 5,
        // cursor 0 gives (5 + 0 - 1) % 5 = 4, the last slot.
        return mPlaybackOrder.get((mPlaybackOrder.size() + mShufflePlaybackPosition - 1) % mPlaybackOrder.size());
    }

    private Integer getNextShuffledPosition() {
        // Example: size 5, cursor 4 gives (4 + 1) % 5 = 0, back to the first slot.
        return mPlaybackOrder.get((mShufflePlaybackPosition + 1) % mPlaybackOrder.size());
    }

    private void loadMoreDataIfNeeded() {
        // Example: 100 items at position 71 leave 29, so a page is requested from offset 100. The
        // call goes through getMusicForNowPlaying, which ignores it while another request is
        // pending.
        if (mNowPlayingHasMoreData && mItems.size() - mCurrentPosition <= MUSIC_ITEMS_THRESHOLD) {
            getMusicForNowPlaying(mItems.size(), new DataListener<List<Music>>() {
                @Override
                public void onDataLoaded(List<Music> data) {
                    // The new items are already appended when this runs, so with shuffle on the
                    // whole order is rebuilt over the longer list.
                    if (isShuffleEnabled()) {
                        initShuffledPlayback();
                    }
                }

                @Override
                public void onError() {
                    // invisible for user
                }
            });
        }
    }

    @Override
    protected void selectCurrentVideo() {
        super.selectCurrentVideo();
        // Every next and previous passes through here, so each track reached that way moves to the
        // end of the history list.
        addVideoToHistory(mCurrentVideo);
    }

    /**
     * Genre of the latest getMusicForGenre call; callbacks for any other genre are dropped.
     */
    private String mLastLoadingGenreId;
    private boolean mHasMoreGenresData;

    public void resetGenresLoader() {
        // Lets genre loading resume after a genre ran out of pages or a request failed.
        mHasMoreGenresData = true;
    }

    public boolean hasMoreGenresData() {
        return mHasMoreGenresData;
    }

    /**
     * The id is recorded even when no request is sent. After a failure of the latest genre's
     * request the flag stays false, and later calls send nothing until resetGenresLoader.
     */
    public void getMusicForGenre(final String genreId, int fromPosition, final DataListener<List<Music>> dataListener) {
        mLastLoadingGenreId = genreId;
        if (mHasMoreGenresData) {
            Log.i(TAG, "GET music for genre " + genreId + " from position: " + fromPosition);
            mMusicService.getMusicByGenre(genreId, fromPosition, new Callback<MusicList>() {
                @Override
                public void success(MusicList musicList, Response response) {
                    // Only the response for the latest requested genre reaches the listener; the
                    // flag is updated after the listener runs.
                    if (genreId.equals(mLastLoadingGenreId)) {
                        dataListener.onDataLoaded(musicList.getItems());
                        mHasMoreGenresData = musicList.hasMore();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (genreId.equals(mLastLoadingGenreId)) {
                        dataListener.onError();
                        mHasMoreGenresData = false;
                    }
                }
            });
        }
    }

    private int mNowPlayingGeneration;

    public boolean hasMoreNowPlayingData() {
        return mNowPlayingHasMoreData;
    }

    /**
     * Only one now-playing request runs at a time. Calls made while one is pending are ignored,
     * not queued. Both callbacks release the lock, and a failure for the current category stops
     * further paging.
     */
    public void getMusicForNowPlaying(int fromPosition, final DataListener<List<Music>> dataListener) {
        if (!mNowPlayingLoadingIsLocked) {
            mNowPlayingLoadingIsLocked = true;
            // Snapshot of the generation; a category switch during the request makes the
            // comparisons below fail.
            final int generation = mNowPlayingGeneration;
            Callback<MusicList> callback = new Callback<MusicList>() {
                @Override
                public void success(MusicList musicList, Response response) {
                    if (generation == mNowPlayingGeneration) {
                        // Items are appended to the playlist before the listener runs, so
                        // listeners see the enlarged list.
                        appendItems(musicList.getItems());
                        dataListener.onDataLoaded(musicList.getItems());
                        mNowPlayingHasMoreData = musicList.hasMore();
                    }
                    // Released even for stale responses, so a category switch cannot leave the
                    // lock held after the response arrives.
                    mNowPlayingLoadingIsLocked = false;
                }

                @Override
                public void failure(RetrofitError error) {
                    if (generation == mNowPlayingGeneration) {
                        dataListener.onError();
                        mNowPlayingHasMoreData = false;
                    }
                    mNowPlayingLoadingIsLocked = false;
                }
            };
            switch (mNowPlayingType) {
                case Favourites:
                    mMusicService.getFavourites(fromPosition, callback);
                    break;
                case Genres:
                    // Under Genres a null category id selects the unfiltered list of all music.
                    if (mNowPlayingCategoryId == null) {
                        mMusicService.getAll(fromPosition, callback);
                    } else {
                        mMusicService.getMusicByGenre(mNowPlayingCategoryId, fromPosition, callback);
                    }
                    break;
                case Collections:
                    mMusicService.getCollectionContent(mNowPlayingCategoryId, fromPosition, callback);
                    break;
            }
        }
    }

    public void setNowPlayingCategoryId(String nowPlayingCategoryId) {
        mNowPlayingCategoryId = nowPlayingCategoryId;
    }

    public void switchToCollectionOf(String categoryId, String categoryTitle, List<Music> itemsOfCategory) {
        // Bumping the generation discards any pending now-playing response; paging is re-enabled
        // for the new collection, and the first item is selected after the list is set.
        mNowPlayingGeneration++;
        mNowPlayingHasMoreData = true;
        mNowPlayingType = NowPlayingMusicType.Collections;
        setNowPlayingCategoryId(categoryId);
        setCurrentCategoryTitle(categoryTitle);
        setItems(itemsOfCategory);
        selectFirstItem();
    }

    public void switchToGenreOf(GenresModel genresModel) {
        // Unlike the collection switch, no item is selected here; setItems finds the current
        // track's index if its id is in the new list, otherwise the old index stays.
        mNowPlayingGeneration++;
        mNowPlayingHasMoreData = true;
        mNowPlayingType = NowPlayingMusicType.Genres;
        setNowPlayingCategoryId(genresModel.getSelectedGenreId());
        setCurrentCategoryTitle(genresModel.getTitleOfSelectedGenre());
        setItems(genresModel.getMusicOfSelectedGenre());
    }

    @Override
    public void init() {
        // Items come from the shared PlayListHolder singleton, or an empty list when it holds
        // none; the model is then marked initialised without waiting for any page request started
        // just before.
        PlayListHolder playListHolder = PlayListHolder.INSTANCE;
        if (playListHolder.hasData()) {
            setItems(playListHolder.getItems());
        } else {
            setItems(new ArrayList<Music>());
        }
        loadMoreDataIfNeeded();
        notifyModelInitialized();
    }

    public void setHistoryAsCurrentItems() {
        // History is held locally, so paging is turned off; getWatchHistory gives the most recent
        // track first.
        mNowPlayingHasMoreData = false;
        setItems(getWatchHistory());
    }
}
