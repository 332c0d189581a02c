package ua.solletec.olltv.ui.common.view.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import ua.solletec.olltv.R;

/**
 * Shown by the splash screen when Google Play services are missing or outdated: the app can't
 * go on without them. The install button opens their store page; either button, or back, closes
 * the splash screen.
 */
public class PlayServicesAreRequiredPopup extends SafeDialog {

    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public PlayServicesAreRequiredPopup(final Activity activity) {
        super(activity, R.style.Theme_ApplicationDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_play_services);

        findViewById(R.id.play_services_install_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(activity);
                dismiss();
                activity.finish();
            }
        });
        findViewById(R.id.play_services_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
    }

    private static void openStorePage(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + PLAY_SERVICES_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            // No store app: the store's web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + PLAY_SERVICES_PACKAGE)));
        }
    }
}
