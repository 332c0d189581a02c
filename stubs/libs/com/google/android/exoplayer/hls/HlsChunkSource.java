/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls), written from this app's calls
 * (ExoPlaybackController). It loads no chunks: it holds the playlist and the selected variants,
 * loads the first selected variant's media playlist when prepared (as the library does before its
 * first chunk), and says from them whether there is media, how long it lasts and what video
 * format plays.
 */
package com.google.android.exoplayer.hls;

import android.os.Looper;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.util.ManifestFetcher;
import com.google.android.exoplayer.util.UriUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HlsChunkSource {

    public static final int ADAPTIVE_MODE_NONE = 0;
    public static final int ADAPTIVE_MODE_SPLICE = 1;

    private final DataSource mDataSource;
    private final HlsPlaylist mPlaylist;
    private final int[] mVariantIndices;
    /**
     * The media playlist that plays: the one given, or the selected variant's once loaded (null
     * while loading or when it could not be loaded).
     */
    private HlsMediaPlaylist mMediaPlaylist;
    private boolean mLoading;
    private boolean mPrepared;
    private Runnable mReady;

    /**
     * variantIndices select the variants of a master playlist that may be played; the first
     * one's media playlist is loaded through dataSource. The bandwidth meter and adaptive mode
     * would serve loading chunks, which the stand-in does not.
     */
    public HlsChunkSource(DataSource dataSource, String playlistUrl, HlsPlaylist playlist,
            DefaultBandwidthMeter bandwidthMeter, int[] variantIndices, int adaptiveMode) {
        mDataSource = dataSource;
        mPlaylist = playlist;
        mVariantIndices = variantIndices;
        if (playlist instanceof HlsMediaPlaylist) {
            mMediaPlaylist = (HlsMediaPlaylist) playlist;
        }
    }

    /**
     * True once the media playlist is known (or failed to load, or no variant is selected).
     * Until then the first call starts loading it, and the ready of the latest call runs on this
     * thread's looper once it is loaded.
     */
    public boolean prepare(Runnable ready) {
        Variant variant = getFirstVariant();
        if (mMediaPlaylist != null || mPrepared || variant == null) {
            return true;
        }
        mReady = ready;
        if (!mLoading) {
            mLoading = true;
            String url = UriUtil.resolveToUri(mPlaylist.baseUri, variant.url).toString();
            new ManifestFetcher<>(url, mDataSource, MEDIA_PLAYLIST_PARSER).singleLoad(Looper.myLooper(),
                    new ManifestFetcher.ManifestCallback<HlsMediaPlaylist>() {
                        @Override
                        public void onSingleManifest(HlsMediaPlaylist manifest) {
                            mMediaPlaylist = manifest;
                            loaded();
                        }

                        @Override
                        public void onSingleManifestError(IOException e) {
                            loaded();
                        }
                    });
        }
        return false;
    }

    private void loaded() {
        mPrepared = true;
        mReady.run();
    }

    public boolean hasMedia() {
        return mMediaPlaylist != null && !mMediaPlaylist.segments.isEmpty();
    }

    /**
     * The sum of the media playlist's segments once it has ended; unknown while it is live or
     * not loaded.
     */
    public long getDurationMs() {
        return mMediaPlaylist != null ? mMediaPlaylist.getDurationMs() : ExoPlayer.UNKNOWN_TIME;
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

    /**
     * Reads a media playlist: its sequence, target duration, segments with their #EXTINF
     * durations, and whether #EXT-X-ENDLIST ends it (otherwise it is live).
     */
    private static final ManifestFetcher.Parser<HlsMediaPlaylist> MEDIA_PLAYLIST_PARSER =
            new ManifestFetcher.Parser<HlsMediaPlaylist>() {
                @Override
                public HlsMediaPlaylist parse(String connectionUrl, String text) throws IOException {
                    int mediaSequence = 0;
                    int targetDurationSecs = 0;
                    boolean live = true;
                    double durationSecs = 0;
                    List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
                    for (String line : text.split("\r?\n")) {
                        line = line.trim();
                        try {
                            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                                mediaSequence = Integer.parseInt(line.substring(22).trim());
                            } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                                targetDurationSecs = Integer.parseInt(line.substring(22).trim());
                            } else if (line.startsWith("#EXTINF:")) {
                                durationSecs = Double.parseDouble(line.substring(8).split(",")[0].trim());
                            } else if (line.equals("#EXT-X-ENDLIST")) {
                                live = false;
                            } else if (!line.isEmpty() && !line.startsWith("#")) {
                                segments.add(new HlsMediaPlaylist.Segment(line, durationSecs));
                                durationSecs = 0;
                            }
                        } catch (NumberFormatException e) {
                            throw new IOException("bad media playlist line: " + line);
                        }
                    }
                    return new HlsMediaPlaylist(connectionUrl, mediaSequence, targetDurationSecs, live, segments);
                }
            };
}
