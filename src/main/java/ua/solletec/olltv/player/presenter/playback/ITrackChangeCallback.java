package ua.solletec.olltv.player.presenter.playback;

/**
 * Told when the user starts and stops dragging the playback seek bar.
 */
public interface ITrackChangeCallback {

    void onStartTrackingTouch();

    void onStopTrackingTouch();
}
