/*
 * Holds the authorization state that Gson fills from a server response, namely account, user id,
 * status, provider and its phone, server timestamp and a promo flag, all read through getters.
 */
package ua.solletec.olltv.entities;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class AuthStatus {

  @SerializedName("account")
  String mAccount;
  @SerializedName("userId")
  String mUserId;
  @SerializedName("status")
  String mStatus;
  @SerializedName("provider")
  String mProvider;
  @SerializedName("provider_phone")
  String mProviderPhone;
  @SerializedName("timestamp")
  long mServerTimestamp;
  @SerializedName("promo")
  String mPromo;

  public String getAccount() {
    return mAccount;
  }

  public boolean isAuthorized() {
    Log.i(AuthStatus.class.getCanonicalName(), "Account - " + mAccount);
    // Logs the account, then treats only an exactly empty string as unauthorized; a null account,
    // as when the JSON has no "account" key, makes this return true.
    return !"".equals(mAccount);
  }

  public String getUserId() {
    return mUserId;
  }

  public String getStatus() {
    return mStatus;
  }

  public String getProvider() {
    return mProvider;
  }

  public String getProviderPhone() {
    return mProviderPhone;
  }

  public long getServerTimestamp() {
    return mServerTimestamp;
  }

  public boolean isPromo() {
    // Only the exact string "1" counts; "true", "0" or a missing field give false.
    return mPromo != null && String.valueOf(mPromo).equals("1");
  }
}
