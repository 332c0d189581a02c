package ua.solletec.olltv.datalayer.websocket.listener;

/**
 * Interface for client who wants to process event incoming from a web socket!
 */
public interface IDeviceUnbindListener {
    /**
     * Called on the UI thread, at most once per authorization, by SubscriptionStateService.
     */
    void onDeviceUnbind();
}
