/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls), written from this app's calls:
 * one variant stream of a master playlist (HlsCustomMasterPlayList builds one per audio track).
 */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.chunk.FormatWrapper;

public class Variant implements FormatWrapper {

    private static final String MIME_TYPE_HLS = "application/x-mpegURL";

    public final String url;
    public final Format format;

    /**
     * width and height are -1 when the playlist gives no resolution; codecs may be null.
     */
    public Variant(int index, String url, int bitrate, String codecs, int width, int height) {
        this.url = url;
        this.format = new Format(Integer.toString(index), MIME_TYPE_HLS, width, height, bitrate, codecs);
    }

    @Override
    public Format getFormat() {
        return format;
    }
}
