/*
 * Builds a two-button confirmation dialog whose title and text are passed as ready strings rather
 * than resource ids. Confirming calls the caller's removeDevice callback and then closes the
 * dialog; the other button only closes it. Touches outside are ignored, and the dialog is returned
 * unshown.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ua.solletec.olltv.R;

public class ExitDialog extends SafeDialog {

    public ExitDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
    }

    public static  ExitDialog createPopup(final Context context, String titleResource,String textResource, final ICallback device) {
        final  ExitDialog deviceDeleteDialog = new  ExitDialog(context);
        deviceDeleteDialog.setCanceledOnTouchOutside(false);
        deviceDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deviceDeleteDialog.setContentView(R.layout.exit_dialog_notification);

        TextView notificationTitle = (TextView) deviceDeleteDialog.findViewById(R.id.notification_title);
        TextView notificationText = (TextView) deviceDeleteDialog.findViewById(R.id.notification_text);
        TextView okButton = (TextView) deviceDeleteDialog.findViewById(R.id.ok_button);
        TextView dismissButton = (TextView) deviceDeleteDialog.findViewById(R.id.dismiss_button);

        // titleResource and textResource are Strings here, so they are displayed as given and not
        // looked up.
        notificationTitle.setText(titleResource);
        notificationText.setText(textResource);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dialog is dismissed.
                device.removeDevice();
                deviceDeleteDialog.dismiss();
            }
        });
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceDeleteDialog.dismiss();
            }
        });
        return deviceDeleteDialog;
    }

    /**
     * Implemented by the caller with the action to run on confirmation.
     */
    public interface ICallback {
        void removeDevice();
    }
}
