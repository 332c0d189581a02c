package ua.solletec.olltv.player.listener.playback;

/**
 * Asked when playback reaches the end of the stream.
 */
public interface PlaybackCompleteListener {

    /**
     * Returns true when the listener handled the end itself, so the controller does not go on by
     * its default.
     */
    boolean handlePlaybackCompleted();
}
