/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast), written from this app's
 * calls: the receiver's player states.
 */
package com.google.android.gms.cast;

public final class MediaStatus {

    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;
}
