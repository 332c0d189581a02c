/*
 * Event that reports a match status code and start time, which Gson maps from "status_id" and
 * "started_at" along with the inherited "match_id".
 */
package ua.solletec.olltv.entities.football.event;

import com.google.gson.annotations.SerializedName;

public class FootballMatchStatus extends FootballEvent {

    /**
     * Boxed Integer, so when the JSON has no status_id the field stays null instead of becoming 0.
     */
    @SerializedName("status_id")
    private Integer mStatus;

    @SerializedName("started_at")
    private String mStartedAt;

    public void setStatus(Integer status) {
        mStatus = status;
    }

    public void setStartedAt(String startedAt) {
        mStartedAt = startedAt;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public String getStartedAt() {
        return mStartedAt;
    }

    @Override
    public String toString() {
        // mStartedAt is left out of this text, and the inherited part is Object's default form.
        return "FootballMatchStatus{" +
               "mStatus=" + mStatus +
               "} " + super.toString();
    }
}
