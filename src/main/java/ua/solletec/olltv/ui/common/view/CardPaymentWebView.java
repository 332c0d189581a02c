/*
 * Hosts a card-payment page for one subscription inside a WebView and turns its navigations into
 * app events. init configures the settings and flags whether the film id is in a stored set of
 * ids. It then installs a client that watches each URL and loads an address built from the
 * bootstrap URL, the device query string from getAuthParameters and the subscription id. Success,
 * failure and return-to-app URLs are reported through the event bus and through the
 * IOnPageChangeListener passed to init.
 */
package ua.solletec.olltv.ui.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Set;

import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.event.fabric.CollectionUseEvent;
import ua.solletec.olltv.event.fabric.SubscriptionPurchaseEvent;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.utils.SerialUtils;

public class CardPaymentWebView extends WebView {

    private final String TAG = CardPaymentWebView.class.getSimpleName();
    /**
     * These fragments are matched with contains, so each can appear anywhere in a URL, including
     * inside its query string.
     */
    private final String RETURN_TO_APP_URL = "/?returnToApp";
    private final String FINAL_CARD_URL = "stores/secure/gate/store";
    private final String GET_PARAMETER_CARD = "/portmone?";
    private final String GET_PARAMETER_SUBSC = "subs[]=";
    private final String SUCCESS_URL = "/success";
    private final String FAIL_URL = "/fail";
    /**
     * Set in init and read later by the URL client, so a success URL also posts the collection
     * event only when the film id was in the stored set.
     */
    private boolean isFromTV1000;


    public CardPaymentWebView(Context context) {
        super(context);
    }

    public CardPaymentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardPaymentWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This is the only place that loads a URL, so it must run before the view shows anything.
     * subscription must be non-null because its id ends the URL. Calling it again resets the flag
     * and replaces both clients.
     */
    public void init(final String filmId, final SubscriptionEntity subscription, final IOnPageChangeListener onPageChangeListener) {
        isFromTV1000 = false;
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(false);

        // A null or empty film id skips the lookup and leaves the flag false.
        if (filmId != null && !filmId.isEmpty()) {
            Set<String> ids = SerialUtils.getFromShared(this.getContext(), "key_shared_tv1000");
            if (ids.contains(filmId)) {
                isFromTV1000 = true;
                BusProvider.getInstance().post(new CollectionUseEvent("TV1000", "Buy"));
            }
        }

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This fires when the gateway page starts loading, not when it finishes, so the
                // listener hears of it before any content is drawn.
                if (url.contains(FINAL_CARD_URL)) {
                    onPageChangeListener.onLoadFinished();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The three checks are independent, so one URL can match several. Success and fail
                // return false and let the page keep loading; only the return-to-app case stops
                // loading and hands control back through onRedirect.
                try {
                    if (url.contains(SUCCESS_URL)) {
                        // The cache is cleared before the events are posted, so any listener that
                        // reads through CacheController while handling them misses the old
                        // entries.
                        CacheController.getInstance().clearCache();
                        BusProvider.getInstance().post(new SubscriptionPurchaseEvent(false, subscription, true, false, true));
                        BusProvider.getInstance().post(new SubscriptionStateChangeEvent());
                        if (isFromTV1000) {
                            BusProvider.getInstance().post(new CollectionUseEvent("TV1000", "Buy Success"));
                        }
                    }
                    if (url.contains(FAIL_URL)) {
                        BusProvider.getInstance().post(new SubscriptionPurchaseEvent(false, subscription, true, false, false));
                    }
                    if (url.contains(RETURN_TO_APP_URL)) {
                        onPageChangeListener.onRedirect();
                        return true;
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
                return false;
            }
        });

        setWebChromeClient(new WebChromeClient());
        // getAuthParameters ends with '&', so subs[]= follows as the next query parameter, e.g.
        // ...&component=android&subs[]=42 for subscription id 42.
        loadUrl(OllTvApplication.getBootStrap() + GET_PARAMETER_CARD + getAuthParameters() + GET_PARAMETER_SUBSC + subscription.getId());
    }

    /**
     * Builds the device query string from ApiParamsHolder values. Only the device model is
     * altered; every other value is appended as it is.
     */
    private String getAuthParameters() {
        ApiParamsHolder params = ApiParamsHolder.getHolder();
        StringBuilder stringBuilder = new StringBuilder();
        String deviceModel = params.getDeviceModel();
        // spaces in the device model are sent as '+'
        deviceModel = deviceModel.replace(' ', '+');
        stringBuilder
                .append("mac=")
                .append("")
                .append("&serial_number=")
                .append(params.getSerialNumber())
                .append("&device_type=")
                .append(params.getDeviceType())
                .append("&device_model=")
                .append(deviceModel)
                .append("&ver=")
                .append(params.getVer())
                .append("&lang=")
                .append(params.getRequestLang())
                .append("&build=")
                .append(params.getBuildVersion())
                .append("&manufacturer=")
                .append(params.getManufacture())
                .append("&component=")
                .append("android")
                .append("&");
        return stringBuilder.toString();
    }

    /**
     * Host callbacks: onLoadFinished runs when the gateway page starts loading, onRedirect when a
     * page asks to return to the app.
     */
    public interface IOnPageChangeListener {
        void onLoadFinished();

        void onRedirect();
    }

}
