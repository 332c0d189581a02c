/*
 * Maps one search hit from JSON through Gson on top of the shared MediaEntity fields, adding live,
 * archive, channel, football and subscription flags plus release, country and genre data. The
 * integer flags are kept as delivered and returned as raw ints. isFree and isFootball are the
 * exceptions: they turn flags into booleans by comparing them with 1. The release time is kept as
 * a raw string and can be read three ways: as is, as a clock fragment, or parsed into a Date.
 */
package ua.solletec.olltv.entities.search;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.utils.DateUtils;

/**
 * Search Media Entity ... or video entity
 */
public class SearchEntity extends MediaEntity {

    @SerializedName("is_live")
    protected int is_live;
    @SerializedName("is_dvr")
    protected int is_dvr;
    @SerializedName("channel_item_id")
    protected String channel_item_id;
    @SerializedName("duration")
    protected String duration;
    @SerializedName("release_date")
    protected String release_date;
    @SerializedName("country")
    protected String country;
    @SerializedName("genre")
    protected String genre;
    @SerializedName("own_channel")
    protected int isOwnChannel;
    @SerializedName("is_subscription_paid")
    protected int isSubscriptionPaid;

    @SerializedName("is_football")
    protected int is_football;

    public String getChannelItemId() {
        return channel_item_id;
    }

    public String getVideoReleaseDate() {
        return release_date;
    }

    /**
     * Cuts out the five characters before the last colon, so a value in the yyyy-MM-dd HH:mm:ss
     * layout yields its HH:mm part. A null value gives an empty string, and a value with no colon
     * or with fewer than five characters before it makes substring throw.
     */
    public String getReleaseDate() {
        return release_date == null ?
                "" : release_date.substring(release_date.lastIndexOf(":")-5 ,release_date.lastIndexOf(":"));
    }

    /**
     * Expects the same yyyy-MM-dd HH:mm:ss layout that getReleaseDate cuts from; DateUtils decides
     * what comes back for null or malformed input.
     */
    public Date getReleaseDateDate(){
        return DateUtils.parseDate(release_date, "yyyy-MM-dd HH:mm:ss");
    }

    public int isLive() {
        return is_live;
    }

    public int isDvr() {
        return is_dvr;
    }

    public int isOwn() {
        return isOwnChannel;
    }

    public String getCountry() {
        return country;
    }

    public String getGenre() {
        return genre;
    }

    public int getIsFree() {
        return isFree;
    }

    /**
     * The item is free when the parent says so, or when the subscription flag equals exactly 1;
     * any other flag value leaves the parent's answer in place.
     */
    @Override
    public boolean isFree() {
        return super.isFree() || isSubscriptionPaid == 1;
    }

    public int getIsSubscriptionPaid() {
        return isSubscriptionPaid;
    }

    @Override
    public boolean isFootball() {
        return is_football == 1;
    }

    @Override
    public String toString() {
        return "SearchEntity{" +
                "channel_item_id='" + channel_item_id + '\'' +
                ", duration='" + duration + '\'' +
                ", genre='" + genre + '\'' +
                ", is_dvr=" + is_dvr +
                ", is_live=" + is_live +
                ", is_football=" + is_football +
                ", release_date='" + release_date + '\'' +
                ", isOwnChannel=" + isOwnChannel +
                ", country='" + country + '\'' +
                ", isSubscriptionPaid=" + isSubscriptionPaid +
                "} " + super.toString();
    }
}
