package ua.solletec.olltv.manager.parental.listener;

/**
 * Told when the server has set or removed parental protection of an item or genre.
 */
public interface ChangeParentalProtectCallback {

    void onProtectChanged();
}
