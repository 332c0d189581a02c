package ua.solletec.olltv.entities.football;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /getFavoriteTeams: the ids of the user's favourite teams, the same ids as a match's
 * home_team_id and away_team_id.
 */
public class FootballTeamsList implements Serializable {

    @SerializedName("teams")
    List<String> mTeamIds;

    public List<String> getTeamIds() {
        return mTeamIds;
    }
}
