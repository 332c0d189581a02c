package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of /isCurrLive for a live id: whether that live translation is on air.
 */
public class FootballLiveResponse implements Serializable {

    @SerializedName("is_live")
    Integer mIsLive;

    public boolean isLive() {
        return mIsLive != null && mIsLive == 1;
    }
}
