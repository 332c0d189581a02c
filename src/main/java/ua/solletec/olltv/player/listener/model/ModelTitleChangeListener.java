package ua.solletec.olltv.player.listener.model;

/**
 * Told when the title of what the player model plays changes.
 */
public interface ModelTitleChangeListener {

    void onTitleChanged();
}
