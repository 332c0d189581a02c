package ua.solletec.olltv.event;

/**
 * Marker event: the player was started from the initial play button over the channel card.
 */
public class PLayerStartedFromInitButtonEvent {

    public PLayerStartedFromInitButtonEvent() { }
}
