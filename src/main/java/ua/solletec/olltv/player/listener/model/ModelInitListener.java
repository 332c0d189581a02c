package ua.solletec.olltv.player.listener.model;

/**
 * Told once the player model has loaded its items, or that it failed to.
 */
public interface ModelInitListener {

    void onInitComplete();

    void onError();
}
