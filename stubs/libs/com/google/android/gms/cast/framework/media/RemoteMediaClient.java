/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast.framework.media), written from
 * this app's calls. It is the stand-in cast device's player: it loads MediaInfo, plays, pauses,
 * runs a playback clock for the position, ends buffered media at its duration, switches the
 * active tracks among the loaded ones, and tells its listeners and progress listeners, all on
 * the main thread. Nothing is decoded.
 */
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class RemoteMediaClient {

    /**
     * A request the device cannot carry out (nothing loaded, unknown track).
     */
    private static final int STATUS_INVALID_REQUEST = 2001;
    /**
     * No result came in the time the caller would wait.
     */
    private static final int STATUS_TIMEOUT = 15;

    public interface Listener {

        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public interface ProgressListener {

        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaChannelResult extends Result {
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private final Map<ProgressListener, Long> mProgressListeners = new LinkedHashMap<>();
    private MediaInfo mMediaInfo;
    private int mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
    private long[] mActiveTrackIds = new long[0];
    /**
     * The clock: position at mClockStartMs (elapsed realtime), advancing only while playing.
     */
    private long mPositionMs;
    private long mClockStartMs;
    private final Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            setPlayerState(MediaStatus.PLAYER_STATE_IDLE);
        }
    };
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            long position = getApproximateStreamPosition();
            long duration = getStreamDuration();
            for (ProgressListener listener : new CopyOnWriteArrayList<>(mProgressListeners.keySet())) {
                listener.onProgressUpdated(position, duration);
            }
            scheduleProgress();
        }
    };

    /**
     * Made by the cast session for its device.
     */
    public RemoteMediaClient() {
    }

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay) {
        return load(mediaInfo, autoplay, 0);
    }

    /**
     * Loads the media from playPosition (ms): the device buffers, then plays or stays paused.
     */
    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, final boolean autoplay, long playPosition) {
        final Request request = sendRequest();
        mMediaInfo = mediaInfo;
        mActiveTrackIds = new long[0];
        mPositionMs = Math.max(0, playPosition);
        setPlayerState(MediaStatus.PLAYER_STATE_BUFFERING);
        for (final Listener listener : mListeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMetadataUpdated();
                }
            });
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setPlayerState(autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED);
                request.finish(Status.SUCCESS);
            }
        });
        return request;
    }

    public PendingResult<MediaChannelResult> play() {
        return changePlayerState(MediaStatus.PLAYER_STATE_PLAYING);
    }

    public PendingResult<MediaChannelResult> pause() {
        return changePlayerState(MediaStatus.PLAYER_STATE_PAUSED);
    }

    /**
     * Ends playback and unloads the media.
     */
    public PendingResult<MediaChannelResult> stop() {
        Request request = sendRequest();
        mMediaInfo = null;
        mActiveTrackIds = new long[0];
        mPositionMs = 0;
        setPlayerState(MediaStatus.PLAYER_STATE_IDLE);
        request.finish(Status.SUCCESS);
        return request;
    }

    /**
     * Shows the tracks with these ids; every id must be a track of the loaded media.
     */
    public PendingResult<MediaChannelResult> setActiveMediaTracks(long[] trackIds) {
        Request request = sendRequest();
        if (mMediaInfo == null || !hasTracks(trackIds)) {
            request.finish(STATUS_INVALID_REQUEST);
        } else {
            mActiveTrackIds = trackIds.clone();
            notifyStatus();
            request.finish(Status.SUCCESS);
        }
        return request;
    }

    /**
     * Null while nothing is loaded.
     */
    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public boolean isPlaying() {
        return mPlayerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public long getApproximateStreamPosition() {
        long position = mPositionMs;
        if (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING) {
            position += SystemClock.elapsedRealtime() - mClockStartMs;
        }
        long duration = getStreamDuration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /**
     * In milliseconds; 0 while nothing is loaded or for a live stream.
     */
    public long getStreamDuration() {
        return mMediaInfo != null ? mMediaInfo.getStreamDuration() : 0;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * The listener hears position and duration every periodMs (the shortest period asked for).
     */
    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        // All progress listeners share one timer that runs at the shortest period in the map. The
        // Cast SDK instead calls each listener at the period it was added with.
        mProgressListeners.put(listener, periodMs);
        scheduleProgress();
        return true;
    }

    public void removeProgressListener(ProgressListener listener) {
        mProgressListeners.remove(listener);
        scheduleProgress();
    }

    private PendingResult<MediaChannelResult> changePlayerState(int playerState) {
        Request request = sendRequest();
        if (mMediaInfo == null) {
            request.finish(STATUS_INVALID_REQUEST);
        } else {
            setPlayerState(playerState);
            request.finish(Status.SUCCESS);
        }
        return request;
    }

    private Request sendRequest() {
        for (Listener listener : mListeners) {
            listener.onSendingRemoteMediaRequest();
        }
        return new Request();
    }

    private boolean hasTracks(long[] trackIds) {
        for (long id : trackIds) {
            boolean found = false;
            for (MediaTrack track : mMediaInfo.getMediaTracks()) {
                found |= track.getId() == id;
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private void setPlayerState(int playerState) {
        mPositionMs = getApproximateStreamPosition();
        mClockStartMs = SystemClock.elapsedRealtime();
        mPlayerState = playerState;
        mHandler.removeCallbacks(mEndRunnable);
        long duration = getStreamDuration();
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING && duration > 0
                && mMediaInfo.getStreamType() == MediaInfo.STREAM_TYPE_BUFFERED) {
            mHandler.postDelayed(mEndRunnable, duration - mPositionMs);
        }
        notifyStatus();
    }

    private void notifyStatus() {
        for (final Listener listener : mListeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStatusUpdated();
                }
            });
        }
    }

    private void scheduleProgress() {
        mHandler.removeCallbacks(mProgressRunnable);
        long period = Long.MAX_VALUE;
        for (long listenerPeriod : mProgressListeners.values()) {
            period = Math.min(period, listenerPeriod);
        }
        if (period != Long.MAX_VALUE) {
            mHandler.postDelayed(mProgressRunnable, period);
        }
    }

    /**
     * One request's result; the callback runs on the main thread once both have come.
     */
    private class Request extends PendingResult<MediaChannelResult> implements MediaChannelResult {

        private Status mStatus;
        private ResultCallback<? super MediaChannelResult> mCallback;
        private final Runnable mTimeout = new Runnable() {
            @Override
            public void run() {
                finish(STATUS_TIMEOUT);
            }
        };

        void finish(int statusCode) {
            if (mStatus == null) {
                mStatus = new Status(statusCode);
                mHandler.removeCallbacks(mTimeout);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver();
                    }
                });
            }
        }

        @Override
        public void setResultCallback(ResultCallback<? super MediaChannelResult> callback, long maxTime, TimeUnit units) {
            mCallback = callback;
            if (mStatus == null) {
                mHandler.postDelayed(mTimeout, units.toMillis(maxTime));
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver();
                    }
                });
            }
        }

        private void deliver() {
            ResultCallback<? super MediaChannelResult> callback = mCallback;
            if (mStatus != null && callback != null) {
                mCallback = null;
                callback.onResult(this);
            }
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }
    }
}
