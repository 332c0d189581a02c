package ua.solletec.olltv.manager;

/**
 * Outcome of an action that returns no data.
 */
public interface ActionCallback {

    void onSuccess();

    void onError();
}
