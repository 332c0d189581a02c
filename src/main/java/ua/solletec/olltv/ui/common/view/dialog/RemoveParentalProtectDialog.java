package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;

import ua.solletec.olltv.R;

/**
 * Asks for the parental password to open a locked item or to take its lock off.
 */
public class RemoveParentalProtectDialog extends ParentalActionDialog {

    public RemoveParentalProtectDialog(Context context) {
        super(context);
    }

    @Override
    protected int getTitleResource() {
        return R.string.parental_control;
    }

    @Override
    protected int getMessageResource() {
        return R.string.enter_password;
    }
}
