/*
 * Holds the shared state of a player session: the current item, its index in an ordered item list,
 * a watch history and the content type. Navigation moves mCurrentPosition and then copies the item
 * at that index into mCurrentVideo, while setCurrentVideo goes the other way and finds the index
 * by id. Listeners are told when items change or initialisation ends. Detail loading goes through
 * a details service and drops successful responses that arrive after the current item changed.
 * Subclasses override navigation, detail loading and the entity used for favourite and protection
 * actions.
 */
package ua.solletec.olltv.player.model;

import android.util.Log;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.datalayer.DetailsService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.listener.LoadVideoDetailsListener;
import ua.solletec.olltv.player.listener.model.HistoryChangeCallback;
import ua.solletec.olltv.player.listener.model.ModelInitListener;
import ua.solletec.olltv.player.listener.model.ModelItemsChangeListener;
import ua.solletec.olltv.player.listener.model.ModelTitleChangeListener;

public abstract class PlayerModel<T extends MediaEntity> {

    /**
     * Integer keys made from string hash codes, one for a saved model and one for a saved cast
     * model.
     */
    public static final int SAVED_MODEL = PlayerModel.class.getName().hashCode();
    public static final int SAVED_CAST_MODEL = "Saved_cast_model".hashCode();

    private static final String TAG = PlayerModel.class.getCanonicalName();
    /**
     * Set by the caller; the model never computes it.
     */
    private int mCurrentVideoDuration;

    public void setCurrentVideoDuration(int duration) {
        mCurrentVideoDuration = duration;
    }

    public int getCurrentVideoDuration() {
        return mCurrentVideoDuration;
    }

    protected List<ModelInitListener> mModelInitListeners;
    private boolean mModelIsInitialized;
    private List<ModelItemsChangeListener> mModelItemsChangeListeners;
    protected HistoryChangeCallback mHistoryChangeCallback;
    private ContentType mContentType;
    protected T mCurrentVideo;
    protected List<T> mItems;
    protected List<T> mWatchHistory;
    protected int mCurrentPosition;
    protected DetailsService mDetailsService;
    protected ModelTitleChangeListener mModelTitleChangeListener;

    public PlayerModel(T currentVideo, ContentType contentType) {
        mContentType = contentType;
        mCurrentPosition = 0;
        mItems = new ArrayList<>();
        mWatchHistory = new ArrayList<>();
        mCurrentVideo = currentVideo;

        mModelInitListeners = new ArrayList<>();
        mModelItemsChangeListeners = new ArrayList<>();
        mDetailsService = ServiceGenerator.createService(DetailsService.class);
        mModelIsInitialized = false;
    }

    public MediaEntity getEntityForFavourite() {
        return mCurrentVideo;
    }

    public MediaEntity getEntityForParentalProtect() {
        return mCurrentVideo;
    }

    public ContentType getCurrentItemContentType() {
        return mContentType;
    }

    public void setCurrentItemContentType(ContentType contentType) {
        this.mContentType = contentType;
    }

    public boolean isLiveStream() {
        ContentType contentType = getCurrentItemContentType();
        return contentType == ContentType.LiveTv
                || contentType == ContentType.OldFootballLive
                || contentType == ContentType.FootballLive;
    }

    public void setCurrentVideo(T currentVideo) {
        mCurrentVideo = currentVideo;
        findCurrentPosition();
    }

    protected void addVideoToHistory(T entity) {
        // Removing first keeps each entity once, by equals, with the latest at the end. Example:
        // history [A, B] plus A gives [B, A].
        if (videoIsInHistory(entity)) {
            removeFromHistory(entity);
        }
        mWatchHistory.add(entity);
    }

    protected void removeFromHistory(T entity) {
        mWatchHistory.remove(entity);
    }

    protected boolean videoIsInHistory(T entity) {
        return mWatchHistory.contains(entity);
    }

    protected void notifyHistoryChanged(){
        if (mHistoryChangeCallback != null) {
            mHistoryChangeCallback.onHistoryChanged();
        }
    }

    public void setHistoryChangeCallback(HistoryChangeCallback historyChangeCallback){
        mHistoryChangeCallback = historyChangeCallback;
    }

    public void removeHistoryChangeCallback(){
        mHistoryChangeCallback = null;
    }

    /**
     * Matches by getId and keeps the first match; if no item matches, mCurrentPosition keeps its
     * previous value.
     */
    protected void findCurrentPosition() {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getId().equals(mCurrentVideo.getId())) {
                mCurrentPosition = i;
                break;
            }
        }

    }

    public T getCurrentVideo() {
        return mCurrentVideo;
    }

    public List<T> getWatchHistory() {
        // Lists.reverse returns a reversed view, so the most recently added entity comes first and
        // later history changes show through.
        return Lists.reverse(mWatchHistory);
    }

    /**
     * set first item in model as current.
     */
    public void selectFirstItem() {
        mCurrentPosition = 0;
        if (mItems.size() > 0) {
            mCurrentVideo = mItems.get(0);
        }
    }

    /**
     * select item in model at given index position
     *
     * @param newPosition - new item index
     */
    public void selectItemAtPosition(int newPosition) {
        // The index is stored even when out of range, while the current video changes only for a
        // valid index.
        mCurrentPosition = newPosition;
        if (mItems.size() > newPosition) {
            mCurrentVideo = mItems.get(newPosition);
        }
    }

    /**
     * select next video in list and change current video content
     */
    public void next() {
        // At the last item the index stays and the same item is selected again.
        if (hasNext()) {
            mCurrentPosition++;
        }
        selectCurrentVideo();
    }

    /**
     * select previous video in list and change current video content
     */
    public void previous() {
        if (hasPrevious()) {
            mCurrentPosition--;
        }
        selectCurrentVideo();
    }

    /**
     * No bounds check here or below: callers check hasNext or hasPrevious first.
     */
    public T getNextVideo() {
        return mItems.get(mCurrentPosition + 1);
    }

    public T getPreviousVideo() {
        return mItems.get(mCurrentPosition - 1);
    }

    protected void selectCurrentVideo() {
        mCurrentVideo = mItems.get(mCurrentPosition);
    }

    public boolean hasNext() {
        return mCurrentPosition < mItems.size() - 1;
    }

    public boolean hasPrevious() {
        return mCurrentPosition > 0;
    }

    public void setItems(List<T> items) {
        // The caller's list is kept, not copied, so appendItems later adds to that same list. The
        // index is then re-found from the current video's id.
        mItems = items;
        findCurrentPosition();
        notifyItemsChanged();
    }

    public void appendItems(List<T> items) {
        mItems.addAll(items);
        notifyItemsChanged();
    }

    public List<T> getItems() {
        return mItems;
    }

    protected void clearItems() {
        // Reset first because findCurrentPosition finds nothing in an empty list and would
        // otherwise leave the old index.
        mCurrentPosition = 0;
        setItems(new ArrayList<T>());
    }

    public void addItemsChangeListener(ModelItemsChangeListener listener) {
        mModelItemsChangeListeners.add(listener);
    }

    public void removeItemsChangeListener(ModelItemsChangeListener modelItemsChangeListener) {
        mModelItemsChangeListeners.remove(modelItemsChangeListener);
    }

    protected void notifyItemsChanged() {
        for (ModelItemsChangeListener listener : mModelItemsChangeListeners) {
            listener.onItemsChange();
        }
    }

    public boolean timeJumpsAvailable() {
        return false;
    }

    public void loadCurrentVideoDetails(final LoadVideoDetailsListener loadVideoDetailsListener) {
        T entity = getCurrentVideo();
        loadVideoDetails(entity, loadVideoDetailsListener);
    }

    public void loadVideoDetails(final T entity, final LoadVideoDetailsListener loadVideoDetailsListener) {
        // The id saved is that of the current video, not of entity, and success below applies only
        // while that id is still current; failures are reported either way.
        mLastLoadingId = getCurrentVideo().getId();
        Callback<MediaEntityDetails> callback = new Callback<MediaEntityDetails>() {
            @Override
            public void success(MediaEntityDetails mediaEntityDetails, Response response) {
                if (mLastLoadingId.equals(getCurrentVideo().getId())) {
                    entity.mergeDetails(mediaEntityDetails);
                    loadVideoDetailsListener.onSuccess(entity);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "load media details error: " + error);
                loadVideoDetailsListener.onError();
            }
        };

        // The request uses idForDetails, which may differ from getId, and goes through
        // doLoadDetails so subclasses can change the call.
        String loadId = entity.idForDetails();
        doLoadDetails(entity, callback, loadId);

    }

    // we must save id of last loaded data, because when user switch quickly to next item
    // and our data is loaded not in right time (when switched to another item)
    // we will load data of previous item (not current)
    private String mLastLoadingId;

    protected void doLoadDetails(T entity, Callback<MediaEntityDetails> callback, String loadId) {
        mDetailsService.getEntityDetails(loadId, callback);
    }

    public void init() {
        // The base model has nothing to load, so it reports initialisation at once.
        notifyModelInitialized();
    }

    public void release() {
    }

    protected enum DataLoadStatus {NOT_LOADED, LOAD_OK, LOAD_ERROR}

    public boolean isModelInitialized() {
        return mModelIsInitialized;
    }

    protected void notifyModelInitialized() {
        // Listeners are one-shot: each is called once and the list is cleared, so a listener added
        // later hears nothing and must check isModelInitialized.
        mModelIsInitialized = true;
        for (ModelInitListener testListener : mModelInitListeners) {
            testListener.onInitComplete();
        }
        mModelInitListeners.clear();
    }

    protected void notifyModelInitError() {
        // Unlike the success path, an error leaves isModelInitialized false.
        for (ModelInitListener testListener : mModelInitListeners) {
            testListener.onError();
        }
        mModelInitListeners.clear();
    }

    public void addModelInitListener(ModelInitListener modelInitListener) {
        mModelInitListeners.add(modelInitListener);
    }

    public void removeModelInitListener(ModelInitListener modelInitListener) {
        mModelInitListeners.remove(modelInitListener);
    }

    public void onTimeTick() {

    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setModelTitleChangeListener(ModelTitleChangeListener mModelTitleChangeListener) {
        this.mModelTitleChangeListener = mModelTitleChangeListener;
    }
}
