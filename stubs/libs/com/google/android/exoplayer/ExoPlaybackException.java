/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), written from this app's calls:
 * the error ExoPlayer hands to Listener.onPlayerError.
 */
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
