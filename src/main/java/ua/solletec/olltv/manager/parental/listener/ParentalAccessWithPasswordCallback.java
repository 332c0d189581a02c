package ua.solletec.olltv.manager.parental.listener;

/**
 * Outcome of a parental password check that hands the accepted password on.
 */
public interface ParentalAccessWithPasswordCallback {

    void accessIsProvided(String password);

    /**
     * Wrong password or a failed request.
     */
    void accessIsRejected();
}
