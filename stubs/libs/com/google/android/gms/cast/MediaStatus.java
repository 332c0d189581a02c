/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast), written from this app's
 * calls: the receiver's player state, and the tracks it shows.
 */
package com.google.android.gms.cast;

public final class MediaStatus {

    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    private final int mPlayerState;
    private final long[] mActiveTrackIds;

    public MediaStatus(int playerState, long[] activeTrackIds) {
        mPlayerState = playerState;
        mActiveTrackIds = activeTrackIds.clone();
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public long[] getActiveTrackIds() {
        return mActiveTrackIds.clone();
    }
}
