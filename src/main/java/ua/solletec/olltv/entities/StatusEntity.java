package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the server's action requests (bind, change password, parental PIN, football
 * favourites): status "ok" on success; otherwise the reason in "error" or "message", the one the
 * screen shows.
 */
public class StatusEntity implements Serializable {

    private static final String OK_STATUS = "ok";

    @SerializedName("status")
    String mStatus;

    @SerializedName("error")
    String mError;

    @SerializedName("message")
    String mMessage;

    /**
     * Only the lowercase "ok" counts, as in LoginEntity; a missing status is not ok.
     */
    public boolean isOk() {
        return OK_STATUS.equals(mStatus);
    }

    public String getError() {
        return mError;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "StatusEntity{" +
               "mStatus='" + mStatus + '\'' +
               ", mError='" + mError + '\'' +
               ", mMessage='" + mMessage + '\'' +
               '}';
    }
}
