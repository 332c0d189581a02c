/*
 * Shows a backend error notice with a Close and a Report button, and keeps a static reference to
 * the latest instance for other code to look up. getErrorDialog creates the dialog with the failed
 * request. The constructor inflates the layout, injects the views and sets fixed texts. Report
 * builds an email intent whose body is built from the failed request, and Close cancels the
 * dialog.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ua.solletec.olltv.R;
import ua.solletec.olltv.event.RequestFailed;
import ua.solletec.olltv.utils.ErrorNotificationUtils;

/**
 * Error dialog that simply shows the error explicitly and lets the user send a report
 */

public class ExplicitErrorDialog extends SafeDialog {
    private static final String TAG = ExplicitErrorDialog.class.getSimpleName();

    @InjectView(R.id.right_button)
    TextView mCloseButton;

    @InjectView(R.id.left_button)
    TextView mReportButton;

    @InjectView(R.id.notification_text)
    TextView mNotificationText;

    /**
     * Failed request whose details are turned into the report email body.
     */
    private RequestFailed mRequestFailed;
    /**
     * Holds the most recently created dialog. Each getErrorDialog call replaces it,
     * and it is cleared when that dialog is dismissed.
     */
    private static ExplicitErrorDialog sExplicitErrorDialog;

    @Nullable
    public static ExplicitErrorDialog getErrorDialog(Context ctx, RequestFailed requestFailed) {
        Log.d(TAG, "getErrorDialog() called with: " + "ctx = [" + ctx + "], requestFailed = [" + requestFailed + "]");
        // Replaces any earlier instance without dismissing it. When that earlier dialog stops, its
        // onStop sees it is no longer current and leaves the field alone.
        sExplicitErrorDialog = new ExplicitErrorDialog(ctx, requestFailed);
        return sExplicitErrorDialog;
    }

    /**
     * Returns the dialog from the last getErrorDialog call, or null if there has been none
     * or it has been dismissed.
     */
    public static ExplicitErrorDialog getExplicitErrorDialog() {
        Log.d(TAG, "getErrorDialog() called with: ");
        return sExplicitErrorDialog;
    }

    private ExplicitErrorDialog(Context ctx, RequestFailed requestFailed) {
        super(ctx, R.style.Theme_ApplicationDialogTheme);
        mRequestFailed = requestFailed;
        // requestWindowFeature must precede setContentView, and ButterKnife.inject must follow it
        // so the injected ids exist in the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_dialog_backend_error);
        ButterKnife.inject(this);

        mCloseButton.setText(R.string.close);
        mReportButton.setText(R.string.dialog_backend_error_report);
        // The message is always the socket error text, whatever the failed request holds.
        mNotificationText.setText(R.string.socket_error_text);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The identity check keeps a newer dialog's reference when an older one stops.
        if (sExplicitErrorDialog == this) {
            sExplicitErrorDialog = null;
        }
    }

    @OnClick({R.id.right_button, R.id.left_button})
    public void onClick(View view) {
        switch (view.getId()) {
            // The left button sends the report and the right button closes the dialog.
            case R.id.left_button:
                sendReport();
                break;
            case R.id.right_button:
                // cancel rather than dismiss, so any cancel listener set by the caller also runs.
                cancel();
                break;
        }
    }

    private void sendReport() {
        Intent email = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with mailto: data limits the handlers to email apps.
        email.setData(Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"error.report@mail.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Android error");
        email.putExtra(Intent.EXTRA_TEXT, ErrorNotificationUtils.buildErrorMessage(getContext(), mRequestFailed));
        // Needed when the dialog's context is not an Activity, since starting an activity from
        // another context requires a new task.
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no email app installed, nothing is started and the user gets no feedback.
        if (email.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(email);
        }

    }
}
