package ua.solletec.olltv.player.listener.state;

/**
 * Gets a saved player state read from storage, or an error when there is none.
 */
public interface LoadStateCallback<T> {

    void onStateLoaded(T state);

    void onError();
}
