package ua.solletec.olltv.player.listener;

/**
 * The action a trigger runs when it fires.
 */
public interface TriggerEvent {

    void fireEvent();
}
