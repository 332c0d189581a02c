package ua.solletec.olltv.event;

/**
 * Marker event: the user has logged out.
 */
public class LogoutEvent {

    public LogoutEvent() { }
}
