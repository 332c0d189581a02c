/*
 * A chain step that passes or fails at once, based on SubscriptionManager's subscription check for
 * the context and media item. A failure ends TuneChecker's chain without notifying the caller.
 */
package ua.solletec.olltv.player.controller.checker.chains;

import android.content.Context;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;

public class PaymentCheck implements ITuneCheck {

    private SubscriptionManager mSubscriptionManager;

    public PaymentCheck() {
        mSubscriptionManager = new SubscriptionManager();
    }

    @Override
    public void execute(MediaEntity mediaEntity, Context context, ChainCheckListener listener) {
        if (mSubscriptionManager.passSubscriptionCheck(context, mediaEntity)) {
            listener.onCheckPassed();
        } else {
            listener.onCheckFailed();
        }
    }
}
