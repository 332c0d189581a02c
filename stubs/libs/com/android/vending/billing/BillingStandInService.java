/*
 * Stand-in for Google Play's in-app billing service, written from this app's calls: the service
 * the app's bindService("com.android.vending.billing.InAppBillingService.BIND") reaches here. It
 * answers unpaid: its catalogue is empty, so it sells nothing, and it holds no purchase.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BillingStandInService extends Service {

    public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";

    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    /**
     * Product id to its details (JSON) for what is on sale: nothing.
     */
    private final Map<String, String> mCatalogue = Collections.emptyMap();
    /**
     * Purchases held (product id, purchase data, signature): none.
     */
    private final List<String[]> mPurchases = Collections.emptyList();

    private final IInAppBillingService.Stub mBinder = new IInAppBillingService.Stub() {

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            ArrayList<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
            if (ids != null) {
                for (String id : ids) {
                    if (mCatalogue.containsKey(id)) {
                        details.add(mCatalogue.get(id));
                    }
                }
            }
            Bundle answer = answer(BILLING_RESPONSE_RESULT_OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // Only a product in the catalogue could be bought, and it is empty.
            return answer(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            for (String[] purchase : mPurchases) {
                items.add(purchase[0]);
                data.add(purchase[1]);
                signatures.add(purchase[2]);
            }
            Bundle answer = answer(BILLING_RESPONSE_RESULT_OK);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return answer;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private static Bundle answer(int responseCode) {
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, responseCode);
        return answer;
    }
}
