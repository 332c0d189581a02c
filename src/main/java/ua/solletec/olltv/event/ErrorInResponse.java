/*
 * Wraps an error message. getCode parses it as an int and throws NumberFormatException on
 * non-numeric text.
 */
package ua.solletec.olltv.event;

public class ErrorInResponse {
    private String mMsg;

    public ErrorInResponse(String msg) {
        this.mMsg = msg;
    }

    public int getCode() {
        return Integer.parseInt(mMsg);
    }
}
