package ua.solletec.olltv.event.fabric;

import ua.solletec.olltv.entities.SubscriptionEntity;

/**
 * Analytics event for a subscription purchase step: a buy button in the pop-up (which may send an
 * unauthorised user to log in) or a purchase made in the browser, with its outcome.
 */
public class SubscriptionPurchaseEvent {

    private final boolean mPopUpBuyButtonClicked;
    private final SubscriptionEntity mSubscription;
    private final boolean mBrowserBuyButtonClicked;
    private final boolean mRedirectToLogin;
    private final boolean mBrowserPurchaseSuccess;

    public SubscriptionPurchaseEvent(boolean popUpBuyButtonClicked, SubscriptionEntity subscription,
                                     boolean browserBuyButtonClicked, boolean redirectToLogin,
                                     boolean browserPurchaseSuccess) {
        mPopUpBuyButtonClicked = popUpBuyButtonClicked;
        mSubscription = subscription;
        mBrowserBuyButtonClicked = browserBuyButtonClicked;
        mRedirectToLogin = redirectToLogin;
        mBrowserPurchaseSuccess = browserPurchaseSuccess;
    }

    public boolean isPopUpBuyButtonClicked() {
        return mPopUpBuyButtonClicked;
    }

    public SubscriptionEntity getSubscription() {
        return mSubscription;
    }

    public boolean isBrowserBuyButtonClicked() {
        return mBrowserBuyButtonClicked;
    }

    public boolean isRedirectToLogin() {
        return mRedirectToLogin;
    }

    public boolean isBrowserPurchaseSuccess() {
        return mBrowserPurchaseSuccess;
    }
}
