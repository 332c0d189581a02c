package ua.solletec.olltv.datalayer.websocket.listener;

/**
 * Interface for client who wants to process event incoming from a web socket!
 */
public interface SubscriptionStateListener {
    /**
     *
     * Called whenever web socket sends
     * an update on subscriptions state (like purchase etc.)!
     */
    void onSubscriptionStateChanged();
}
