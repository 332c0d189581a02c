/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls), written from this app's calls:
 * a subtitle rendition of a master playlist.
 */
package com.google.android.exoplayer.hls;

public class Subtitle {

    public final String name;
    public final String uri;
    /**
     * May be null when the playlist names no language.
     */
    public final String language;

    public Subtitle(String name, String uri, String language) {
        this.name = name;
        this.uri = uri;
        this.language = language;
    }
}
