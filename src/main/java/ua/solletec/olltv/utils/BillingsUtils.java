/*
 * Wraps two billing tasks: an asynchronous query of subscription details from the in-app billing
 * service, with the result passed to a BillingCallback, and a check of two stored purchase values
 * in preferences read through ObscuredSharedPreferences.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class BillingsUtils {

    private static final String TAG = "BillingsUtils";

    public interface BillingCallback {
        public void onResponse(Bundle response);
    }

    /**
     * Inside doInBackground, the item ids come from the captured varargs ids; the params handed
     * over by execute are not read.
     */
    public static void queryItems(final IInAppBillingService mService, final String packageName,
          final BillingCallback callback, final String... ids)
    {

        new AsyncTask<String, Void, Bundle>() {

            @Override
            protected Bundle doInBackground(String... params) {
                ArrayList<String> skuList = new ArrayList<>();
                for (String id : ids)
                    skuList.add(id);
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                Bundle skuDetails = null;
                try {
                    // Asks billing API version 3 for details of the listed subscription items; on
                    // a RemoteException the error is logged and null is returned.
                    skuDetails = mService.getSkuDetails(3, packageName, "subs",
                            querySkus);
                }catch (RemoteException e) {
                    Log.e(TAG, "doInBackground: ", e);
                }
                return skuDetails;
            }

            @Override
            protected void onPostExecute(Bundle bundle) {
                super.onPostExecute(bundle);
                // onPostExecute runs on the main thread, and the callback fires only for a
                // non-null bundle, so a failed call produces no callback at all.
                if (bundle != null)
                    callback.onResponse(bundle);
            }
        }.execute(ids);
    }

    public static boolean checkIsPurchaseNotSent(Context context){
        SharedPreferences prefs = new ObscuredSharedPreferences(
                context, context.getSharedPreferences("OBFUSCATED_SHARED_PREFSutw",
                Context.MODE_PRIVATE));

        String purchaseToken = prefs.getString("SHP_PURCHASE_TOKEN", "");
        String subscriptionToPurchaseId = prefs.getString("SHP_PURCHASED_SUBSCRIPTION_ID", "");
        // True only when both the token and the subscription id are stored and non-empty; a
        // missing key reads as "" and gives false.
        return !purchaseToken.equals("") && !subscriptionToPurchaseId.equals("");
    }
}
