/*
 * Holds, in one lazily created shared instance, the device and session values sent with API
 * requests: MAC, Android ID, protocol version, language, provider, provider phone, authorization
 * status and contract number. Other code fills it through the setters. The getters either return
 * the stored value or derive one on each call, such as the device type from the current UI mode
 * and the request language from the stored code. ApiUtils.getBuilder reads these getters to
 * prefill every GeneralRequestBuilder, so values must be set before a builder is made for them to
 * reach a request.
 */
package ua.solletec.olltv.datalayer;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.manager.feature.AppFactory;

/**
 * DTO type class for most using parameters of OLL.tv API.
 */
public class ApiParamsHolder {


    public static final String DEFAULT_PROVIDER = "digitalscreens";
    public static final String LANG = "OLLTV.Language";
    public static final String IS_LANG_CHANGED = "IS_LANG_CHANGED";
    public static final String UKRAINIAN_CODE_OLL_TV = "ua";
    public static final String UKRAINIAN_CODE = "uk";
    public static final String ENGLISH_CODE = "en";
    public static final String RUSSIAN_CODE = "ru";
    public static final String ANDROID_ID = "OLL_DEVICE_ANDROID_ID";
    private static final String DEFAULT_NUMBER = "0 800 00 00 00";
    private static final String TAG = ApiParamsHolder.class.getSimpleName();
    /**
     * Static, and rewritten by setDeviceType on every getDeviceType call, so "android" is only the
     * value seen before the first call.
     */
    private static String mDeviceType = "android";
    /**
     * Computed once at class load from the Build fields joined by a space, e.g. manufacturer
     * "Acme" and model "X1" give "Acme X1".
     */
    private static final String mDeviceModel = new StringBuilder()
            .append(Build.MANUFACTURER)
            .append(" ")
            .append(Build.MODEL).toString();

    /**
     * Created by the first getHolder call.
     */
    private static ApiParamsHolder sHolder;
    private String mManufacture;
    private String mAndroidId;
    /**
     * Starts as an empty string rather than null until setMac is called.
     */
    private String mMac = "";
    /**
     * Sent as the ver parameter unless setVer replaces it.
     */
    private String mVer = "2";
    /**
     * Null until setLanguageCode runs; getRequestLang then falls back to the solution manager's
     * default language.
     */
    private String mLanguageCode;
    private boolean mLanguageChanged;
    private String mProvider = "";
    /**
     * An empty string means unset; getProviderPhone substitutes DEFAULT_NUMBER in that case.
     */
    private String mProviderPhone = "";
    private boolean isAuthorized;
    private String mBuildVersion;
    private String mContractNumber;

    private ApiParamsHolder() {

    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ApiParamsHolder getHolder() {
        if (sHolder == null) {
            sHolder = new ApiParamsHolder();
        }
        return sHolder;
    }

    public void setHolder(ApiParamsHolder holder) {
        sHolder = holder;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    /**
     * Recomputes the type on each call, so it follows the device's current UI mode.
     */
    public String getDeviceType() {
        setDeviceType();
        return mDeviceType;
    }

    /**
     * Maps the stored code to the server's value. "uk" becomes "ua". Null becomes "ua" only when
     * the default language is 0. "ru" stays "ru". Anything else becomes "en": "en" itself, an
     * unknown code, or null with a nonzero default.
     */
    public String getRequestLang() {
        if (UKRAINIAN_CODE.equals(mLanguageCode) || (mLanguageCode == null && AppFactory.getSolutionManager().getDefaultLanguage() == 0)) {
            return UKRAINIAN_CODE_OLL_TV;
        } else if (RUSSIAN_CODE.equals(mLanguageCode)) {
            return RUSSIAN_CODE;
        } else {
            return ENGLISH_CODE;
        }
    }

    /**
     * The checks run in priority order. Television UI mode gives "android_box" even on a tablet.
     * Otherwise the isTablet resource flag gives "android_tab", and every remaining case gets
     * "android_smart".
     */
    private void setDeviceType() {
        final UiModeManager uiModeManager =
                (UiModeManager) OllTvApplication.getContext().getSystemService(Context.UI_MODE_SERVICE);
        final boolean isAndroidBox
                = uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        if (isAndroidBox) mDeviceType = "android_box";

        else if (OllTvApplication.getContext().getResources().getBoolean(R.bool.isTablet)) {
            mDeviceType = "android_tab";
        } else {
            mDeviceType = "android_smart";
        }


    }

    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        mMac = mac;
    }

    /**
     * The solution manager derives this on each call from the stored Android ID, so the result
     * depends on setAndroidId having run first.
     */
    public String getSerialNumber() {
        return AppFactory.getSolutionManager().getSerialNumber(mAndroidId);
    }

    public void setAndroidId(String id) {
        mAndroidId = id;
    }

    public String getAndroidId() {
        return mAndroidId;
    }

    public String getVer() {
        return mVer;
    }

    public void setVer(String ver) {
        mVer = ver;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }

    public boolean isLanguageChanged() {
        return mLanguageChanged;
    }

    public void setLanguageChanged(boolean languageChanged) {
        mLanguageChanged = languageChanged;
    }

    public String getProvider() {
        return mProvider;
    }

    public void setProvider(String provider) {
        mProvider = provider;
    }

    /**
     * @return provider phone number or default value
     */
    public String getProviderPhone() {
        // Only the empty string counts as unset; a null stored through setProviderPhone is
        // returned as null.
        return "".equals(mProviderPhone) ? DEFAULT_NUMBER : mProviderPhone;
    }

    public void setProviderPhone(String providerPhone) {
        mProviderPhone = providerPhone;
    }

    public void setAuthorizationStatus(boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public boolean getAuthorizationStatus() {
        return isAuthorized;
    }

    /**
     * Checks the stored code directly, not getRequestLang, so a null code gives false even when
     * the default language would make requests Ukrainian.
     */
    public static boolean isUaLanguage() {
        return UKRAINIAN_CODE.equals(getHolder().getLanguageCode());
    }

    /**
     * Returns the constant 142 as a string on every call, regardless of the holder's fields.
     */
    public String getBuildVersion() {
        return String.valueOf(142);
    }

    /**
     * Read from Build on each call rather than from a stored field.
     */
    public String getManufacture() {
        return Build.MANUFACTURER;
    }


    @Override
    public String toString() {
        return "ApiParamsHolder{" +
                "mMac='" + mMac + '\'' +
                ", mVer='" + mVer + '\'' +
                ", mLanguageCode='" + mLanguageCode + '\'' +
                ", mLanguageChanged=" + mLanguageChanged +
                ", mProvider='" + mProvider + '\'' +
                ", mProviderPhone='" + mProviderPhone + '\'' +
                ", isAuthorized=" + isAuthorized +
                ", mAndroidId='" + mAndroidId + '\'' +
                ", mBuildVersion='" + mBuildVersion + '\'' +
                ", mManufacture='" + mManufacture + '\'' +
                '}';
    }

    public void setContractNumber(String userTicket) {
        this.mContractNumber = userTicket;
    }

    public String getContractNumber() {
        return mContractNumber;
    }
}
