package ua.solletec.olltv.player.exception;

/**
 * Reported as a non-fatal when a stream fails to play.
 */
public class PlaybackException extends Exception {

    public PlaybackException() {
        super("Playback error");
    }
}
