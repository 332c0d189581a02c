/*
 * Keeps the device's authorization state in one shared instance and mirrors it into both a
 * SharedPreferences file supplied by the caller and the process-wide ApiParamsHolder used for
 * requests. checkAndSaveAuthentication asks the server for the authorization status, fills in the
 * contract number from either the account or the profile phone, saves the status, and reports the
 * outcome through IAuthorizationCallback. The save methods write to a shared set of preference
 * keys, and saving an authorized status also posts a UserAuthorizedEvent on the bus. Each stored
 * device id comes from getAndroidId, which turns the platform ANDROID_ID into a name-based UUID.
 */
package ua.solletec.olltv.ui.common.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ProfileService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.entities.AuthStatus;
import ua.solletec.olltv.entities.LoginEntity;
import ua.solletec.olltv.entities.settings.ProfileEntity;
import ua.solletec.olltv.event.UserAuthorizedEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.Constants;

public class Authorizator {

    private static final String TAG = Authorizator.class.getSimpleName();

    /**
     * Context from the first getInstance call; it is used only to read ANDROID_ID.
     */
    private Context mContext;
    private static Authorizator mAuthorizator;

    /**
     * Preference keys written by the save methods; CONTRACT_MANAGER holds the contract number.
     */
    public static final String IS_AUTHORIZED = "ProfileSettings.isAuthorized";
    public static final String CONTRACT_MANAGER = "ProfileSettings.ContractNumber";
    public static final String USER_ID = "ProfileSettings.UserId";
    public static final String ACCOUNT = "ProfileSettings.Account";
    public static final String PROVIDER = "ProfileSettings.Provider";
    public static final String PROVIDER_PHONE = "ProfileSettings.ProviderPhone";
    public static final String MAC = "ProfileSettings.Mac";
    public static final String ANDROID_ID = "ProfileSettings.AndroidId";

    /**
     * The context from the first call is kept for the life of the process and later arguments are
     * ignored, so callers pass the application context to avoid holding an activity.
     */
    public static Authorizator getInstance(Context context) {
        if (mAuthorizator == null) {
            mAuthorizator = new Authorizator(context);
        }
        return mAuthorizator;
    }

    private Authorizator(Context context) {
        mContext = context;
    }

    private Authorizator() {

    }

    /**
     * Writes user id, account, provider, phone, authorized flag and device id, and copies
     * provider, phone, flag and device id into ApiParamsHolder; user id and account go only to
     * preferences. commit writes synchronously, so the values are stored before the authorized
     * event is posted.
     */
    public void saveAuthStatus(AuthStatus authStatus, SharedPreferences sharedPrefs) {
        String androidId = getAndroidId();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(USER_ID, authStatus.getUserId());
        editor.putString(ACCOUNT, authStatus.getAccount());
        editor.putString(PROVIDER, authStatus.getProvider());
        editor.putString(PROVIDER_PHONE, authStatus.getProviderPhone());
        editor.putBoolean(IS_AUTHORIZED, authStatus.isAuthorized());
        editor.putString(ANDROID_ID, androidId);

        ApiParamsHolder holder = ApiParamsHolder.getHolder();
        holder.setProvider(authStatus.getProvider());
        holder.setProviderPhone(authStatus.getProviderPhone());
        holder.setAuthorizationStatus(authStatus.isAuthorized());
        holder.setAndroidId(androidId);

        editor.commit();

        if (authStatus.isAuthorized()) {
            BusProvider.getInstance().post(
                    new UserAuthorizedEvent(authStatus.getUserId()));
        }
    }

    /**
     * Used after a login: marks the device authorized in preferences and ApiParamsHolder whatever
     * the entity holds, but posts the event only when the entity reports authorized. apply writes
     * in the background.
     */
    public void saveAuthStatus(LoginEntity loginEntity, SharedPreferences sharedPrefs) {
        String androidId = getAndroidId();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(IS_AUTHORIZED, true);
        editor.putString(ANDROID_ID, androidId);

        ApiParamsHolder holder = ApiParamsHolder.getHolder();
        holder.setAuthorizationStatus(true);
        holder.setAndroidId(androidId);

        editor.apply();

        if (loginEntity.isAuthorized()) {
            BusProvider.getInstance().post(
                    new UserAuthorizedEvent(loginEntity.getUserId()));
        }
    }

    /**
     * Stores the inverse of the status's authorized flag in both places, so a status reporting
     * true records false; the saved user id is left unchanged.
     */
    public void saveAuthStatusLogout(AuthStatus authStatus, SharedPreferences sharedPrefs) {
        String androidId = getAndroidId();

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(ACCOUNT, authStatus.getAccount());
        editor.putString(PROVIDER, authStatus.getProvider());
        editor.putString(PROVIDER_PHONE, authStatus.getProviderPhone());
        editor.putBoolean(IS_AUTHORIZED, !authStatus.isAuthorized());
        editor.putString(ANDROID_ID, androidId);

        ApiParamsHolder holder = ApiParamsHolder.getHolder();
        holder.setProvider(authStatus.getProvider());
        holder.setProviderPhone(authStatus.getProviderPhone());
        holder.setAuthorizationStatus(!authStatus.isAuthorized());
        holder.setAndroidId(androidId);

        editor.apply();
    }

    public String getAndroidId() {
        // nameUUIDFromBytes builds a version 3 UUID from an MD5 hash, so the same ANDROID_ID
        // always maps to the same string; the random fallback gives a different value on each
        // call.
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid;
        try {
            uuid = UUID.nameUUIDFromBytes(id.getBytes("utf8"));
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, "Can't get real id", e);
            uuid = UUID.randomUUID();
        }
        return uuid.toString();
    }

    /**
     * commit blocks until the write finishes, and then the holder gets the same value, so both
     * sources agree on the contract.
     */
    public void saveContractNumber(SharedPreferences sharedPrefs, String contract) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(CONTRACT_MANAGER, contract);
        editor.commit();
        ApiParamsHolder holder = ApiParamsHolder.getHolder();
        holder.setContractNumber(contract);
    }

    public void clearContractNumber(SharedPreferences sharedPrefs) {
        // Stores an empty string instead of removing the key, so later reads find an empty
        // contract rather than a missing one.
        saveContractNumber(sharedPrefs, "");
    }

    /**
     * Fetches the profile and stores its phone as the contract number; the callback fires only
     * after the request returns, with success and the given status, or failure on any request
     * error.
     */
    public void loadPhoneAsContractNumber(final SharedPreferences sharedPrefs,
                                           final AuthStatus authStatus,
                                           final IAuthorizationCallback authorizationCallback) {
        ProfileService profileService = ServiceGenerator.createService(ProfileService.class);
        profileService.getProfile(new Callback<ProfileEntity>() {
            @Override
            public void success(ProfileEntity profileEntity, Response response) {
                saveContractNumber(sharedPrefs, profileEntity.getPhone());
                if (authorizationCallback != null) {
                    authorizationCallback.onAuthorizationSuccess(authStatus);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "failure: loadPhoneAsContractNumber", error);
                if (authorizationCallback != null) {
                    authorizationCallback.onAuthorizationFailure();
                }
            }
        });
    }

    public void checkAndSaveAuthentication(final SharedPreferences sharedPrefs,
                                           final IAuthorizationCallback authorizationCallback) {
        UserService mUserService = ServiceGenerator.createService(UserService.class);
        // The device SDK level is sent with the request. A null or unauthorized status, or a
        // failed request, ends in onAuthorizationFailure; a null callback is skipped in every
        // path.
        mUserService.checkAuthentication(Build.VERSION.SDK_INT, new Callback<AuthStatus>() {
            @Override
            public void success(AuthStatus authStatus, Response response) {
                if (authStatus != null) {
                    if (authStatus.isAuthorized()) {
                        // load phone number if profile id mode is set up to telephone
                        if (AppFactory.getFeatureManager().getProfileIdType()
                                .equals(Constants.ProfileIdType.ACCOUNT_NUMBER)) {
                            // In this mode the account is the contract, and success is reported at
                            // once, before saveAuthStatus below runs.
                            saveContractNumber(sharedPrefs, authStatus.getAccount());
                            if (authorizationCallback != null) {
                                authorizationCallback.onAuthorizationSuccess(authStatus);
                            }
                        } else {
                            // Here success waits for the profile request, so saveAuthStatus below
                            // runs before the callback fires.
                            loadPhoneAsContractNumber(sharedPrefs, authStatus, authorizationCallback);
                        }

                        // Runs in both branches of an authorized status, whatever the later
                        // profile request returns.
                        saveAuthStatus(authStatus, sharedPrefs);
                    } else {
                        if (authorizationCallback != null) {
                            authorizationCallback.onAuthorizationFailure();
                        }
                    }
                } else {
                    if (authorizationCallback != null) {
                        authorizationCallback.onAuthorizationFailure();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Unable to get authorization status");
                if (authorizationCallback != null) {
                    authorizationCallback.onAuthorizationFailure();
                }
            }
        });
    }

    /**
     * At most one of these methods is called per check request.
     */
    public interface IAuthorizationCallback {
        void onAuthorizationSuccess(AuthStatus authStatus);
        void onAuthorizationFailure();
    }
}
