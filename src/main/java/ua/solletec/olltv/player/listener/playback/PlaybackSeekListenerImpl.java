/*
 * Turns seek-bar drags into a playback seek. Touch start posts a bus event and pauses position
 * updates. Moves made by the user record the bar value, and touch release posts the end event and
 * seeks to that value. The optional callback is told of start and stop, and may be null.
 */
package ua.solletec.olltv.player.listener.playback;

import android.widget.SeekBar;

import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.SeekBarTouchEvent;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.presenter.playback.ITrackChangeCallback;

public class PlaybackSeekListenerImpl implements SeekBar.OnSeekBarChangeListener {

    private IPlaybackController mPlaybackController;
    private final ITrackChangeCallback mTrackChangeCallback;
    /**
     * Last bar value set by the user and read on release. It is not reset between touches, so a
     * touch that moves nothing reuses the value from an earlier drag, or 0 if there was none.
     */
    private int mProgress = 0;

    public PlaybackSeekListenerImpl(IPlaybackController playbackController, ITrackChangeCallback callback) {
        mPlaybackController = playbackController;
        mTrackChangeCallback = callback;
    }

    public PlaybackSeekListenerImpl(IPlaybackController playbackController) {
        this(playbackController, null);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        BusProvider.getInstance().post(new SeekBarTouchEvent(true));
        mPlaybackController.pausePlaybackPositionUpdates();
        if (mTrackChangeCallback != null)
            mTrackChangeCallback.onStartTrackingTouch();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.mProgress = progress;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        BusProvider.getInstance().post(new SeekBarTouchEvent(false));
        if (mTrackChangeCallback != null) {
            mTrackChangeCallback.onStopTrackingTouch();
        }
        final long duration = mPlaybackController.getDuration();
        // Treats progress as parts per 1000 of the duration. For example, progress 250 with a
        // duration of 80000 seeks to 20000. The product is computed as a long because the duration
        // is a long.
        final long newPosition = mProgress * duration / 1000L;
        mPlaybackController.seekTo((int) newPosition);
    }
}
