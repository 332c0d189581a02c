/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls), written from this app's calls
 * (ExoPlaybackController): the source a renderer reads, over its chunk source. No samples are
 * extracted (so the load control and buffer size go unused); it passes on what the chunk source
 * knows of the media.
 */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.chunk.Format;

public class HlsSampleSource {

    private final HlsChunkSource mChunkSource;

    public HlsSampleSource(HlsChunkSource chunkSource, LoadControl loadControl, int bufferSizeContribution) {
        mChunkSource = chunkSource;
    }

    /**
     * True once the chunk source knows its media; if not yet, ready runs once it does.
     */
    public boolean prepare(Runnable ready) {
        return mChunkSource.prepare(ready);
    }

    public boolean hasMedia() {
        return mChunkSource.hasMedia();
    }

    public long getDurationMs() {
        return mChunkSource.getDurationMs();
    }

    public Format getVideoFormat() {
        return mChunkSource.getVideoFormat();
    }
}
