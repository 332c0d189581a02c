/*
 * Gson and Serializable login reply holding ids, message, error text and code, status and a promo
 * flag, with isAuthorized checking the status.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginEntity implements Serializable {

  @SerializedName("id")
  String id;
  @SerializedName("message")
  String message;
  @SerializedName("error")
  String error;
  @SerializedName("userId")
  String userId;
  @SerializedName("status")
  String status;
  @SerializedName("samsungPromo")
  String mSamsungPromo;
  @SerializedName("errorCode")
  String mErrorCode;

  /**
   * Compared case-sensitively in isAuthorized, so "OK" is not authorized, unlike the
   * case-insensitive check in DeveloperPayloadEntity.
   */
  private static final String OK_STATUS = "ok";

  public String getErrorCode() {
    return mErrorCode;
  }

  public String getUserId() {
    return userId;
  }

  public String getStatus() {
    return status;
  }

  public String getId() {
    return id;
  }

  public String getMessage() {
    return message;
  }

  public String getError() {
    return error;
  }

  public boolean isAuthorized(){
    return OK_STATUS.equals(status);
  }



  public boolean isSamsungPromo(){
    // Only the exact string "1" sets the promo flag; null and any other value give false.
    return mSamsungPromo != null && String.valueOf(mSamsungPromo).equals("1");
  }

  @Override
  public String toString() {
    return "LoginEntity{" +
        "id='" + id + '\'' +
        ", message='" + message + '\'' +
        ", error='" + error + '\'' +
        ", userId='" + userId + '\'' +
        ", status='" + status + '\'' +
        ", mSamsungPromo='" + mSamsungPromo + '\'' +
        ", mErrorCode='" + mErrorCode + '\'' +
        '}';
  }
}
