package ua.solletec.olltv.player.listener;

/**
 * Told when playback fails or cannot start.
 */
public interface ErrorListener {

    void onError();
}
