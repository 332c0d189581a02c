package ua.solletec.olltv.datalayer.listener;

/**
 * Receives data loaded asynchronously, or an error when the load failed.
 */
public interface DataListener<T> {

    void onDataLoaded(T data);

    void onError();
}
