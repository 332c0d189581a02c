package ua.solletec.olltv.event;

/**
 * Marker event: a device was unbound from the account, so device lists are reloaded.
 */
public class DeviceDeleteEvent {

    public DeviceDeleteEvent() { }
}
