/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.upstream), written from this app's
 * calls: a source of data read from a URI (ManifestFetcher reads playlists through one).
 */
package com.google.android.exoplayer.upstream;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {

    /**
     * Opens the URI for reading; close() must follow.
     */
    InputStream open(String uri) throws IOException;

    /**
     * The URI the open data came from, after any redirect.
     */
    String getUri();

    void close() throws IOException;
}
