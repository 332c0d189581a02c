/*
 * Extends the program model with series data from JSON. series_id replaces the inherited id
 * through the overridden getId and setId, and view_percentage drives the watched check. The series
 * and season titles are filled in later, by mergeDetails and by EpisodesList when a season is
 * expanded.
 */
package ua.solletec.olltv.entities.series;

import com.google.gson.annotations.SerializedName;

import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.TvProgram;

public class Episode extends TvProgram {
    @SerializedName("series_title")
    String mItemTitle;
    @SerializedName("series_id")
    String mId;
    @SerializedName("view_percentage")
    String mViewPercentage;

    private String mSeriesTitle;
    private String mSeasonTitle;

    public void setSeriesTitle(String seriesTitle) {
        mSeriesTitle = seriesTitle;
    }

    public String getSeriesTitle() {
        return mSeriesTitle;
    }

    public void setSeasonTitle(String title) {
        mSeasonTitle = title;
    }

    public String getSeasonTitle() {
        return mSeasonTitle;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public String getId() {
        return mId;
    }

    public boolean isWatched(){
        // Watched means at least 90 percent, so "89.5" is false and "90" is true. A missing value
        // is false, and a non-numeric one throws NumberFormatException.
        return mViewPercentage != null && Double.parseDouble(mViewPercentage) >= 90.0d;
    }

    public String getItemTitle() {
        return mItemTitle;
    }

    @Override
    public void mergeDetails(MediaEntityDetails details) {
        setSeriesTitle(details.getTitle());
        super.mergeDetails(details);
    }
}
