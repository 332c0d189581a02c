/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.upstream), written from this app's
 * calls: the bandwidth meter ExoPlaybackController hands to its data and chunk sources. The
 * stand-in adapts nothing to bandwidth, so nothing is measured.
 */
package com.google.android.exoplayer.upstream;

public class DefaultBandwidthMeter {
}
