package ua.solletec.olltv.player.listener.playback;

/**
 * Told when the playback controller switches to another item.
 */
public interface PlaybackChangeListener {

    void onPlaybackChanged();
}
