package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;

import ua.solletec.olltv.R;

/**
 * Asks for the parental password before the parental settings are reset.
 */
public class ResetParentalSettingsDialog extends ParentalActionDialog {

    public ResetParentalSettingsDialog(Context context) {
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
