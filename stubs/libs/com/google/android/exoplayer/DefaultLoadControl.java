/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), written from this app's calls:
 * the load control ExoPlaybackController shares between its sample sources. It holds the
 * allocator it was given; the stand-in buffers no media.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.DefaultAllocator;

public class DefaultLoadControl implements LoadControl {

    private final DefaultAllocator mAllocator;

    public DefaultLoadControl(DefaultAllocator allocator) {
        mAllocator = allocator;
    }
}
