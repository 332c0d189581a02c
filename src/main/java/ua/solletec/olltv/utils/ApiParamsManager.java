/*
 * Moves profile and API parameters between SharedPreferences and the process-wide ApiParamsHolder
 * singleton. restoreParams fills only those holder fields that are still null or empty, or an
 * authorization flag still false, from the matching "ProfileSettings." keys, so values already set
 * in memory win over stored ones. savePreferences writes the holder's current values back in one
 * editor batch, plus the language when the holder reports it changed. Restore reads the same keys
 * that save writes, so a key renamed in one method must be renamed in the other.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import ua.solletec.olltv.datalayer.ApiParamsHolder;

public class ApiParamsManager {

    private static final String TAG = ApiParamsManager.class.getSimpleName();

    /**
     * The update calls can run in any order, because each reads its own preference keys and sets
     * only its own holder fields.
     */
    public static void restoreParams(SharedPreferences appPreferences) {
        updateProviderInfo(appPreferences);
        updateAuthorizationStatus(appPreferences);
        updateAndroidId(appPreferences);
        updateMacAddress(appPreferences);
        updateContractNumber(appPreferences);
    }

    private static void updateMacAddress(SharedPreferences appPreferences) {
        // A Mac already in the holder is kept; the stored value, or "" when the key is absent, is
        // used only when the holder's value is null or empty.
        if (StringUtils.nullOrEmpty(ApiParamsHolder.getHolder().getMac())) {
            ApiParamsHolder.getHolder().setMac(
                    appPreferences.getString(
                            "ProfileSettings.Mac",
                            ""));
        }
    }

    private static void updateAndroidId(SharedPreferences appPreferences) {
        if (StringUtils.nullOrEmpty(ApiParamsHolder.getHolder().getAndroidId())) {
            ApiParamsHolder.getHolder().setAndroidId(appPreferences.getString(
                    "ProfileSettings.AndroidId", ""));
        }
    }

    private static void updateAuthorizationStatus(SharedPreferences appPreferences) {
        // Only a false flag is replaced, so a stored true can switch it on but a stored false
        // never turns an in-memory true off.
        if (!ApiParamsHolder.getHolder().getAuthorizationStatus()) {
            ApiParamsHolder.getHolder().setAuthorizationStatus(
                    appPreferences.getBoolean("ProfileSettings.isAuthorized", false));
        }
    }

    private static void updateProviderInfo(SharedPreferences appPreferences) {
        if (StringUtils.nullOrEmpty(ApiParamsHolder.getHolder().getProvider())) {
            ApiParamsHolder.getHolder().setProvider(
                    appPreferences.getString(
                            "ProfileSettings.Provider", ""));
        }
        // The phone has its own check, so a holder with a provider set but no phone still gets the
        // stored phone.
        if (StringUtils.nullOrEmpty(ApiParamsHolder.getHolder().getProviderPhone())) {
            ApiParamsHolder.getHolder().setProviderPhone(
                    appPreferences.getString(
                            "ProfileSettings.ProviderPhone", ""));
        }
    }

    private static void updateContractNumber(SharedPreferences appPreferences) {
        if (StringUtils.nullOrEmpty(ApiParamsHolder.getHolder().getContractNumber())) {
            ApiParamsHolder.getHolder().setContractNumber(
                    appPreferences.getString(
                            "ProfileSettings.ContractNumber", ""));
        }
    }

    /**
     * Every profile field is written whatever its value, so an empty holder value replaces the one
     * stored before.
     */
    public static void savePreferences(SharedPreferences appPreferences){
        SharedPreferences.Editor editor = appPreferences.edit();
        ApiParamsHolder params = ApiParamsHolder.getHolder();

        // The language and the IS_LANG_CHANGED flag are written only after a change; otherwise the
        // values saved earlier stay as they are.
        if (params.isLanguageChanged()) {
            editor.putString("OLLTV.Language", ApiParamsHolder.getHolder().
                    getLanguageCode());
            editor.putBoolean("IS_LANG_CHANGED", true);
        }

        Log.i(TAG, "Saved android ID: " + params.getAndroidId());
        // The android ID goes to two keys, but restoreParams reads back only
        // ProfileSettings.AndroidId.
        editor.putString("OLL_DEVICE_ANDROID_ID", params.getAndroidId());
        editor.putString("ProfileSettings.Provider", params.getProvider());
        editor.putString("ProfileSettings.ProviderPhone", params.getProviderPhone());
        editor.putBoolean("ProfileSettings.isAuthorized",
                params.getAuthorizationStatus());
        editor.putString("ProfileSettings.AndroidId", params.getAndroidId());
        editor.putString("ProfileSettings.Mac", params.getMac());
        editor.putString("ProfileSettings.ContractNumber",
                params.getContractNumber());
        // apply writes to disk asynchronously, so the caller does not block, while reads through
        // the same preferences see the new values at once.
        editor.apply();
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info of the context's WifiManager; the
     * result is returned only and not stored in the holder.
     */
    public static String getMacAddress(Context ctx){
         WifiManager wifiManager = (WifiManager)
                 ctx.getSystemService(Context.WIFI_SERVICE);
         WifiInfo wInfo = wifiManager.getConnectionInfo();
         return wInfo.getMacAddress();
    }

    /**
     * Returns a fixed version string rather than one read from the installed package.
     */
    public static String getBuildNumber() {
        return "1.0.3(142)";
    }
}
