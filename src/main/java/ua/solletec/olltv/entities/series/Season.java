/*
 * One season parsed from JSON: a title, which toString returns, and its episodes.
 */
package ua.solletec.olltv.entities.series;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Season implements Serializable {

    @SerializedName("series")
    List<Episode> mEpisodes;

    @SerializedName("title")
    String title;

    public List<Episode> getEpisodes() {
        return mEpisodes;
    }

    @Override
    public String toString() {
        return title;
    }

    public boolean isWatched(){
        // Starts true and ANDs in every episode, so a season with no episodes counts as watched; a
        // null episode list throws.
        boolean isWatched = true;
        for (Episode episode : mEpisodes) {
            isWatched &= episode.isWatched();
        }
        return isWatched;
    }
}
