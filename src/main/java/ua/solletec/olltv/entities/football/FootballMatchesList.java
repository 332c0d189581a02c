package ua.solletec.olltv.entities.football;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ua.solletec.olltv.utils.BoolParser;

/**
 * Answer of /getMatches: one page of matches and whether an earlier page is left to load.
 */
public class FootballMatchesList implements Serializable {

    @SerializedName("items")
    List<FootballMatch> mMatches;

    @SerializedName("hasMore")
    String mHasMore;

    public List<FootballMatch> getMatchesList() {
        return mMatches;
    }

    public boolean hasMore() {
        return BoolParser.isTrue(mHasMore);
    }
}
