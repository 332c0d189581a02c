/*
 * Stand-in for ExoPlayer r1's ExoPlayer, written from this app's calls (ExoPlaybackController).
 * Nothing is decoded: the player goes through its states (preparing, buffering, ready, ended,
 * idle) for the renderers it is prepared with, runs a playback clock while it is ready and asked
 * to play, reports position and duration from that clock, seeks, stops, delivers messages to
 * renderers and tells its listeners, on the thread that made it.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ExoPlayer {

    public static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;
    public static final long UNKNOWN_TIME = -1;

    public interface Listener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    public static final class Factory {

        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer(rendererCount);
        }
    }

    /**
     * Token of the posted state transitions (preparing to buffering to ready), which stop cancels.
     */
    private final Object mTransitionToken = new Object();
    private final Handler mHandler;
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();
    private final int[] mSelectedTracks;
    private TrackRenderer[] mRenderers;
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private long mDurationMs = UNKNOWN_TIME;
    /**
     * The clock: position at mClockStartMs (elapsed realtime), advancing only while running.
     */
    private long mPositionMs;
    private long mClockStartMs;
    private final Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            setState(STATE_ENDED);
        }
    };

    /**
     * Asks the renderers being prepared whether they are ready (each that is not yet runs
     * mPrepareCheck when it becomes so), and goes on once all are.
     */
    private final Runnable mPrepareRenderers = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PREPARING) {
                return;
            }
            boolean prepared = true;
            for (TrackRenderer renderer : mRenderers) {
                prepared &= renderer.prepare(mPrepareCheck);
            }
            if (!prepared) {
                return;
            }
            boolean hasMedia = false;
            long durationMs = UNKNOWN_TIME;
            for (TrackRenderer renderer : mRenderers) {
                hasMedia |= renderer.hasMedia();
                durationMs = Math.max(durationMs, renderer.getDurationMs());
            }
            if (!hasMedia) {
                mRenderers = null;
                setState(STATE_IDLE);
                notifyError(new ExoPlaybackException("the renderers have no media to play"));
            } else {
                mDurationMs = durationMs;
                if (mDurationMs != UNKNOWN_TIME) {
                    mPositionMs = Math.min(mPositionMs, mDurationMs);
                }
                bufferThenReady();
            }
        }
    };
    private final Runnable mPrepareCheck = new Runnable() {
        @Override
        public void run() {
            postTransition(mPrepareRenderers);
        }
    };

    private ExoPlayer(int rendererCount) {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        // Track 0 of every renderer is selected until setSelectedTrack says otherwise.
        mSelectedTracks = new int[rendererCount];
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * Starts preparing the renderers: once their sources are ready (a master playlist's variant
     * loaded) the player becomes ready, or reports an error and goes idle when none of them has
     * anything to play. A position set by seekTo before prepare is kept.
     */
    public void prepare(TrackRenderer... renderers) {
        cancelTransitions();
        mRenderers = renderers;
        setState(STATE_PREPARING);
        postTransition(mPrepareRenderers);
    }

    public void setPlayWhenReady(final boolean playWhenReady) {
        if (mPlayWhenReady != playWhenReady) {
            syncClock();
            mPlayWhenReady = playWhenReady;
            notifyState();
            scheduleEnd();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            }
        });
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public void seekTo(long positionMs) {
        syncClock();
        mPositionMs = mDurationMs == UNKNOWN_TIME ? Math.max(0, positionMs)
                : Math.max(0, Math.min(positionMs, mDurationMs));
        if (mState == STATE_READY || mState == STATE_ENDED) {
            cancelTransitions();
            bufferThenReady();
        } else {
            scheduleEnd();
        }
    }

    public long getCurrentPosition() {
        long position = mPositionMs;
        if (isClockRunning()) {
            position += SystemClock.elapsedRealtime() - mClockStartMs;
        }
        return mDurationMs == UNKNOWN_TIME ? position : Math.min(position, mDurationMs);
    }

    public long getDuration() {
        return mDurationMs;
    }

    /**
     * Stops playback and lets go of the renderers. The position is kept.
     */
    public void stop() {
        cancelTransitions();
        if (mRenderers != null) {
            for (TrackRenderer renderer : mRenderers) {
                renderer.onStopped();
            }
            mRenderers = null;
        }
        mDurationMs = UNKNOWN_TIME;
        if (mState != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    public void release() {
        stop();
        mListeners.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    public int getSelectedTrack(int rendererIndex) {
        return mSelectedTracks[rendererIndex];
    }

    /**
     * trackIndex -1 turns the renderer's track off.
     */
    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        mSelectedTracks[rendererIndex] = trackIndex;
    }

    /**
     * Delivers the message to the renderer after what the player has already queued.
     */
    public void sendMessage(final TrackRenderer target, final int messageType, final Object message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                target.handleMessage(messageType, message);
            }
        });
    }

    /**
     * Delivers the message to the renderer before returning.
     */
    public void blockingSendMessage(TrackRenderer target, int messageType, Object message) {
        target.handleMessage(messageType, message);
    }

    private void bufferThenReady() {
        setState(STATE_BUFFERING);
        postTransition(new Runnable() {
            @Override
            public void run() {
                setState(STATE_READY);
                for (int i = 0; i < mRenderers.length; i++) {
                    if (i >= mSelectedTracks.length || mSelectedTracks[i] != -1) {
                        mRenderers[i].onStarted();
                    }
                }
            }
        });
    }

    private void setState(int state) {
        syncClock();
        mState = state;
        if (state == STATE_ENDED) {
            mPositionMs = mDurationMs;
        }
        notifyState();
        scheduleEnd();
    }

    private boolean isClockRunning() {
        return mState == STATE_READY && mPlayWhenReady;
    }

    private void syncClock() {
        mPositionMs = getCurrentPosition();
        mClockStartMs = SystemClock.elapsedRealtime();
    }

    /**
     * Plans the move to the ended state for when the clock reaches the duration.
     */
    private void scheduleEnd() {
        mHandler.removeCallbacks(mEndRunnable);
        if (isClockRunning() && mDurationMs != UNKNOWN_TIME) {
            mHandler.postDelayed(mEndRunnable, mDurationMs - getCurrentPosition());
        }
    }

    private void postTransition(Runnable transition) {
        mHandler.postAtTime(transition, mTransitionToken, SystemClock.uptimeMillis());
    }

    private void cancelTransitions() {
        mHandler.removeCallbacksAndMessages(mTransitionToken);
        mHandler.removeCallbacks(mEndRunnable);
    }

    private void notifyState() {
        final boolean playWhenReady = mPlayWhenReady;
        final int state = mState;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    private void notifyError(final ExoPlaybackException error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onPlayerError(error);
                }
            }
        });
    }
}
