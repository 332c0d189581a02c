package ua.solletec.olltv.manager;

/**
 * Outcome of an action that returns a result of type T.
 */
public interface ResultCallback<T> {

    void onResult(T result);

    void onError();
}
