/*
 * A plain checked exception, with and without a message, carrying no data of its own.
 */
package ua.solletec.olltv.ui.common.mvp.football;

public class NoStreamIdException extends Exception {

    private static final String TAG = NoStreamIdException.class.getSimpleName();

    public NoStreamIdException() {
        super();
    }

    public NoStreamIdException(String msg) {
        super(msg);
    }
}
