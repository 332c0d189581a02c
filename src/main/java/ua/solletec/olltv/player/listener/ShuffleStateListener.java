package ua.solletec.olltv.player.listener;

/**
 * Told when music shuffle is turned on or off.
 */
public interface ShuffleStateListener {

    void onShuffleStateChanged(boolean isShuffleEnabled);
}
