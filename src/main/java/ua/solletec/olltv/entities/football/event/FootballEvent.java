/*
 * Base event holding the match id, which Gson fills from the "match_id" key. Subclasses add the
 * fields for each kind of event, and belongsTo ties an event to a FootballMatch by id.
 */
package ua.solletec.olltv.entities.football.event;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ua.solletec.olltv.entities.football.FootballMatch;

public class FootballEvent implements Serializable {

    @SerializedName("match_id")
    String mMatchId;

    public void setMatchId(String matchId) {
        mMatchId = matchId;
    }

    public String getMatchId() {
        return mMatchId;
    }

    public boolean belongsTo(FootballMatch match) {
        // Calls match.getId() first, so a null match, or a match whose id is null, throws
        // NullPointerException.
        return match.getId().equals(mMatchId);
    }
}
