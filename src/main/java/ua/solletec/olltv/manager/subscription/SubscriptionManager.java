/*
 * Decides whether a media item may play and, when it may not, shows a way to buy access: either
 * the in-app subscription flow or a dialog built from the subscription's upsell text. The first
 * method returns true only for a null or free item, and every other path shows UI and returns
 * false. The second method skips the free check and always returns false. Flags from the feature
 * manager choose the in-app flow, whether a contact phone is appended, and which dialog type
 * appears.
 */
package ua.solletec.olltv.manager.subscription;

import android.content.Context;
import android.util.Log;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.view.dialog.NotificationDialog;
import ua.solletec.olltv.ui.common.view.dialog.SubscriptionPurchaseDialog;
import ua.solletec.olltv.utils.LanguageController;
import ua.solletec.olltv.utils.StringUtils;
import ua.solletec.olltv.utils.UpsellUtils;

public class SubscriptionManager {
    private static final String TAG         = "SubscriptionManager";

    private static final String flavor = "utw";

    /**
     * Returns true when playback may go ahead; false means an upsell UI has already been shown.
     */
    public boolean passSubscriptionCheck(final Context context, final MediaEntity mediaEntity) {
        Log.d(TAG, "passSubscriptionCheck() called with: " + "context = [" + context + "], item = [" + mediaEntity + "]");
        if (mediaEntity != null && !mediaEntity.isFree()) {
            // The saved language is applied before any getString call, so the title and message
            // come out in the user's chosen locale.
            LanguageController.configureLanguage(context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE), context.getResources());
            // The in-app branch only passes the item's subscription, which may be null, to the
            // solution manager and builds no message here.
            if (AppFactory.getFeatureManager().hasInappSubs()) {
                AppFactory.getSolutionManager().onUpsellBunnerClicked(context,mediaEntity.getSubscription());
            } else {
                // The title starts as the greeting and switches to empty_upsell_string when no
                // subscription name is known.
                int title = R.string.dear_user;
                SubscriptionEntity subscriptionEntity;
                StringBuilder message = new StringBuilder();
                subscriptionEntity = mediaEntity.getSubscription();
                // Fallback order is the item's own subscription, then the default from the feature
                // manager, then a blank entity. In both fallback cases the item's id is written
                // onto it, so an id of "42" gives setId(42). A non-numeric id makes
                // Integer.parseInt throw NumberFormatException, which is not caught here.
                if (null == subscriptionEntity) {
                    subscriptionEntity = AppFactory.getFeatureManager().getDefaultSubscription();
                    if (null == subscriptionEntity) {
                        subscriptionEntity = new SubscriptionEntity();
                    }
                    if (mediaEntity.getId() != null && !mediaEntity.getId().isEmpty()) {
                        subscriptionEntity.setId(Integer.parseInt(mediaEntity.getId()));
                    }
                }
                // Premium items always get the fixed premium message, whatever the subscription
                // name is.
                if((mediaEntity.isPremium())){
                    message.append(context.getString(R.string.upsell_message_premium));
                } else {
                    if (!StringUtils.nullOrEmpty(subscriptionEntity.getName())) {
                        message.append(UpsellUtils.getUpsellMessage(subscriptionEntity, null, context));
                    } else {
                        title = R.string.empty_upsell_string;
                    }
                }

                // The contact block goes after the upsell text as the call-us string, a newline,
                // and then the provider phone.
                if (AppFactory.getFeatureManager().needToShowContacstInUpsells()) {
                    message.append(context.getString(R.string.default_upsell_string_call_us))
                            .append("\n").append(ApiParamsHolder.getHolder().getProviderPhone());
                }
                // The purchase dialog also receives the authorization status and the item id, so a
                // purchase can target this item. The notification popup gets neither.
                if (AppFactory.getFeatureManager().cardSubscrPurchaseEnable()) {
                    SubscriptionPurchaseDialog popup = SubscriptionPurchaseDialog.createSubscrPurchase(context, title, message.toString(),
                            subscriptionEntity, ApiParamsHolder.getHolder().getAuthorizationStatus(), mediaEntity.getId());
                    popup.show();
                } else {
                    NotificationDialog popup = NotificationDialog.createVFPopup(context, title, message.toString(), subscriptionEntity);
                    popup.show();
                }
            }
            // False for every non-free item, whichever UI was chosen above.
            return false;
        } else return true;
    }

    /**
     * Used when the subscription is already known. filmId reaches only the purchase dialog, and
     * the return value is always false.
     */
    public boolean passSubscriptionCheck(final Context context, final SubscriptionEntity mediaEntity, String filmId) {
        LanguageController.configureLanguage(context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE), context.getResources());
        if (AppFactory.getFeatureManager().hasInappSubs()) {
            AppFactory.getSolutionManager().onUpsellBunnerClicked(context,mediaEntity);
        } else {
            int title = R.string.dear_user;
            SubscriptionEntity subscriptionEntity;
            StringBuilder message = new StringBuilder();
            subscriptionEntity = mediaEntity;
            // Only the feature manager default is tried here: no blank entity is created and no id
            // is copied.
            if (null == subscriptionEntity) {
                subscriptionEntity = AppFactory.getFeatureManager().getDefaultSubscription();
            }

            if (!StringUtils.nullOrEmpty(subscriptionEntity.getName())) {
                message.append(UpsellUtils.getUpsellMessage(subscriptionEntity, null, context));
            } else {
                title = R.string.empty_upsell_string;
            }
            if (AppFactory.getFeatureManager().needToShowContacstInUpsells()) {
                message.append(context.getString(R.string.default_upsell_string_call_us))
                        .append("\n").append(ApiParamsHolder.getHolder().getProviderPhone());
            }
            if (AppFactory.getFeatureManager().cardSubscrPurchaseEnable()) {
                SubscriptionPurchaseDialog popup = SubscriptionPurchaseDialog.createSubscrPurchase(context, title, message.toString(),
                        subscriptionEntity, ApiParamsHolder.getHolder().getAuthorizationStatus(),filmId);
                popup.show();
            } else {
                NotificationDialog popup = NotificationDialog.createVFPopup(context, title, message.toString(), subscriptionEntity);
                popup.show();
            }
        }
        return false;
    }
}
