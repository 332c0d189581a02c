package ua.solletec.olltv.event;

/**
 * Marker event: the user left the current screen with back while back handling is delegated.
 */
public class BackFromScreenEvent {

    public BackFromScreenEvent() { }
}
