/*
 * Gson reads one tournament table row from the server's JSON into string fields by their
 * SerializedName keys, and the getters hand those strings back unchanged. A missing key leaves its
 * field null, and nothing is parsed or checked as a number, so odd text passes straight through.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One team's row of a tournament table. The counts are kept as the server's text, since the
 * table shows them as they are.
 */
public class TournamentItem implements Serializable {

    @SerializedName("title")
    String mTitle;

    @SerializedName("logo")
    String mLogo;

    @SerializedName("group")
    String mGroup;

    @SerializedName("played")
    String mPlayed;

    @SerializedName("won")
    String mWon;

    @SerializedName("drawn")
    String mDrawn;

    @SerializedName("lost")
    String mLost;

    @SerializedName("goals_for")
    String mGoalsFor;

    @SerializedName("goals_against")
    String mGoalsAgainst;

    /**
     * Taken from the server as sent, not worked out here from goals for and against.
     */
    @SerializedName("goals_diff")
    String mGoalsDiff;

    @SerializedName("points")
    String mPoints;

    public String getTitle() {
        return mTitle;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getGroup() {
        return mGroup;
    }

    public String getPlayed() {
        return mPlayed;
    }

    public String getWon() {
        return mWon;
    }

    public String getDrawn() {
        return mDrawn;
    }

    public String getLost() {
        return mLost;
    }

    public String getGoalsFor() {
        return mGoalsFor;
    }

    public String getGoalsAgainst() {
        return mGoalsAgainst;
    }

    public String getGoalsDiff() {
        return mGoalsDiff;
    }

    public String getPoints() {
        return mPoints;
    }

    /**
     * Leaves out the counts and the logo, naming a row only by its title, group and points.
     */
    @Override
    public String toString() {
        return "TournamentItem{" +
               "mTitle='" + mTitle + '\'' +
               ", mGroup='" + mGroup + '\'' +
               ", mPoints='" + mPoints + '\'' +
               '}';
    }
}
