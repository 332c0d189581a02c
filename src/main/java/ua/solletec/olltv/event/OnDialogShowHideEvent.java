package ua.solletec.olltv.event;

/**
 * Posted when the parental password dialog is shown (true) and dismissed (false).
 */
public class OnDialogShowHideEvent {

    private final boolean mShown;

    public OnDialogShowHideEvent(boolean shown) {
        mShown = shown;
    }

    public boolean isShown() {
        return mShown;
    }
}
