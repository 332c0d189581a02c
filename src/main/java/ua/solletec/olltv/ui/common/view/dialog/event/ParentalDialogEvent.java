/*
 * Immutable value holding one outcome, Success or Cancel; the two static factories build each kind
 * without the caller naming the enum.
 */
package ua.solletec.olltv.ui.common.view.dialog.event;

public class ParentalDialogEvent {
    private final Type mType;

    public ParentalDialogEvent(final Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public static ParentalDialogEvent success() {
        return new ParentalDialogEvent(Type.Success);
    }

    public static ParentalDialogEvent cancel() {
        return new ParentalDialogEvent(Type.Cancel);
    }

    /**
     * Every event carries exactly one of these two outcomes.
     */
    public enum Type {
        Success, Cancel
    }
}
