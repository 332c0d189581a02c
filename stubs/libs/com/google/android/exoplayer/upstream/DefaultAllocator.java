/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.upstream), written from this app's
 * calls: the buffer allocator given to DefaultLoadControl, with its segment size. The stand-in
 * buffers no media, so nothing is allocated.
 */
package com.google.android.exoplayer.upstream;

public class DefaultAllocator {

    public final int individualAllocationSize;

    public DefaultAllocator(int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }
}
