package ua.solletec.olltv.player.bus.events;

/**
 * Marker event: starting the player was given up (failed check, failed load or cancel).
 */
public class PlayerLaunchCancelledEvent {

    public PlayerLaunchCancelledEvent() { }
}
