/*
 * Wraps a series id, title and EpisodesList together with selection state: which season and
 * episode positions are chosen, plus an image path and a subscription set afterwards. Instances
 * come from the constructor or from a Movie through from. getSelectedEpisode reads whichever list
 * form hasSeasons picks. Some getters return an empty list when data is missing, but getSeasons
 * and getEpisodesOfSeason still throw when no EpisodesList was set.
 */
package ua.solletec.olltv.entities.series;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.entities.Movie;
import ua.solletec.olltv.entities.SubscriptionEntity;

public class SeriesInfo implements Serializable{

    private String mImagePath;
    private SubscriptionEntity mSubscription;
    private int mSelectedSeasonPosition = 0;
    private int mSelectedEpisodePosition = 0 ;

    String mId;

    @SerializedName("title")
    String mSeriesTitle;

    @SerializedName("seriesInfo")
    EpisodesList mEpisodesList;

    public SeriesInfo(String id, String title, EpisodesList episodesList) {
        mId = id;
        mSeriesTitle = title;
        mEpisodesList = episodesList;
    }

    public SubscriptionEntity getSubscription() {
        return mSubscription;
    }

    public void setSubscription(SubscriptionEntity subscription) {
        mSubscription = subscription;
    }

    public static SeriesInfo from(Movie entity) {
        return new SeriesInfo(entity.getId(), entity.getTitle(), entity.getEpisodesList());
    }

    public String getId() {
        return mId;
    }

    public String getSeriesTitle() {
        return mSeriesTitle;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean episodesListIsSet() {
        return mEpisodesList != null;
    }

    public List<Episode> getEpisodesList() {
        // A fresh empty list comes back only when no EpisodesList is set. If one is set but its
        // flat list was absent, null is passed through.
        return mEpisodesList == null ? new ArrayList<Episode>():mEpisodesList.getList();
    }

    public boolean hasSeasons() {
        return mEpisodesList != null && mEpisodesList.hasSeasons();
    }

    public List<Season> getSeasons() {
        return mEpisodesList.mSeasons;
    }

    public List<Episode> getEpisodesOfSeason(int seasonNumber) {
        List<Episode> episodesOfSeason = mEpisodesList.getEpisodesOfSeason(seasonNumber);
        return episodesOfSeason == null ? new ArrayList<Episode>():episodesOfSeason;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    /**
     * Changing the season does not reset the episode position. Set both before calling
     * getSelectedEpisode, or the old position may run past the end of the new season.
     */
    public void setSelectedSeasonPosition(int selectedSeason) {
        mSelectedSeasonPosition = selectedSeason;
    }

    public int getSelectedSeasonPosition() {
        return mSelectedSeasonPosition;
    }

    public List<Episode> getEpisodesOfSelectedSeason() {
        return getEpisodesOfSeason(mSelectedSeasonPosition);
    }

    public void setSelectedEpisodePosition(int selectedEpisodePosition) {
        mSelectedEpisodePosition = selectedEpisodePosition;
    }

    public int getSelectedEpisodePosition() {
        return mSelectedEpisodePosition;
    }

    public Episode getSelectedEpisode() {
        // With seasons, the episode position indexes into the selected season; without them, it
        // indexes into the flat list. For example, season 1 and episode 2 return the third episode
        // of the second season. An out-of-range position throws IndexOutOfBoundsException.
        return hasSeasons() ?
                getEpisodesOfSelectedSeason().get(mSelectedEpisodePosition) : getEpisodesList().get(mSelectedEpisodePosition);
    }
}
