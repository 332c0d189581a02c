/*
 * Builds a confirmation dialog with a title and text taken from string resources and two buttons.
 * Confirming calls the caller's removeDevice callback and then closes the dialog; the other button
 * only closes it. Touches outside do not close it.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ua.solletec.olltv.R;

public class DeviceDeleteDialog extends SafeDialog {

    public DeviceDeleteDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
    }

    /**
     * The returned dialog is configured but not shown, so the caller must call show. titleResource
     * and textResource must be string resource ids.
     */
    public static DeviceDeleteDialog createPopup(final Context context, int titleResource,int textResource, final ICallback device) {
        final DeviceDeleteDialog deviceDeleteDialog = new DeviceDeleteDialog(context);
        deviceDeleteDialog.setCanceledOnTouchOutside(false);
        deviceDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deviceDeleteDialog.setContentView(R.layout.device_dialog_notification);

        TextView notificationTitle = (TextView) deviceDeleteDialog.findViewById(R.id.notification_title);
        TextView notificationText = (TextView) deviceDeleteDialog.findViewById(R.id.notification_text);
        TextView okButton = (TextView) deviceDeleteDialog.findViewById(R.id.ok_button);
        TextView dismissButton = (TextView) deviceDeleteDialog.findViewById(R.id.dismiss_button);

        notificationTitle.setText(context.getString(titleResource));
        notificationText.setText(context.getString(textResource));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog is still on screen.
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
     * Implemented by the caller to perform the removal; invoked once for each press of the confirm
     * button.
     */
    public interface ICallback {
        void removeDevice();
    }
}
