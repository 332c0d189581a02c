/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls), written from this app's calls:
 * a media playlist, the list of segments of one stream.
 */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.ExoPlayer;

import java.util.Collections;
import java.util.List;

public class HlsMediaPlaylist extends HlsPlaylist {

    public static final class Segment {

        public final String url;
        public final double durationSecs;

        public Segment(String url, double durationSecs) {
            this.url = url;
            this.durationSecs = durationSecs;
        }
    }

    public final int mediaSequence;
    public final int targetDurationSecs;
    /**
     * True while the playlist has no end tag: a live stream whose segments keep coming.
     */
    public final boolean live;
    public final List<Segment> segments;

    public HlsMediaPlaylist(String baseUri, int mediaSequence, int targetDurationSecs, boolean live,
            List<Segment> segments) {
        super(baseUri, TYPE_MEDIA);
        this.mediaSequence = mediaSequence;
        this.targetDurationSecs = targetDurationSecs;
        this.live = live;
        this.segments = Collections.unmodifiableList(segments);
    }

    /**
     * The sum of the segment durations, or ExoPlayer.UNKNOWN_TIME for a live stream.
     */
    public long getDurationMs() {
        if (live) {
            return ExoPlayer.UNKNOWN_TIME;
        }
        double seconds = 0;
        for (Segment segment : segments) {
            seconds += segment.durationSecs;
        }
        return Math.round(seconds * 1000);
    }
}
