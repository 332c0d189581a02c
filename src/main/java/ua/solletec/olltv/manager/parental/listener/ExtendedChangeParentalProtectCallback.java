package ua.solletec.olltv.manager.parental.listener;

/**
 * A ChangeParentalProtectCallback that is also told when the user cancels the password dialog.
 */
public interface ExtendedChangeParentalProtectCallback extends ChangeParentalProtectCallback {

    void onCancel();
}
