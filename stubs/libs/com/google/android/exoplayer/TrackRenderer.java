/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), written from this app's calls:
 * a renderer the player is prepared with and sends messages to. Nothing is decoded: a renderer
 * knows whether its source has media and how long it lasts, and takes the player's messages.
 */
package com.google.android.exoplayer;

public abstract class TrackRenderer {

    /**
     * Whether the source behind this renderer is ready to say what it plays; if not yet, it gets
     * ready and then runs ready on the thread that asked.
     */
    protected boolean prepare(Runnable ready) {
        return true;
    }

    /**
     * Whether the source behind this renderer has anything to play.
     */
    protected abstract boolean hasMedia();

    /**
     * Duration in milliseconds, or ExoPlayer.UNKNOWN_TIME (live streams, or not known yet).
     */
    protected abstract long getDurationMs();

    /**
     * Called by the player when playback of this renderer's track starts.
     */
    protected void onStarted() {
    }

    /**
     * Called by the player when it stops or is released.
     */
    protected void onStopped() {
    }

    /**
     * A message sent through ExoPlayer.sendMessage or blockingSendMessage.
     */
    protected void handleMessage(int messageType, Object message) {
    }
}
