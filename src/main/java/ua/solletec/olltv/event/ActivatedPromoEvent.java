package ua.solletec.olltv.event;

/**
 * Marker event: a promo code was activated, so the subscriber profile is reloaded.
 */
public class ActivatedPromoEvent {

    public ActivatedPromoEvent() { }
}
