/*
 * Event that carries a match's live status string, which Gson reads from "live_status" together
 * with the inherited "match_id".
 */
package ua.solletec.olltv.entities.football.event;

import com.google.gson.annotations.SerializedName;

public class FootballMatchLiveStatus extends FootballEvent {

    @SerializedName("live_status")
    String mLiveStatus;

    public String getLiveStatus() {
        return mLiveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        mLiveStatus = liveStatus;
    }

    @Override
    public String toString() {
        // FootballEvent does not override toString, so the text ends with Object's class-name@hash
        // form, not the match id.
        return "FootballMatchLiveStatus{" +
               "mLiveStatus='" + mLiveStatus + '\'' +
               "} " + super.toString();
    }
}
