package ua.solletec.olltv.manager.parental.listener;

/**
 * Told when access to parental-protected content is given (no protection or the right password).
 */
public interface ParentalAccessCallback {

    void accessIsProvided();
}
