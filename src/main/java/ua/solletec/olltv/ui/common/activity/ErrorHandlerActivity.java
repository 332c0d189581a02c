package ua.solletec.olltv.ui.common.activity;

import android.support.v7.app.AppCompatActivity;

import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.ui.common.view.dialog.ExplicitErrorDialog;
import ua.solletec.olltv.ui.common.view.dialog.ImplicitErrorDialog;
import ua.solletec.olltv.ui.common.view.dialog.SafeDialog;

/**
 * Base of the screens that show the app's request errors. The application hears every failed
 * request on the bus and lets ErrorNotificationUtils show its error dialog on the current
 * activity, so this activity makes itself current whenever it comes to the front, and closes the
 * error dialogs that belong to it when it goes away.
 */
public abstract class ErrorHandlerActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        OllTvApplication.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        dismissOwnDialog(ExplicitErrorDialog.getExplicitErrorDialog());
        dismissOwnDialog(ImplicitErrorDialog.getImplicitErrorDialog());
        super.onDestroy();
    }

    private void dismissOwnDialog(SafeDialog dialog) {
        if (dialog != null && dialog.getRawContext() == this && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
