/*
 * Goal event in which Gson maps both scores, the home and away team ids and the scoring team's id
 * from snake_case keys. The two author name fields have no @SerializedName, so Gson looks for keys
 * equal to their field names unless a naming policy is set, and otherwise they are filled only
 * through their setters. Every value is kept as a String, including the scores.
 */
package ua.solletec.olltv.entities.football.event;

import com.google.gson.annotations.SerializedName;

public class GoalInfo extends FootballEvent {

    /**
     * Scores are Strings, so a caller needs to parse them before doing any arithmetic or numeric
     * comparison.
     */
    @SerializedName("home_team_scored")
    private String mHomeTeamScore;

    @SerializedName("away_team_scored")
    private String mAwayTeamScore;

    @SerializedName("home_team_id")
    private String mHomeTeamId;

    @SerializedName("away_team_id")
    private String mAwayTeamId;

    /**
     * Compare this with mHomeTeamId or mAwayTeamId to find which side scored; nothing here checks
     * that it matches either one.
     */
    @SerializedName("scored_team_id")
    private String mScoredTeamId;

    /**
     * Russian and Ukrainian forms of the author name, held separately so the caller can choose one
     * by locale.
     */
    private String mAuthorRu;
    private String mAuthorUa;

    public String getHomeTeamScore() {
        return mHomeTeamScore;
    }

    public void setHomeTeamScore(String homeTeamScore) {
        mHomeTeamScore = homeTeamScore;
    }

    public String getAwayTeamScore() {
        return mAwayTeamScore;
    }

    public void setAwayTeamScore(String awayTeamScore) {
        mAwayTeamScore = awayTeamScore;
    }

    public String getHomeTeamId() {
        return mHomeTeamId;
    }

    public void setHomeTeamId(String homeTeamId) {
        mHomeTeamId = homeTeamId;
    }

    public String getAwayTeamId() {
        return mAwayTeamId;
    }

    public void setAwayTeamId(String awayTeamId) {
        mAwayTeamId = awayTeamId;
    }

    public void setScoredTeamId(String scoredTeamId) {
        mScoredTeamId = scoredTeamId;
    }

    public String getScoredTeamId() {
        return mScoredTeamId;
    }

    public void setAuthorRu(String authorRu) {
        mAuthorRu = authorRu;
    }

    public void setAuthorUa(String authorUa) {
        mAuthorUa = authorUa;
    }

    public String getAuthorRu() {
        return mAuthorRu;
    }

    public String getAuthorUa() {
        return mAuthorUa;
    }

    @Override
    public String toString() {
        // Lists all seven fields, then appends super.toString(), which is Object's default form
        // because FootballEvent does not override it.
        return "GoalInfo{" +
               "mHomeTeamScore='" + mHomeTeamScore + '\'' +
               ", mAwayTeamScore='" + mAwayTeamScore + '\'' +
               ", mHomeTeamId='" + mHomeTeamId + '\'' +
               ", mAwayTeamId='" + mAwayTeamId + '\'' +
               ", mScoredTeamId='" + mScoredTeamId + '\'' +
               ", mAuthorRu='" + mAuthorRu + '\'' +
               ", mAuthorUa='" + mAuthorUa + '\'' +
               "} " + super.toString();
    }
}
