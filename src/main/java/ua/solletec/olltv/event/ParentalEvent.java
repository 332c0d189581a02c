package ua.solletec.olltv.event;

/**
 * Marker event: the parental control list of TV channels has changed.
 */
public class ParentalEvent {

    public ParentalEvent() { }
}
