package ua.solletec.olltv.player.listener.model;

/**
 * Told when the player model's items or current position change.
 */
public interface ModelItemsChangeListener {

    void onItemsChange();
}
