/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), written from this app's calls:
 * the base of the audio and video renderers. It reads its sample source; there is no codec.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.hls.HlsSampleSource;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    protected final HlsSampleSource mSource;

    protected MediaCodecTrackRenderer(HlsSampleSource source) {
        mSource = source;
    }

    @Override
    protected boolean prepare(Runnable ready) {
        return mSource.prepare(ready);
    }

    @Override
    protected boolean hasMedia() {
        return mSource.hasMedia();
    }

    @Override
    protected long getDurationMs() {
        return mSource.getDurationMs();
    }

    public static class DecoderInitializationException extends Exception {

        public DecoderInitializationException(String message) {
            super(message);
        }
    }
}
