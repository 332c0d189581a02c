/*
 * Builds an upsell popup on the player notification layout. UpsellUtils fills the title and text
 * from the tariff and content type. OK is relabeled to the "later" string and only dismisses.
 * Details, when the layout has it, opens the phone SettingsActivity with the "howToConnect" flag.
 * Unlike NotificationDialog, it does not choose a tablet screen by resource.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.phone.activity.SettingsActivity;
import ua.solletec.olltv.utils.UpsellUtils;

public class UpsellDialog extends SafeDialog{

    /**
     * The constructor is private, so the popup is only obtained fully configured from createPopup.
     */
    private UpsellDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
    }

    public static UpsellDialog createPopup(final Context context, final SubscriptionEntity tariff, ContentType contentType) {


        final UpsellDialog notificationDialog = new UpsellDialog(context);
        notificationDialog.setCanceledOnTouchOutside(false);
        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationDialog.setContentView(R.layout.player_popup_notification);


        TextView notificationTitle = (TextView) notificationDialog.findViewById(R.id.notification_title);
        TextView notificationText = (TextView) notificationDialog.findViewById(R.id.notification_text);
        Button okButton = (Button) notificationDialog.findViewById(R.id.ok_button);

        // The title and text are set only by this helper, and the context is passed so it can
        // resolve strings.
        UpsellUtils.setUpsellMessages(notificationTitle, notificationText, tariff, contentType, context);
        // The label is replaced after the layout is inflated, overriding whatever text the shared
        // layout gives this button.
        okButton.setText(context.getResources().getString(R.string.later));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
            }
        });

        final Button details = (Button) notificationDialog.findViewById(R.id.details);
        // findViewById returns null if this layout variant lacks details, and the popup then
        // offers only "later".
        if (details != null) {
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;

                    // The imported SettingsActivity is the phone one, so this screen is opened on
                    // every device type.
                    intent = new Intent(context, SettingsActivity.class);

                    intent.putExtra("howToConnect", true);
                    context.startActivity(intent);
                    // The popup is dismissed after the activity is started, so it is gone when the
                    // user returns.
                    notificationDialog.dismiss();
                }
            });
        }

        return notificationDialog;
    }
}
