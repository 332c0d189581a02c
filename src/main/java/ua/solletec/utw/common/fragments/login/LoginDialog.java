/*
 * Builds title-less notification popups for the login screens from one layout, filling a title
 * from a string resource and a message text. Both factories stop outside taps from closing the
 * dialog and make OK just dismiss it. The registration-success variant also reveals an enter
 * button that dismisses the popup and opens the login activity with the registered email. show is
 * overridden so that calling it again while the dialog is visible does nothing.
 */
package ua.solletec.utw.common.fragments.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ua.solletec.olltv.R;
import ua.solletec.utw.common.activity.UtwLoginActivity;

public class LoginDialog extends Dialog {

    public LoginDialog(Activity activity) {
        super(activity);
    }

    public static LoginDialog createErrorPopup(final Activity activity, int title, String message) {

        final LoginDialog loginDialog = new LoginDialog(activity);
        loginDialog.setCanceledOnTouchOutside(false);
        // Android requires window features to be requested before setContentView.
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.setContentView(R.layout.login_popup_notification);

        TextView titleTextView = (TextView) loginDialog.findViewById(R.id.notification_title);
        TextView messageTextView = (TextView) loginDialog.findViewById(R.id.notification_text);
        TextView buttonOk = (TextView) loginDialog.findViewById(R.id.ok_button);

        // title is a string resource id, resolved through the activity, while message is already
        // text.
        titleTextView.setText(activity.getString(title));
        messageTextView.setText(message);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });

        return loginDialog;
    }

    @Override
    public void show() {
        // Guards against showing the same dialog twice when several failures report in a row.
        if (!isShowing()){
            super.show();
        }
    }

    public static LoginDialog createUtwRegistrationSuccessPopup(final Activity activity, int title, String message, final String email) {

        final LoginDialog loginDialog = new LoginDialog(activity);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.setContentView(R.layout.login_popup_notification);

        TextView utwRegistrationTitleTextView = (TextView) loginDialog.findViewById(R.id.notification_title);
        TextView utwRegistrationTextView = (TextView) loginDialog.findViewById(R.id.notification_text);
        TextView buttonOk = (TextView) loginDialog.findViewById(R.id.ok_button);
        TextView buttonEnter = (TextView) loginDialog.findViewById(R.id.enter_button);

        utwRegistrationTitleTextView.setText(activity.getString(title));
        utwRegistrationTextView.setText(message);

        // Only this factory makes the enter button visible; createErrorPopup never changes it.
        buttonEnter.setVisibility(View.VISIBLE);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });

        buttonEnter.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Dismissed before starting the activity so the
                                               // popup does not stay open over the next screen.
                                               loginDialog.dismiss();
                                               Intent i = new Intent(activity, UtwLoginActivity.class);
                                               // UtwLoginActivity reads this extra in
                                               // loadFragmentNoBackStack and hands it to the login
                                               // fragment as its email argument.
                                               i.putExtra("email_key", email);
                                               activity.startActivity(i);
                                           }
                                       }
        );

        return loginDialog;
    }

}
