package ua.solletec.olltv.player.listener.playback;

/**
 * Gets regular playback progress: position and duration in milliseconds, buffered share in
 * percent.
 */
public interface PlaybackPositionChangeListener {

    void onPlaybackPositionChanged(long currentPosition, long duration, int bufferPercentage);
}
