/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls), written from this app's calls:
 * a master playlist, its variant streams and subtitle renditions.
 */
package com.google.android.exoplayer.hls;

import java.util.Collections;
import java.util.List;

public class HlsMasterPlaylist extends HlsPlaylist {

    public final List<Variant> variants;
    public final List<Subtitle> subtitles;

    /**
     * subtitles may be null: there are none.
     */
    public HlsMasterPlaylist(String baseUri, List<Variant> variants, List<Subtitle> subtitles) {
        super(baseUri, TYPE_MASTER);
        this.variants = Collections.unmodifiableList(variants);
        this.subtitles = subtitles == null ? Collections.<Subtitle>emptyList()
                : Collections.unmodifiableList(subtitles);
    }
}
