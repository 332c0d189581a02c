/*
 * Runs a chain of callbacks in a fixed order: onCreate binds the billing service,
 * onServiceConnected asks the server for a payload, its answer starts launchPurchase, the store's
 * result arrives in onActivityResult, and getVerifiedToken decides whether the token is stored and
 * sent with notifyServer. The fields mService, mSku, mSubscriptionId and mDeveloperPayload are
 * filled along that chain, and later steps read what earlier ones set. The JUST_NOTIFY_SERVER path
 * skips the chain and sends only the stored token. The failure branches along the chain end in
 * finishWithResult, and a server refusal or network failure also registers a retry on reconnect.
 */
package ua.solletec.olltv.ui.common.activity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.InAppService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.DeveloperPayloadEntity;
import ua.solletec.olltv.entities.StatusEntity;
import ua.solletec.olltv.ui.common.Constants;
import ua.solletec.olltv.utils.ObscuredSharedPreferences;
import ua.solletec.olltv.utils.StringUtils;

/**
 * In-app purchase of the subscription through the store's billing service (API 3).
 *
 * The purchase: the server gives a developer payload for the subscription (GET /playMarket), the
 * billing service a buy intent for the subscription item with that payload; the store's own
 * screen runs the purchase and returns the purchase data. Only a purchase the billing service
 * reports as done (RESULT_OK, response code 0) whose data names our package and item, the
 * server's payload and the purchased state, with a token, is taken; its token is stored
 * (obscured) and sent to the server (POST /playMarket). When the server has it, the stored
 * token is cleared and the activity finishes with RESULT_OK; anything else finishes with
 * RESULT_CANCELED. A token the server has not accepted stays stored: BillingsUtils finds it, and
 * the application starts this activity again with JUST_NOTIFY_SERVER, which only sends it.
 *
 * Extras: "tariffID", the subscription id the server knows (the flavor's subscription item when
 * absent); "JUST_NOTIFY_SERVER".
 */
public class BillingActivity extends AppCompatActivity {

    private static final String TAG = BillingActivity.class.getSimpleName();

    public static final String JUST_NOTIFY_SERVER = "JUST_NOTIFY_SERVER";
    public static final String TARIFF_ID = "tariffID";

    private static final int BILLING_API_VERSION = 3;
    private static final String ITEM_TYPE_SUBS = "subs";
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int PURCHASE_STATE_PURCHASED = 0;
    /**
     * onActivityResult compares against this code and ignores results for any other request.
     */
    private static final int BUY_REQUEST_CODE = 1001;

    /**
     * Keys of the bundles and intents that the billing service returns.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    /**
     * Set on connect and cleared on disconnect, so launchPurchase checks it again because the
     * service may drop while the payload request is in flight.
     */
    private IInAppBillingService mService;
    /**
     * Guards onDestroy, because calling unbindService for a connection that was never bound
     * throws.
     */
    private boolean mServiceBound;
    private InAppService mInAppService;
    /**
     * The store's item that is bought.
     */
    private String mSku;
    /**
     * The subscription id the server knows, sent with the token.
     */
    private String mSubscriptionId;
    /**
     * Null until the server answers, and getVerifiedToken refuses any purchase while it is still
     * null.
     */
    private String mDeveloperPayload;

    private final ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            if (mService == null) {
                Log.e(TAG, "onServiceConnected: no billing service");
                finishWithResult(RESULT_CANCELED);
            } else {
                // The payload is requested only after the service is connected, so launchPurchase
                // normally has a service to ask for the buy intent.
                requestDeveloperPayload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity shows only a spinner for its whole life, since it finishes as soon as the
        // flow ends.
        showProgress();
        mInAppService = ServiceGenerator.createService(InAppService.class);

        // This path never binds the service and leaves mSku and mSubscriptionId null, because
        // notifyServerAboutPendingPurchase reads both values from storage.
        if (getIntent().getBooleanExtra(JUST_NOTIFY_SERVER, false)) {
            notifyServerAboutPendingPurchase();
            return;
        }

        mSku = Constants.UTW_SUBSCRIPTION_ID;
        // For example, with no tariffID extra the server is sent the same id as the store item,
        // mSku.
        mSubscriptionId = getIntent().getStringExtra(TARIFF_ID);
        if (StringUtils.nullOrEmpty(mSubscriptionId)) {
            mSubscriptionId = mSku;
        }
        bindBillingService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when bindService returned true in bindBillingService.
        if (mServiceBound) {
            unbindService(mServiceConn);
            mServiceBound = false;
        }
    }

    private void showProgress() {
        FrameLayout root = new FrameLayout(this);
        ProgressBar progressBar = new ProgressBar(this);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    private void bindBillingService() {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, which bindService requires on Android 5.0
        // and later.
        serviceIntent.setPackage("com.android.vending");
        mServiceBound = bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        if (!mServiceBound) {
            Log.e(TAG, "bindBillingService: billing service is not available");
            finishWithResult(RESULT_CANCELED);
        }
    }

    private void requestDeveloperPayload() {
        mInAppService.generateDeveloperPayload(mSubscriptionId, new Callback<DeveloperPayloadEntity>() {
            @Override
            public void success(DeveloperPayloadEntity entity, Response response) {
                Log.d(TAG, "generateDeveloperPayload: " + entity);
                // The user may have left while the request was in flight, and no store screen is
                // launched for a finishing activity.
                if (isFinishing()) {
                    return;
                }
                // A missing, not-ok or empty payload cancels the purchase before the store is
                // asked.
                if (entity != null && entity.isOk() && !StringUtils.nullOrEmpty(entity.getDeveloperPayload())) {
                    mDeveloperPayload = entity.getDeveloperPayload();
                    launchPurchase();
                } else {
                    finishWithResult(RESULT_CANCELED);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "generateDeveloperPayload failure", error);
                finishWithResult(RESULT_CANCELED);
            }
        });
    }

    private void launchPurchase() {
        if (mService == null) {
            finishWithResult(RESULT_CANCELED);
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(BILLING_API_VERSION, getPackageName(), mSku,
                    ITEM_TYPE_SUBS, mDeveloperPayload);
            // A missing bundle or code becomes -1, which fails the check below just as a store
            // error code does.
            int responseCode = buyIntentBundle != null ? buyIntentBundle.getInt(RESPONSE_CODE, -1) : -1;
            PendingIntent pendingIntent = buyIntentBundle != null
                    ? (PendingIntent) buyIntentBundle.getParcelable(BUY_INTENT) : null;
            if (responseCode != BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
                Log.e(TAG, "launchPurchase: no buy intent, response code " + responseCode);
                finishWithResult(RESULT_CANCELED);
                return;
            }
            // The store's answer comes back to onActivityResult under BUY_REQUEST_CODE.
            startIntentSenderForResult(pendingIntent.getIntentSender(), BUY_REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            Log.e(TAG, "launchPurchase: ", e);
            finishWithResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != BUY_REQUEST_CODE) {
            return;
        }
        // When the store screen returns no data, both values fall back to -1 and null, and the
        // purchase counts as not done.
        int responseCode = data != null ? data.getIntExtra(RESPONSE_CODE, -1) : -1;
        String purchaseData = data != null ? data.getStringExtra(INAPP_PURCHASE_DATA) : null;
        Log.d(TAG, "onActivityResult: resultCode = " + resultCode + ", responseCode = " + responseCode);
        String token = null;
        // The activity result, the billing response code and the presence of purchase data must
        // all agree before the data is even parsed.
        if (resultCode == RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            token = getVerifiedToken(purchaseData);
        }
        if (token == null) {
            finishWithResult(RESULT_CANCELED);
        } else {
            // The token is stored before it is sent, so it survives a failed request or a killed
            // process and can be sent again later.
            savePendingPurchase(mSubscriptionId, token);
            notifyServer(mSubscriptionId, token);
        }
    }

    /**
     * The purchase token, if the purchase data is the purchase of the item this activity asked
     * for, with the server's payload; otherwise null.
     */
    private String getVerifiedToken(String purchaseData) {
        try {
            JSONObject purchase = new JSONObject(purchaseData);
            // With null as the fallback, a missing purchaseToken gives null, and nullOrEmpty below
            // rejects it.
            String token = purchase.optString("purchaseToken", null);
            // mSku is set in onCreate before binding, so it is not null on the purchase path that
            // leads here.
            boolean isOurPurchase = getPackageName().equals(purchase.optString("packageName"))
                    && mSku.equals(purchase.optString("productId"))
                    && mDeveloperPayload != null
                    && mDeveloperPayload.equals(purchase.optString("developerPayload"))
                    && purchase.optInt("purchaseState", -1) == PURCHASE_STATE_PURCHASED;
            if (isOurPurchase && !StringUtils.nullOrEmpty(token)) {
                return token;
            }
            Log.e(TAG, "getVerifiedToken: the purchase data don't match the requested purchase");
        } catch (JSONException e) {
            Log.e(TAG, "getVerifiedToken: can't parse the purchase data", e);
        }
        return null;
    }

    private void notifyServerAboutPendingPurchase() {
        SharedPreferences prefs = getPurchasePreferences();
        // Both values default to empty, so a missing token or id finishes with RESULT_CANCELED
        // without a request.
        String token = prefs.getString(Constants.PURCHASE_TOKEN, "");
        String subscriptionId = prefs.getString(Constants.PURCHASED_SUBSCRIPTION_ID, "");
        if (StringUtils.nullOrEmpty(token) || StringUtils.nullOrEmpty(subscriptionId)) {
            finishWithResult(RESULT_CANCELED);
        } else {
            notifyServer(subscriptionId, token);
        }
    }

    private void notifyServer(String subscriptionId, String token) {
        mInAppService.notifyServer(subscriptionId, token, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The answer is a status: one that is not ok keeps the purchase, as a failure does.
                Gson gson = new Gson();
                // Retrofit hands over the body as a generic object, so it is turned back into a
                // JSON tree and read again as a StatusEntity.
                StatusEntity status = gson.fromJson(gson.toJsonTree(o), StatusEntity.class);
                if (status == null || !status.isOk()) {
                    Log.e(TAG, "notifyServer: refused (" + status + "), the purchase is sent again on reconnect");
                    // The stored token is not cleared here, which keeps it for the next attempt.
                    sendAgainOnReconnect();
                    return;
                }
                Log.d(TAG, "notifyServer: the server has the purchase");
                // The token is cleared only after the server has accepted it, so it is not sent a
                // second time.
                clearPendingPurchase();
                finishWithResult(RESULT_OK);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "notifyServer: failure, the purchase is sent again on reconnect", error);
                sendAgainOnReconnect();
            }
        });
    }

    private void sendAgainOnReconnect() {
        // Whether this is a fresh purchase or a resend, the caller sees RESULT_CANCELED until the
        // server accepts the token.
        OllTvApplication.registerConnectivityListenerFotNotifiyingServerAboutPurchase();
        finishWithResult(RESULT_CANCELED);
    }

    private SharedPreferences getPurchasePreferences() {
        // Each call wraps the same private preferences file, so values saved on the purchase path
        // are read back on the JUST_NOTIFY_SERVER path.
        return new ObscuredSharedPreferences(this,
                getSharedPreferences(Constants.OBFUSCATED_SHARED_REFS, Context.MODE_PRIVATE));
    }

    private void savePendingPurchase(String subscriptionId, String token) {
        // commit, not apply: the token must be on disk before the request leaves.
        getPurchasePreferences().edit()
                .putString(Constants.PURCHASE_TOKEN, token)
                .putString(Constants.PURCHASED_SUBSCRIPTION_ID, subscriptionId)
                .commit();
    }

    private void clearPendingPurchase() {
        // Both keys are removed together, so notifyServerAboutPendingPurchase never finds a token
        // without its subscription id.
        getPurchasePreferences().edit()
                .remove(Constants.PURCHASE_TOKEN)
                .remove(Constants.PURCHASED_SUBSCRIPTION_ID)
                .commit();
    }

    private void finishWithResult(int resultCode) {
        // The result is set before finish, so the activity that started this one receives it.
        setResult(resultCode);
        finish();
    }
}
