/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.chunk), written from this app's calls:
 * the format of one stream variant, as ExoPlaybackController reads it (bitrate) and the format
 * selection and video renderer read it (mime type, size).
 */
package com.google.android.exoplayer.chunk;

public class Format {

    public final String id;
    public final String mimeType;
    /**
     * Width and height in pixels, -1 when the playlist does not say.
     */
    public final int width;
    public final int height;
    public final int bitrate;
    public final String codecs;

    public Format(String id, String mimeType, int width, int height, int bitrate, String codecs) {
        this.id = id;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.codecs = codecs;
    }
}
