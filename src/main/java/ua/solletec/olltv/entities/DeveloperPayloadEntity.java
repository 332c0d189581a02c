/*
 * Gson-mapped reply carrying a status and a developer payload string, with isOk deciding success.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

public class DeveloperPayloadEntity {

  @SerializedName("status")
  String mStatus;

  public String getDeveloperPayload() {
    return mDeveloperPayload;
  }

  @SerializedName("developerPayload")
  String mDeveloperPayload;

  public boolean isOk() {
    // Matches "ok" in any letter case, so "OK" passes; a missing status gives false.
    return mStatus != null && "ok".equalsIgnoreCase(mStatus);
  }

  @Override
  public String toString() {
    return "DeveloperPayloadEntity{" +
        "mStatus='" + mStatus + '\'' +
        ", mDeveloperPayload='" + mDeveloperPayload + '\'' +
        '}';
  }
}
