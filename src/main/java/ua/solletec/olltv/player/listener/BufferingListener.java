package ua.solletec.olltv.player.listener;

/**
 * Told when playback stalls to buffer and when it goes on.
 */
public interface BufferingListener {

    void onBufferingStart();

    void onBufferingEnd();
}
