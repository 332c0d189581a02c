/*
 * Shows a dialog with no title bar, built from the wrong_pass_popup layout, that closes when the
 * user touches outside it; callers attach their own handler to its OK button.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;

import ua.solletec.olltv.R;

public class WrongPasswordDialog extends SafeDialog {
    public WrongPasswordDialog(final Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.wrong_pass_popup);
    }

    /**
     * The button exists once the constructor has set the content view; this method does not
     * dismiss the dialog, so dismissing is left to the listener.
     */
    public void setOkListener(final View.OnClickListener listener) {
        View okButton = findViewById(R.id.ok_button);
        okButton.setOnClickListener(listener);
    }
}
