/*
 * Shows a non-titled dialog with a fixed socket-error text and keeps a static reference to the
 * most recently created instance. Callers build it with getErrorDialog and can fetch it later with
 * getImplicitErrorDialog. onStop clears the reference once that instance goes away. Tapping close
 * cancels the dialog and then mails the error message passed at creation. The mail is sent from an
 * AsyncTask, so the UI thread never waits on it and a failure is only logged.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ua.solletec.olltv.R;
import ua.solletec.olltv.utils.EmailSender;

public class ImplicitErrorDialog extends SafeDialog {

    private static final String TAG = ImplicitErrorDialog.class.getSimpleName();

    private static ImplicitErrorDialog sImplicitErrorDialog;

    private String mErrorMessage;

    @InjectView(R.id.close_button)
    TextView mCloseButton;

    @InjectView(R.id.notification_text)
    TextView mNotificationText;

    @Nullable
    public static ImplicitErrorDialog getErrorDialog(Context ctx, String errorMessage){
        Log.d(TAG,"getErrorDialog() called with: " + "ctx = [" + ctx + "], errorMessage = [" + errorMessage + "]");

        // Each call replaces the static instance, so getImplicitErrorDialog returns only the
        // latest dialog, or null before the first call and once that dialog is dismissed.
        sImplicitErrorDialog = new ImplicitErrorDialog(ctx, errorMessage);
        return sImplicitErrorDialog;
    }
    public static ImplicitErrorDialog getImplicitErrorDialog(){
        Log.d(TAG,"getErrorDialog() called with: ");
        return sImplicitErrorDialog;
    }


    private ImplicitErrorDialog(Context ctx, String errorMessage) {
        super(ctx, R.style.Theme_ApplicationDialogTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_dialog_backend_error_implicit);

        // Injection has to follow setContentView, because the views are looked up inside the
        // content just set. Calling it earlier would fail before mCloseButton and
        // mNotificationText could be assigned.
        ButterKnife.inject(this);
        mCloseButton.setText(R.string.close);
        mNotificationText.setText(R.string.socket_error_text);
        // The message is never displayed; it is kept only as the body of the report sent on close.
        mErrorMessage = errorMessage;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Compares identity so that an older dialog stopping after a newer one was created leaves
        // the newer reference in place.
        if (sImplicitErrorDialog == this) {
            sImplicitErrorDialog = null;
        }
    }



    @OnClick(R.id.close_button)
    public void onClick(View view) {
        // The dialog is cancelled first, so the report is sent after it has left the screen and
        // does not hold it open.
        cancel();
        sendReport();
    }

    private void sendReport() {
        final EmailSender gmailSender = new EmailSender("sender@mail.example ", "");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {

                    gmailSender.sendMail("Android error", mErrorMessage, "sender@mail.example ", "errors@mail.example");

                } catch (Exception e) {
                    Log.e(TAG, "notify: ", e);
                }
                return null;
            }
        }.execute();
    }
}
