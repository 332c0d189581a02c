/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), written from this app's calls
 * (ExoPlaybackController). No video is decoded: when playback starts the renderer reports the
 * size of the stream's video format to its listener, and tells it when it has a surface to draw
 * to. The scaling mode, joining time and dropped frame limit only matter to a real decoder.
 */
package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.hls.HlsSampleSource;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    public interface EventListener {

        void onDroppedFrames(int count, long elapsedMs);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onDrawnToSurface(Surface surface);

        void onDecoderInitializationError(DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
    }

    private final Handler mEventHandler;
    private final EventListener mEventListener;
    private Surface mSurface;
    private boolean mStarted;

    public MediaCodecVideoTrackRenderer(Context context, HlsSampleSource source, int videoScalingMode,
            long allowedJoiningTimeMs, Handler eventHandler, EventListener eventListener,
            int maxDroppedFrameCountToNotify) {
        super(source);
        mEventHandler = eventHandler;
        mEventListener = eventListener;
    }

    @Override
    protected void handleMessage(int messageType, Object message) {
        if (messageType == MSG_SET_SURFACE) {
            mSurface = (Surface) message;
            notifyDrawnToSurface();
        }
    }

    @Override
    protected void onStarted() {
        mStarted = true;
        final Format format = mSource.getVideoFormat();
        if (format != null && format.width > 0 && format.height > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    mEventListener.onVideoSizeChanged(format.width, format.height, 0, 1f);
                }
            });
        }
        notifyDrawnToSurface();
    }

    @Override
    protected void onStopped() {
        mStarted = false;
    }

    private void notifyDrawnToSurface() {
        final Surface surface = mSurface;
        if (mStarted && surface != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    mEventListener.onDrawnToSurface(surface);
                }
            });
        }
    }

    private void post(Runnable event) {
        if (mEventHandler != null && mEventListener != null) {
            mEventHandler.post(event);
        }
    }
}
