/*
 * Offers three factories that build the same popup layout with a title, a text and an OK button
 * that dismisses. The factories differ only in what the text is and in the layout's details
 * button. The int-text version hides details. The string version makes details open the settings
 * screen for the device type. createVFPopup makes details hand the subscription to the solution
 * manager's upsell handler. Java picks between the two createPopup overloads by the static type of
 * the third argument.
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
import ua.solletec.olltv.manager.feature.AppFactory;

public class NotificationDialog extends SafeDialog{

    /**
     * The constructor is private, so instances only come from the factories, each of which fills
     * the layout before returning.
     */
    private NotificationDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
    }

    public static NotificationDialog createPopup(final Context context, int titleResource, int textResource) {


        final NotificationDialog notificationDialog = new NotificationDialog(context);
        notificationDialog.setCanceledOnTouchOutside(false);
        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationDialog.setContentView(R.layout.player_popup_notification);


        TextView notificationTitle = (TextView) notificationDialog.findViewById(R.id.notification_title);
        TextView notificationText = (TextView) notificationDialog.findViewById(R.id.notification_text);
        Button okButton = (Button) notificationDialog.findViewById(R.id.ok_button);

        // This factory dereferences details directly, so the layout it inflates must contain that
        // id. The other two factories tolerate its absence.
        Button details = (Button) notificationDialog.findViewById(R.id.details);
        // GONE hides the button and also frees its space, leaving OK as the only action.
        details.setVisibility(View.GONE);

        // Both ids are resolved through the passed context before being set as text.
        notificationTitle.setText(context.getString(titleResource));
        notificationText.setText(context.getString(textResource));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
            }
        });

        return notificationDialog;
    }

    public static NotificationDialog createPopup(final Context context, int titleResource, final String textResource) {


        final NotificationDialog notificationDialog = new NotificationDialog(context);
        notificationDialog.setCanceledOnTouchOutside(false);
        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationDialog.setContentView(R.layout.player_popup_notification);


        TextView notificationTitle = (TextView) notificationDialog.findViewById(R.id.notification_title);
        TextView notificationText = (TextView) notificationDialog.findViewById(R.id.notification_text);
        Button okButton = (Button) notificationDialog.findViewById(R.id.ok_button);

        notificationTitle.setText(context.getString(titleResource));
        notificationText.setText(textResource);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
            }
        });

        final Button details = (Button) notificationDialog.findViewById(R.id.details);
        // findViewById returns null when the inflated layout variant has no details view, and then
        // the popup simply offers only OK.
        if (details != null) {
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The isTablet boolean resource selects which SettingsActivity opens. Since
                    // resources can vary by device configuration, the same code launches the
                    // tablet or the phone screen.
                    if (context.getResources().getBoolean(R.bool.isTablet)) {
                        intent = new Intent(context, ua.solletec.olltv.ui.tablet.activity.SettingsActivity.class);
                    } else {
                        intent = new Intent(context, ua.solletec.olltv.ui.phone.activity.SettingsActivity.class);
                    }
                    // The settings screen is opened with a true flag under "howToConnect".
                    intent.putExtra("howToConnect", true);
                    context.startActivity(intent);
                    // The popup is dismissed after the activity is started, so it does not remain
                    // over the settings screen when the user returns.
                    notificationDialog.dismiss();
                }
            });
        }

        return notificationDialog;
    }

    /**
     * Builds the same popup as the string createPopup, but details forwards the given subscription
     * instead of opening settings. The subscription is captured as final for that listener.
     */
    public static NotificationDialog createVFPopup(final Context context, int titleResource, final String textResource, final SubscriptionEntity subscriptionEntity) {


        final NotificationDialog notificationDialog = new NotificationDialog(context);
        notificationDialog.setCanceledOnTouchOutside(false);
        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationDialog.setContentView(R.layout.player_popup_notification);


        TextView notificationTitle = (TextView) notificationDialog.findViewById(R.id.notification_title);
        TextView notificationText = (TextView) notificationDialog.findViewById(R.id.notification_text);
        Button okButton = (Button) notificationDialog.findViewById(R.id.ok_button);

        notificationTitle.setText(context.getString(titleResource));
        notificationText.setText(textResource);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
            }
        });

        final Button details = (Button) notificationDialog.findViewById(R.id.details);
        if (details != null) {
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context and subscription are passed unchanged to the solution manager
                    // obtained from AppFactory at tap time, and the popup is then dismissed.
                    AppFactory.getSolutionManager().onUpsellBunnerClicked(context,subscriptionEntity);
                    notificationDialog.dismiss();
                }
            });
        }

        return notificationDialog;
    }
}
