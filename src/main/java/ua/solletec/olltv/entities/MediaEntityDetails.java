/*
 * Carries the per-item detail response that MediaEntity.mergeDetails folds into a catalogue
 * entity. The parental and live flags are boxed, so a missing key stays null and can be told apart
 * from 0. hasParentalProtectInfo exposes that difference to the merge. Favourite arrives here as
 * the string "true", unlike the "1" form MediaEntity stores.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ua.solletec.olltv.utils.BoolParser;

/**
 * Simple data class
 */
public class MediaEntityDetails {

    @SerializedName("title")
    String mTitle;

    @SerializedName("media_url")
    String mMediaUrl;

    /**
     * Boxed so that an absent key stays null; the merge copies it only when it is non-null.
     */
    @SerializedName("under_parental_protect")
    Integer mIsUnderParentalProtect;

    @SerializedName("is_favorite")
    String mIsFavourite;

    @SerializedName("is_episode")
    String mIsEpisode;

    @SerializedName("subtitle_url")
    private SubtitleEntity mSubtitles;

    @SerializedName("audio_languages")
    private List<String> mAudioTracks;

    @SerializedName("stat")
    private StatisticsEntity mStat;

    @SerializedName("is_live")
    private Integer mIsLive;

    @SerializedName("seek_time")
    String mSeekTime;

    public String getTitle() {
        return mTitle;
    }

    public String getMediaUrl() {
        return mMediaUrl;
    }

    public Integer getIsUnderParentalProtect() {
        return mIsUnderParentalProtect;
    }

    public boolean hasParentalProtectInfo() {
        return this.mIsUnderParentalProtect != null;
    }

    public Boolean isFavourite() {
        // Only an exact "true" counts, so "1" or null give false. The result is boxed but never
        // null.
        return "true".equals(this.mIsFavourite);
    }

    public SubtitleEntity getSubtitles() {
        return mSubtitles;
    }

    public boolean hasAudioTracks() {
        // Both a null list and an empty list give false.
        return mAudioTracks != null && mAudioTracks.size() > 0;
    }

    public List<String> getAudioTracks() {
        return mAudioTracks;
    }

    public StatisticsEntity getStat() {
        return mStat;
    }

    public boolean isLive() {
        // Null-safe: a missing key or any value other than 1 yields false.
        return mIsLive != null && 1 == mIsLive;
    }

    public boolean isEpisode() {
        // Parsing of the episode string is left to BoolParser.
        return BoolParser.isTrue(mIsEpisode);
    }

    public String getSeekTime() {
        return mSeekTime;
    }

    public void setSeekTime(String seekTime) {
        mSeekTime = seekTime;
    }

    @Override
    public String toString() {
        return "MediaEntityDetails{" +
               "mTitle='" + mTitle + '\'' +
               ", mMediaUrl='" + mMediaUrl + '\'' +
               ", mIsUnderParentalProtect=" + mIsUnderParentalProtect +
               ", mIsFavourite='" + mIsFavourite + '\'' +
               ", mIsEpisode='" + mIsEpisode + '\'' +
               ", mSubtitles=" + mSubtitles +
               ", mAudioTracks=" + mAudioTracks +
               ", mStat=" + mStat +
               ", mIsLive=" + mIsLive +
               ", mSeekTime=" + mSeekTime +
               '}';
    }

    public boolean isUnderParentalProtect() {
        // Unlike getIsUnderParentalProtect, this turns a missing value into false instead of
        // returning null.
        return (this.mIsUnderParentalProtect != null && this.mIsUnderParentalProtect == 1);
    }
}
