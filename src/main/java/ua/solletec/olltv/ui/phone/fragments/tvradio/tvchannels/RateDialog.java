/*
 * Builds the rating dialog through createPopup, which wires three buttons. Two of them call
 * stopAsking, which stores AppRater.CANCEL_KEY as true in a private preferences file. "Rate now"
 * also opens the store page for this app's own package. It tries the store app first and falls
 * back to the store's web page when no activity handles the market link.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.view.dialog.SafeDialog;
import ua.solletec.olltv.utils.AppRater;

/**
 * Asks the user to rate the app (AppRater shows it every fifth launch). "Rate now" opens the
 * app's store page and "No, thanks" both stop the asking for good; "Later" only closes it, so
 * the launch count starts again.
 */
public class RateDialog extends SafeDialog {

    private RateDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
    }

    public static RateDialog createPopup(final Context context) {
        final RateDialog rateDialog = new RateDialog(context);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setCanceledOnTouchOutside(true);
        rateDialog.setContentView(R.layout.dialog_rate);

        rateDialog.findViewById(R.id.rate_now_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the store is opened, so it is kept even if starting the
                // store activity throws.
                stopAsking(context);
                openStorePage(context);
                rateDialog.dismiss();
            }
        });
        rateDialog.findViewById(R.id.rate_later_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the preferences untouched.
                rateDialog.dismiss();
            }
        });
        rateDialog.findViewById(R.id.rate_never_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAsking(context);
                rateDialog.dismiss();
            }
        });
        return rateDialog;
    }

    private static void stopAsking(Context context) {
        // apply writes the preference in the background, so the click handler does not wait on
        // disk.
        context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE).edit()
                .putBoolean(AppRater.CANCEL_KEY, true)
                .apply();
    }

    private static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // The context may be any Context, not only an Activity, and starting an activity from
        // outside an activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }
}
