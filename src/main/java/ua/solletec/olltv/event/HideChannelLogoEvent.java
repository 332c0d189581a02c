package ua.solletec.olltv.event;

/**
 * Marker event: playback has started, so the channel logo over the player is hidden.
 */
public class HideChannelLogoEvent {

    public HideChannelLogoEvent() { }
}
