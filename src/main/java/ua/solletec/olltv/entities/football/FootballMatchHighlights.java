package ua.solletec.olltv.entities.football;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /getMatchHighlights: the match's highlights, under the same "highlights" name as in
 * FootballMatch.
 */
public class FootballMatchHighlights implements Serializable {

    @SerializedName("highlights")
    List<FootballMatchHighlight> mEvents;

    public List<FootballMatchHighlight> getEvents() {
        return mEvents;
    }
}
