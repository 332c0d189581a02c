/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), written from this app's calls:
 * the buffering policy type a sample source is built with. The stand-in loads no media, so
 * nothing asks it anything.
 */
package com.google.android.exoplayer;

public interface LoadControl {
}
