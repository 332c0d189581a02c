package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;

import ua.solletec.olltv.R;

/**
 * First step of the parental password change: asks for the current password, which the caller
 * checks before CreateNewPasswordDialog asks for the new one.
 */
public class ChangeParentalPasswordDialog extends ParentalActionDialog {

    public ChangeParentalPasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected int getTitleResource() {
        return R.string.parental_change_pass_control_title;
    }

    @Override
    protected int getMessageResource() {
        return R.string.old_pass_title;
    }
}
