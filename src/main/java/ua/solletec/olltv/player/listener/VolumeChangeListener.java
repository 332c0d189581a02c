package ua.solletec.olltv.player.listener;

/**
 * Told when the sound is muted or unmuted or its volume changes.
 */
public interface VolumeChangeListener {

    void onVolumeChanged(boolean isVolumeOff, int volume);
}
