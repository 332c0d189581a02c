/*
 * Represents one highlight clip of a match, with a cover image, a marker string that classifies
 * the clip, and the id of the match it belongs to. Only the marker and cover come from JSON; the
 * match id is assigned through its setter.
 */
package ua.solletec.olltv.entities.football;

import com.google.gson.annotations.SerializedName;

import ua.solletec.olltv.entities.MediaEntity;

public class FootballMatchHighlight extends MediaEntity {

    private static final String BEST = "best";
    private static final String GOAL = "goal";

    @SerializedName("marker")
    String marker;

    @SerializedName("cover")
    String mImgUrl;

    String mMatchId;

    public String getImgUrl() {
        return mImgUrl;
    }

    /**
     * Exact, case-sensitive match on the marker; a null marker is neither a goal nor best.
     */
    public boolean isGoal() {
        return GOAL.equals(marker);
    }

    public boolean isBest() {
        return BEST.equals(marker);
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getMatchId() {
        return mMatchId;
    }

    public void setMatchId(String mMatchId) {
        this.mMatchId = mMatchId;
    }
}
