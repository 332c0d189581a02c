package ua.solletec.olltv.player.listener.playback;

/**
 * Told when the playback controller is ready to play.
 */
public interface PlaybackControllerReadyListener {

    void onReady();
}
