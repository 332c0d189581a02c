/*
 * Holds a series' episodes from JSON either as a flat list or grouped into seasons; hasSeasons
 * tells callers which form to read.
 */
package ua.solletec.olltv.entities.series;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EpisodesList implements Serializable {

    @SerializedName("series")
    List<Episode> mEpisodes;

    @SerializedName("seasons")
    List<Season> mSeasons;

    public List<Episode> getList() {
        return mEpisodes;
    }

    public boolean isBlank() {
        return (mEpisodes == null || mEpisodes.size() == 0)
                && (mSeasons == null || mSeasons.size() == 0);
    }

    /**
     * The index is zero-based and throws if seasons are absent or it is out of range. The method
     * writes the season title onto each episode and returns the season's own list, not a copy.
     */
    public List<Episode> getEpisodesOfSeason(int seasonNumber) {
        Season season = mSeasons.get(seasonNumber);
        List<Episode> episodes = season.mEpisodes;
        if (episodes == null) {
            return null;
        }
        for (Episode episode : episodes) {
            episode.setSeasonTitle(season.title);
        }
        return episodes;
    }

    public boolean hasSeasons() {
        return mSeasons != null && mSeasons.size() > 0;
    }
}
