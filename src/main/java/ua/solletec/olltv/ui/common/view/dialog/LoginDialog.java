/*
 * Builds a login error popup: a titled message with a dismiss button, which closes only through
 * that button or back, not by touching outside. Despite their names, both text parameters are
 * plain strings shown as given.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ua.solletec.olltv.R;

public class LoginDialog extends SafeDialog {

    public LoginDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
    }
    public static LoginDialog createErrorPopup(final Context context, String titleResource, String textResource) {


        final LoginDialog loginDialog = new LoginDialog(context);
        loginDialog.setCanceledOnTouchOutside(false);
        // The no-title feature must be requested before setContentView; Android rejects window
        // features requested after content is added.
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.setContentView(R.layout.login_dialog_notification_error);


        TextView notificationTitle = (TextView) loginDialog.findViewById(R.id.notification_title);
        TextView notificationText = (TextView) loginDialog.findViewById(R.id.notification_text);
        TextView dismissButton = (TextView) loginDialog.findViewById(R.id.dismiss_button);

        // setText receives the String itself, so callers pass already-resolved text rather than
        // resource ids.
        notificationTitle.setText(titleResource);
        notificationText.setText(textResource);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the final local dialog, so the tap dismisses the same
                // instance this method returns.
                loginDialog.dismiss();
            }
        });


        return loginDialog;
    }

}
