/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls), written from this app's calls
 * (ExoPlaybackController). It loads no chunks: it holds the playlist and the selected variants,
 * and says from them whether there is media, how long it lasts and what video format plays.
 */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

public class HlsChunkSource {

    public static final int ADAPTIVE_MODE_NONE = 0;
    public static final int ADAPTIVE_MODE_SPLICE = 1;

    private final HlsPlaylist mPlaylist;
    private final int[] mVariantIndices;

    /**
     * variantIndices select the variants of a master playlist that may be played. The data source,
     * bandwidth meter and adaptive mode would serve loading chunks, which the stand-in does not.
     */
    public HlsChunkSource(DataSource dataSource, String playlistUrl, HlsPlaylist playlist,
            DefaultBandwidthMeter bandwidthMeter, int[] variantIndices, int adaptiveMode) {
        mPlaylist = playlist;
        mVariantIndices = variantIndices;
    }

    public boolean hasMedia() {
        if (mPlaylist instanceof HlsMediaPlaylist) {
            return !((HlsMediaPlaylist) mPlaylist).segments.isEmpty();
        }
        return getFirstVariant() != null;
    }

    /**
     * Known only for a media playlist that has ended; a master playlist's variants are not loaded.
     */
    public long getDurationMs() {
        if (mPlaylist instanceof HlsMediaPlaylist) {
            return ((HlsMediaPlaylist) mPlaylist).getDurationMs();
        }
        return ExoPlayer.UNKNOWN_TIME;
    }

    /**
     * The format of the first selected variant, or null for a media playlist.
     */
    public Format getVideoFormat() {
        Variant variant = getFirstVariant();
        return variant != null ? variant.getFormat() : null;
    }

    private Variant getFirstVariant() {
        if (mPlaylist instanceof HlsMasterPlaylist) {
            HlsMasterPlaylist master = (HlsMasterPlaylist) mPlaylist;
            for (int index : mVariantIndices) {
                if (index >= 0 && index < master.variants.size()) {
                    return master.variants.get(index);
                }
            }
        }
        return null;
    }
}
