package ua.solletec.olltv.player.listener;

/**
 * Told when playback moves between the device and a cast receiver; gets the new location.
 */
public interface LocationUpdateListener {

    void onLocationUpdated(int location);
}
