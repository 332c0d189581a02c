package ua.solletec.olltv.manager.parental.listener;

/**
 * A ParentalAccessCallback that is also told when the user cancels the password dialog.
 */
public interface ExtendedParentalAccessCallback extends ParentalAccessCallback {

    void onCancel();
}
