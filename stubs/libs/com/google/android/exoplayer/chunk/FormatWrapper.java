/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.chunk), written from this app's calls:
 * anything that has a Format, such as an HLS Variant handed to VideoFormatSelectorUtil.
 */
package com.google.android.exoplayer.chunk;

public interface FormatWrapper {

    Format getFormat();
}
