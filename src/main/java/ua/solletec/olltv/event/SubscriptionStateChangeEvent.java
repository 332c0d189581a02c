package ua.solletec.olltv.event;

/**
 * Marker event: the user's subscriptions changed (for example after a purchase), so screens reload.
 */
public class SubscriptionStateChangeEvent {

    public SubscriptionStateChangeEvent() { }
}
