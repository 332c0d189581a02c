/*
 * Player model for TV programs. It tracks the channel of the current program, loads that channel's
 * schedule as the item list, keeps the live program's info current, and records the watched
 * channel in history after a delay. init obtains the channel map from ChannelsManager, then
 * initCurrentChannel clears the items and loads the channel's programs from ChannelsService.
 * Selecting a program on another channel repeats that load. The content type is derived from the
 * map, the own-channel flag and the live or DVR flags. It drives navigation, time jumps and which
 * details request is made. Network callbacks and a Handler timer read and write the same fields
 * (the channel map and list, next shows, the loading flag).
 */
package ua.solletec.olltv.player.model;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.datalayer.ChannelsService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.listener.DataListener;
import ua.solletec.olltv.datalayer.listener.EmptyDataListenerImpl;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ChannelWithProgramEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.NextShowEntity;
import ua.solletec.olltv.entities.ProgramEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.manager.channels.ChannelsManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.CurrentSchedulePositionChangedEvent;

public class TvModel extends PlayerModel<TvProgram> {

    private static final String TAG = TvModel.class.getCanonicalName();

    /**
     * Milliseconds for Handler.postDelayed: a channel enters history only after 20 s without a
     * channel switch.
     */
    private static final int ADD_TO_HISTORY_DELAY = 20000;
    /**
     * A channel refetch is triggered once fewer than 2 next shows remain, counting from the first
     * online one.
     */
    private static final int NEXT_SHOWS_THRESHOLD = 2;

    private final ChannelsService mChannelsService;
    private String mChannelName;

    /**
     * Channel list from the last successful loadAllChannels, null before that.
     * getCurrentChannelFromMap searches it when the map lookup misses.
     */
    private List<ChannelVideoItemEntity> mAllChannels;
    /**
     * Channel id to channel, supplied by ChannelsManager in init. While it is null, the content
     * type is Undefined.
     */
    private Map<String, ChannelVideoItemEntity> mChannelsMap;
    private Handler mHandler = new Handler();
    /**
     * Runs on the Looper of the thread that created the model. It records
     * mCurrentChannelForHistory as captured when the timer was scheduled, not whatever is current
     * when it fires.
     */
    private Runnable mAddToHistoryRunnable = new Runnable() {
        @Override
        public void run() {
            addVideoToHistory(mCurrentChannelForHistory);
            notifyHistoryChanged();
        }
    };
    private TvProgram mCurrentChannelForHistory;
    private List<NextShowEntity> mNextShowEntities;
    private final ChannelsManager mChannelsManager;
    private MediaEntity mCurrentChannelEntity;
    /**
     * Allows only one getAllChannels request at a time. Both callbacks clear it, including on an
     * empty response.
     */
    private boolean channelsLoadingIsBlocked;
    private ProgramEntity mCurrentProgram;

    public TvModel(TvProgram mediaEntity, Serializable mExtraData, ContentType contentType) {
        super(mediaEntity, contentType);
        if (mExtraData != null) {
            mCurrentChannelEntity = (MediaEntity) mExtraData;
        } else {
            mCurrentChannelEntity = EntitiesConverter.createCurrentChannelEntity(mediaEntity);
        }
        mChannelsManager = ChannelsManager.getInstance();
        mChannelName = mediaEntity.getChannelName();
        mChannelsService = ServiceGenerator.createService(ChannelsService.class);
        channelsLoadingIsBlocked = false;
    }

    @Override
    public ContentType getCurrentItemContentType() {
        TvProgram currentVideo = getCurrentVideo();
        // The order of checks matters. An own channel reports OwnTv even when the program is live;
        // otherwise live gives LiveTv and DVR gives Tv, and anything else falls back to the
        // parent's type.
        return mChannelsMap == null ? ContentType.Undefined :
                currentChannelIsOwn() ? ContentType.OwnTv :
                        currentVideo.isLive() ? ContentType.LiveTv :
                                currentVideo.isDvr() ? ContentType.Tv : super.getCurrentItemContentType();
    }

    public boolean currentChannelIsOwn() {
        ChannelVideoItemEntity channel = getCurrentChannelFromMap();
        return channel != null && channel.isOwnChannel();
    }

    /**
     * @return current TVChannel which corresponds to the current program
     */
    @Nullable
    public ChannelVideoItemEntity getCurrentChannelFromMap() {
        ChannelVideoItemEntity channel;
        if (mChannelsMap == null) {
            channel = null;
        } else {
            String channelId = getCurrentVideo().getChannelId();
            channel = mChannelsMap.get(channelId);
            // On a cache miss it falls back to a linear search of mAllChannels and caches the
            // result, which may be null.
            if (channel == null) {
                channel = getCurrentChannelFrom(mAllChannels);
                mChannelsMap.put(channelId, channel);
            }
        }
        return channel;
    }

    /**
     * Linear scan by the current program's channel id; returns the first match, or null if none.
     */
    public ChannelVideoItemEntity getCurrentChannelFrom(List<ChannelVideoItemEntity> list) {
        String channelId = getCurrentVideo().getChannelId();
        ChannelVideoItemEntity channel = null;
        for (ChannelVideoItemEntity entity : list) {
            if (entity.getId().equals(channelId)) {
                channel = entity;
                break;
            }
        }
        return channel;
    }

    /**
     * checks if currently played program is from the same channel as current
     * (selected from channels list) one
     */
    public boolean isOnTheSameChannel(TvProgram currentProgram) {
        // Compares channel ids only, and requires the current channel to resolve through
        // getCurrentChannelFromMap.
        return currentProgram.getChannelId().equals(getCurrentChannelFromMap().getId());
    }

    @Override
    public boolean timeJumpsAvailable() {
        // Only live content allows time jumps, and hasNext and hasPrevious likewise disable
        // stepping for live content.
        return getCurrentItemContentType() == ContentType.LiveTv;
    }

    @Override
    public boolean hasNext() {
        return getCurrentItemContentType() != ContentType.LiveTv && super.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return getCurrentItemContentType() != ContentType.LiveTv && super.hasPrevious();
    }

    @Override
    public void next() {
        super.next();
        // Copies the stored channel name onto the newly selected program, so stepping keeps the
        // name shown for the channel.
        getCurrentVideo().setChannelName(mChannelName);
    }

    @Override
    public void previous() {
        super.previous();
        getCurrentVideo().setChannelName(mChannelName);
    }

    @Override
    protected void selectCurrentVideo() {
        super.selectCurrentVideo();
        // Each selection change publishes the new schedule position on the bus.
        BusProvider.getInstance().post(new CurrentSchedulePositionChangedEvent(mCurrentVideo));
    }

    @Override
    protected void removeFromHistory(TvProgram video) {
        // History is matched by channel, not by program, the same way videoIsInHistory matches.
        // Only the first entry for that channel is removed.
        TvProgram itemToRemove = null;
        for (TvProgram tvProgram : mWatchHistory) {
            if (video.getChannelId().equals(tvProgram.getChannelId())) {
                itemToRemove = tvProgram;
                break;
            }
        }
        if (itemToRemove != null) {
            mWatchHistory.remove(itemToRemove);
        }
    }

    @Override
    public void setCurrentVideo(TvProgram video) {
        // Compared against the video that is current before the event is posted and the field is
        // changed.
        boolean channelHasBeenChanged = !getCurrentVideo().getChannelId()
                .equals(video.getChannelId());
        BusProvider.getInstance().post(new CurrentSchedulePositionChangedEvent(video));
        // A channel switch bypasses super.setCurrentVideo. It sets the video directly, rebuilds
        // the channel entity used for favourites and parental checks, and reloads the schedule
        // without firing the init listener. A program on the same channel goes through the parent.
        if (channelHasBeenChanged) {
            mCurrentVideo = video;
            mCurrentChannelEntity = EntitiesConverter.createCurrentChannelEntity(getCurrentVideo());
            initCurrentChannel(false);
        } else {
            super.setCurrentVideo(video);
        }
    }

    private void scheduleAddCurrentChannelToHistory() {
        mHandler.postDelayed(mAddToHistoryRunnable, ADD_TO_HISTORY_DELAY);
    }

    private void cancelAddCurrentChannelToHistory() {
        mHandler.removeCallbacks(mAddToHistoryRunnable);
    }

    /**
     * Cancelling first restarts the 20 s timer on each switch, so only a channel held for the full
     * delay is recorded.
     */
    private void reScheduleAddCurrentChannelToHistory() {
        cancelAddCurrentChannelToHistory();
        scheduleAddCurrentChannelToHistory();
    }

    /**
     * Maps the watch history onto the given channels, keeping history order and dropping programs
     * whose channel is not in the list. Example: history [B, A] with channels [A, C] gives [A].
     */
    public List<ChannelVideoItemEntity> getChannelsHistory(List<ChannelVideoItemEntity> channelsList) {
        List<TvProgram> watchedPrograms = getWatchHistory();
        Map<String, ChannelVideoItemEntity> channelsMap = new TreeMap<>();
        for (ChannelVideoItemEntity channel : channelsList) {
            channelsMap.put(channel.getId(), channel);
        }
        List<ChannelVideoItemEntity> result = new ArrayList<>();
        for (TvProgram program : watchedPrograms) {
            String channelId = program.getChannelId();
            if (channelsMap.containsKey(channelId)) {
                result.add(channelsMap.get(channelId));
            }
        }
        return result;
    }

    public void initCurrentChannel(final boolean notifyModelInitListener) {
        // Requires the channel map to be loaded and the current channel to be found. init calls
        // this only after its map arrives.
        ChannelVideoItemEntity currentChannel = getCurrentChannelFromMap();
        mNextShowEntities = currentChannel.getNextShows();
        mCurrentChannelForHistory = getCurrentVideo();
        reScheduleAddCurrentChannelToHistory();
        mChannelName = getCurrentVideo().getChannelName();
        // Items are cleared before the asynchronous load, so the previous channel's schedule is
        // gone until setItems refills it.
        clearItems();
        loadChannelPrograms(new DataListener<List<ProgramEntity>>() {

            @Override
            public void onDataLoaded(List<ProgramEntity> data) {
                // For a live program on an own channel, the position moves to the live item; if
                // several are live, the last one wins.
                if (currentChannelIsOwn() && getCurrentVideo().isLive()) {
                    // if channel has just been changed, we have to update mCurrentPosition on DVR timeline
                    for (int i = 0; i < mItems.size(); i++) {
                        if (mItems.get(i).isLive()) {
                            mCurrentPosition = i;
                        }
                    }
                    notifyItemsChanged();
                }
                // Only init passes true; channel switches from setCurrentVideo pass false.
                if (notifyModelInitListener) {
                    notifyModelInitialized();
                }
            }

            @Override
            public void onError() {
                Log.e(TAG, "failed to load programs list for new channel");
            }
        });
    }

    @Override
    protected void findCurrentPosition() {
        // Own-channel schedules match on both id and start date, so repeat airings of one program
        // resolve to the right slot. With no match, the position is left unchanged.
        if (currentChannelIsOwn()) {
            for (int i = 0; i < mItems.size(); i++) {
                TvProgram program = mItems.get(i);
                if (program != null && program.getId() != null
                        && program.getId().equals(mCurrentVideo.getId())
                        && program.getStartDate().equals(mCurrentVideo.getStartDate())) {
                    mCurrentPosition = i;
                    return;
                }
            }
        } else {
            super.findCurrentPosition();
        }
    }

    @Override
    protected boolean videoIsInHistory(TvProgram video) {
        for (TvProgram program : mWatchHistory) {
            if (video.getChannelId().equals(program.getChannelId())) {
                return true;
            }
        }
        return false;
    }

    public void loadAllChannels(final DataListener<ItemsListEntity> listener) {
        if (!channelsLoadingIsBlocked) {
            channelsLoadingIsBlocked = true;
            mChannelsService.getAllChannels(new Callback<List<ItemsListEntity>>() {
                @Override
                public void success(List<ItemsListEntity> itemsListEntities, Response response) {
                    if (itemsListEntities != null && !itemsListEntities.isEmpty()) {
                        // Only the first list of the response is used, and the listener runs
                        // after mAllChannels and the next shows are replaced. On a null or empty
                        // response the listener is never called.
                        mAllChannels = itemsListEntities.get(0).getItems();
                        ChannelVideoItemEntity currentChannel = getCurrentChannelFrom(mAllChannels);
                        if (currentChannel != null) {
                            mNextShowEntities = currentChannel.getNextShows();
                        }
                        listener.onDataLoaded(itemsListEntities.get(0));
                    }
                    channelsLoadingIsBlocked = false;
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onError();
                    Log.e(TAG, "load channels list error. message: " + error.getMessage());
                    channelsLoadingIsBlocked = false;
                }
            });
        }
    }

    public void loadChannelPrograms(@Nullable final DataListener<List<ProgramEntity>> dataListener) {
        Log.i(TAG, "loading programs of the channel");
        // The id is captured at request time; a response that arrives after the current video
        // has moved to another channel is ignored.
        final String channelId = getCurrentVideo().getChannelId();
        mChannelsService.getChannelWithPrograms(channelId,
                new Callback<ChannelWithProgramEntity>() {

                    @Override
                    public void success(ChannelWithProgramEntity channelWithProgramEntity, Response response) {
                        if (!channelId.equals(getCurrentVideo().getChannelId())) {
                            return;
                        }
                        List<ProgramEntity> programEntities = channelWithProgramEntity.getProgramEntities();
                        // A null program list is reported as empty and leaves the items untouched.
                        if (programEntities == null) {
                            if (dataListener != null) {
                                dataListener.onDataLoaded(new ArrayList<ProgramEntity>());
                            }
                        } else {
                            List<TvProgram> programs = new ArrayList<>();
                            boolean channelIsOwn = currentChannelIsOwn();
                            for (ProgramEntity entity : programEntities) {
                                // Own channels keep every program; other channels keep only DVR or
                                // currently online ones. Each is converted using the channel from
                                // mChannelsMap.
                                if (channelIsOwn || entity.isDvr() || entity.isOnline()) {
                                    programs.add(EntitiesConverter.programToTvProgram(entity,
                                            mChannelsMap.get(channelId)));
                                }
                            }
                            setItems(programs);
                            if (dataListener != null) {
                                // The listener receives the raw, unfiltered entities, not the
                                // converted programs.
                                dataListener.onDataLoaded(programEntities);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (dataListener != null) {
                            dataListener.onError();
                        }
                        Log.e(TAG, "failed to load channel with programs: " + error.getMessage());
                    }
                });
    }

    @Override
    public void onTimeTick() {
        if (getCurrentItemContentType() == ContentType.LiveTv) {
            if (!updateLiveProgramInfo()) {
                // no online show among the next shows: reload channels and retry the update
                loadAllChannels(new DataListener<ItemsListEntity>() {
                    @Override
                    public void onDataLoaded(ItemsListEntity data) {
                        updateLiveProgramInfo();
                    }

                    @Override
                    public void onError() {
                        Log.e(TAG, "unable to get channels list to update live program info");
                    }
                });
            } else {
                // After a successful update, channels are refetched ahead of time when next shows
                // run low. The result itself is discarded, since loadAllChannels already refreshes
                // mNextShowEntities.
                if (nextShowsThresholdExceeded()) {
                    loadAllChannels(new EmptyDataListenerImpl<ItemsListEntity>());
                }
            }
        }
    }

    private boolean nextShowsThresholdExceeded() {
        List<NextShowEntity> nextShowEntities = getNextShowEntities();
        // Starting at size means that with no online show the remaining count is 0, which is below
        // the threshold.
        int currentPosition = nextShowEntities.size();
        for (int i = 0; i < nextShowEntities.size(); i++) {
            NextShowEntity entity = nextShowEntities.get(i);
            if (entity.isOnline()) {
                currentPosition = i;
                break;
            }
        }
        // Example: with 5 next shows and the first online one at index 3, 5-3 = 2, which is not
        // below 2, so this gives false. With it at index 4, 1 < 2 gives true.
        return nextShowEntities.size() - currentPosition < NEXT_SHOWS_THRESHOLD;
    }

    private boolean updateLiveProgramInfo() {
        List<NextShowEntity> nextShowEntities = getNextShowEntities();
        NextShowEntity currentShow = null;

        // The first online show is taken as the current live program.
        for (NextShowEntity entity : nextShowEntities) {
            if (entity.isOnline()) {
                currentShow = entity;
                break;
            }
        }

        if (currentShow != null) {
            EntitiesConverter.updateLiveProgram(getCurrentVideo(), currentShow);
            if (mModelTitleChangeListener != null) {
                mModelTitleChangeListener.onTitleChanged();
            }
            return true;
        } else {
            return false;
        }
    }

    private List<NextShowEntity> getNextShowEntities() {
        // Returns a fresh empty list in place of null, so callers iterate without null checks.
        return mNextShowEntities == null ? new ArrayList<NextShowEntity>() : mNextShowEntities;
    }

    @Override
    public void init() {
        Log.d(TAG, "init: ");
        // On success, initCurrentChannel(true) loads the schedule and later fires
        // notifyModelInitialized. On error, only notifyModelInitError is sent.
        mChannelsManager.getChannels(new DataListener<TreeMap<String, ChannelVideoItemEntity>>() {
            @Override
            public void onDataLoaded(TreeMap<String, ChannelVideoItemEntity> data) {
                Log.d(TAG, "model is initialized ");
                mChannelsMap = data;
                initCurrentChannel(true);
            }

            @Override
            public void onError() {
                Log.e(TAG, "model init error");
                notifyModelInitError();
            }
        });
    }

    @Override
    protected void doLoadDetails(TvProgram entity,
                                 Callback<MediaEntityDetails> callback, String loadId) {
        // The details request depends on the content type: DVR by loadId, own channel by program
        // id, and anything else through the parent.
        ContentType currentItemContentType = getCurrentItemContentType();
        if (currentItemContentType == ContentType.Tv) {
            mDetailsService.getDvrDetails(loadId, callback);
        } else if (currentItemContentType == ContentType.OwnTv){
            mDetailsService.getEntityDetails(entity.getId(), callback);
        } else {
            super.doLoadDetails(entity, callback, loadId);
        }
    }

    @Override
    public MediaEntity getEntityForFavourite() {
        // Favourites and parental checks apply to the channel entity, which is rebuilt on each
        // channel switch.
        return mCurrentChannelEntity;
    }

    @Override
    public MediaEntity getEntityForParentalProtect() {
        return mCurrentChannelEntity;
    }

    @Override
    public void release() {
        // Cancels the pending history timer so it does not fire after release.
        cancelAddCurrentChannelToHistory();
    }

    public void setCurrentProgramForTV(ProgramEntity programEntity) {
        mCurrentProgram = programEntity;
    }

    public ProgramEntity getCurrentProgram() {
        return mCurrentProgram;
    }
}
