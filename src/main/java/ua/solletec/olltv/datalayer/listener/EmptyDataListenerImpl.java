/*
 * No-op DataListener whose callbacks ignore both loaded data and errors.
 */
package ua.solletec.olltv.datalayer.listener;

public class EmptyDataListenerImpl<T> implements DataListener<T> {

    @Override
    public void onDataLoaded(T data) {
    }

    @Override
    public void onError() {
    }
}
