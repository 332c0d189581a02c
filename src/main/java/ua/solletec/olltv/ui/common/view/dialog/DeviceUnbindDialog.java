/*
 * Builds a one-button notice saying the device will be unbound, and runs the caller's unbindDevice
 * callback when the notice is acknowledged. The OK button and the Back key both close the dialog
 * first and then call the callback, so leaving by Back still unbinds. The factory returns a
 * DeviceDeleteDialog instance loaded with a different layout, and this class's own constructor is
 * not used by it.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ua.solletec.olltv.R;

public class DeviceUnbindDialog extends SafeDialog {

    public DeviceUnbindDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
    }

    /**
     * Only the title comes from the caller; the body is always the fixed unbind string. The dialog
     * is returned unshown.
     */
    public static DeviceDeleteDialog createPopup(final Context context, int titleResource, final ICallback device) {
        final DeviceDeleteDialog deviceDeleteDialog = new DeviceDeleteDialog(context);
        deviceDeleteDialog.setCanceledOnTouchOutside(false);
        deviceDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deviceDeleteDialog.setContentView(R.layout.device_dialog_unbind_notification);

        TextView notificationTitle = (TextView) deviceDeleteDialog.findViewById(R.id.notification_title);
        TextView notificationText = (TextView) deviceDeleteDialog.findViewById(R.id.notification_text);
        TextView okButton = (TextView) deviceDeleteDialog.findViewById(R.id.ok_button);

        notificationTitle.setText(context.getString(titleResource));
        notificationText.setText(R.string.device_alert_dialog_unbind_device);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog only if it is still on screen, then runs the callback either
                // way.
                if (deviceDeleteDialog.isShowing()) {
                    deviceDeleteDialog.dismiss();
                }

                device.unbindDevice();

            }
        });

        deviceDeleteDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back replaces the dialog's default cancel handling: the dialog is closed here
                // and the callback runs, just as with the OK button.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (deviceDeleteDialog.isShowing()) {
                        deviceDeleteDialog.dismiss();
                    }
                    device.unbindDevice();
                }
                // Only Back is consumed; other keys reach the dialog, so its button can be
                // focused and pressed.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return deviceDeleteDialog;
    }

    /**
     * Implemented by the caller to carry out the unbinding.
     */
    public interface ICallback {
        void unbindDevice();
    }
}
