package ua.solletec.olltv.player.listener.model;

/**
 * Told when the player model's watch history changes.
 */
public interface HistoryChangeCallback {

    void onHistoryChanged();
}
