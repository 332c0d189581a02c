/*
 * Builds a popup that offers a subscription purchase, or asks the user to log in first. The app's
 * language setting is applied before inflating, so the layout and button labels use it. The OK
 * label and behaviour depend on isAuthorized. When authorized with a valid subscription, OK posts
 * a purchase event and opens the card purchase screen with the film id and subscription. When
 * unauthorized, OK posts an event and opens login. Both buttons always dismiss.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.event.fabric.SubscriptionPurchaseEvent;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.activity.OllLoginActivity;
import ua.solletec.olltv.ui.common.activity.SubscrPurchaseCardActivity;
import ua.solletec.olltv.utils.LanguageController;

public class SubscriptionPurchaseDialog extends SafeDialog{

    private SubscriptionPurchaseDialog(Context context) {
        super(context, R.style.Theme_ApplicationDialogTheme);
    }

    public static SubscriptionPurchaseDialog createSubscrPurchase(
            final Context context,
            int titleResource,
            final String textResource,
            final SubscriptionEntity subscriptionEntity,
            final boolean isAuthorized,
            final String filmId) {

        // Must run before setContentView and the getString calls, since it reconfigures the
        // resources they read from.
        LanguageController.configureLanguage(context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE), context.getResources());

        final SubscriptionPurchaseDialog popup = new SubscriptionPurchaseDialog(context);
        // No window features are requested here, so the theme alone decides whether a title area
        // appears.
        popup.setContentView(R.layout.subscription_purchase_popup);

        TextView dismissButton = (TextView) popup.findViewById(R.id.dismiss_button);
        TextView okButton = (TextView) popup.findViewById(R.id.ok_button);

        if(!isAuthorized) {
            okButton.setText(context.getResources().getString(R.string.welcome_screen_enter));
        }else{
            okButton.setText(context.getResources().getString(R.string.card_buy));
        }

        TextView tvTitle = (TextView) popup.findViewById(R.id.tvTitle);
        TextView tvText = (TextView) popup.findViewById(R.id.tvText);

        tvTitle.setText(titleResource);
        tvText.setText(textResource);

        dismissButton.setText(context.getResources().getString(R.string.later));

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isAuthorized) {
                    // A null subscription or an id of 0 means nothing to buy. In that case OK only
                    // dismisses, with no event and no screen change.
                    if (subscriptionEntity != null && subscriptionEntity.getId() != 0) {
                        // The event is posted to the bus before the activity starts. This call and
                        // the unauthorized one differ only in the fourth constructor flag.
                        BusProvider.getInstance().post(new SubscriptionPurchaseEvent(true, subscriptionEntity, false, false,false));

                        Intent intent = new Intent(context, SubscrPurchaseCardActivity.class);
                        intent.putExtra("extra_card_purchase_film_id", filmId);
                        intent.putExtra("extra_card_purchase", subscriptionEntity);
                        context.startActivity(intent);
                    }
                } else {
                    // The subscription is posted as given here, even when it is null, and the app
                    // then goes to login instead of purchase.
                    BusProvider.getInstance().post(new SubscriptionPurchaseEvent(true, subscriptionEntity, false, true,false));
                    Intent intent = new Intent(context, OllLoginActivity.class);
                    context.startActivity(intent);
                }

                // Reached on every branch, so the popup closes whether or not a screen was
                // launched.
                popup.dismiss();

            }
        });

        return popup;
    }

}
