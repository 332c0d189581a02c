package ua.solletec.olltv.event;

/**
 * Marker event: the playing state changed, so play buttons are redrawn.
 */
public class PlayButtonUpdatedEvent {

    public PlayButtonUpdatedEvent() { }
}
