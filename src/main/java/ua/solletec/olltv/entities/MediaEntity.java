/*
 * Holds one catalogue item as Gson fills it from JSON. Server flags are kept in their wire form
 * (the string "1"/"0" for favourite, the ints 1/0 for free, purchased and parental protection) and
 * exposed as booleans through the is* methods. The type_id string is compared with the fixed code
 * constants to classify the item as video, clip, collection, trailer or live. A separately fetched
 * MediaEntityDetails is folded in through mergeDetails. Equality and hashing rest on the id alone.
 */
package ua.solletec.olltv.entities;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Simple data class
 */
@SuppressWarnings("unused")
public class MediaEntity
        implements Serializable, EntityWithMenuTitle, FavorableControllableEntity {

    /**
     * Log tag used when merged details lack parental information.
     */
    private static final String TAG = MediaEntity.class.getCanonicalName();

    /**
     * Codes compared with the type_id value by the type checks further down; a null type_id
     * matches none of them.
     */
    private static final String mContentType = "1";
    private static final String mHeaderSeriesType = "2";
    private static final String mHeaderSeasonType = "3";
    private static final String mHeaderShowType = "4";
    private static final String mTrailerType = "5";
    private static final String mCollectionType = "6";
    private static final String mSeriesItemType = "7";
    private static final String mShowItemType = "8";
    private static final String mLiveItemType = "9";
    private static final String mLinkType = "10";
    private static final String mAdvertisingType = "11";
    private static final String mTvChannelType = "12";
    private static final String mMusicClipType = "13";


    @SerializedName("id")
    String mId;

    @SerializedName("title")
    String mTitle;

    @SerializedName("src")
    String imagePath;

    /**
     * Holds "1" when favourite; any other value, including null, reads as not favourite.
     */
    @SerializedName("is_favorite")
    String mIsFavourite;

    /**
     * Only exactly 1 counts as protected.
     */
    @SerializedName("under_parental_protect")
    int isUnderParentalProtect;

    @SerializedName("category_name")
    String mCategoryName;

    @SerializedName("media_url")
    String mMediaUrl;

    /**
     * A 0/1 flag; isFree() also returns true when isPurchased is 1.
     */
    @SerializedName("is_free")
    protected int isFree;

    @SerializedName("is_premium")
    protected int isPremium;

    @SerializedName("subs")
    protected SubscriptionEntity mSubscription;

    @SerializedName("is_purchased")
    int isPurchased;

    @SerializedName("subtitle_url")
    SubtitleEntity mSubtitles;

    @SerializedName("error")
    String mError;

    @SerializedName("type_id")
    private String mTypeId;

    @SerializedName("available_to")
    private long subscriptionAvailableTo;

    @SerializedName("artist")
    String mArtist;

    @SerializedName("stat")
    StatisticsEntity mStat;

    @SerializedName("seek_time")
    String mSeekTime;

    private List<String> mAudioTracks;

    /**
     * Defaults the flag to "0" so a new entity reads as not favourite until it is set.
     */
    public MediaEntity() {
        mIsFavourite = "0";
    }

    public MediaEntity(String id) {
        this();
        mId = id;
    }

    /**
     * Does not chain to the no-arg constructor; setIsFavourite writes the favourite string
     * explicitly instead.
     */
    public MediaEntity(String id, boolean isFavourite,
                       boolean isUnderParentalProtect) {
        this.mId = id;
        this.setIsFavourite(isFavourite);
        this.setIsUnderParentalProtect(isUnderParentalProtect);
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public boolean isFavourite() {
        return "1".equals(mIsFavourite);
    }

    public void setIsFavourite(boolean isFavourite) {
        mIsFavourite = this.favouriteStr(isFavourite);
    }

    public void setMediaUrlString(String url) {
        this.mMediaUrl = url;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getMediaUrlString() {
        return mMediaUrl;
    }

    @Nullable
    public Uri getMediaUrl() {
        // Parses again on each call and returns null rather than a Uri when no URL is set.
        return this.mMediaUrl != null ? Uri.parse(this.mMediaUrl) : null;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public boolean hasSubtitles() {
        return this.mSubtitles != null;
    }

    public SubtitleEntity getSubtitleTracks() {
        return mSubtitles;
    }

    public void setSubscription(SubscriptionEntity subscription) {
        this.mSubscription = subscription;
    }

    public SubscriptionEntity getSubscription() {
        return this.mSubscription;
    }

    public boolean hasMultipleAudioTracks() {
        // Requires API level 16 (Jelly Bean) or later and at least one track, so a null or empty
        // list returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
               && this.mAudioTracks != null && this.mAudioTracks.size() > 0;
    }

    public List<String> getAudioTracks() {
        return mAudioTracks;
    }

    public void setAudioTracks(List<String> mAudioTracks) {
        this.mAudioTracks = mAudioTracks;
    }

    public String getImagePath() {
        // Turns an empty string into null so callers need only a null check; null and non-empty
        // paths pass through unchanged.
        return imagePath != null && imagePath.length() == 0 ? null : imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void setIsUnderParentalProtect(boolean isUnderParentalProtect) {
        this.isUnderParentalProtect = isUnderParentalProtect ? 1 : 0;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getTypeId() {
        return mTypeId;
    }

    /**
     * Stores the raw string; only exactly "1" later reads as favourite.
     */
    public void setFavourite(String isFavourite) {
        this.mIsFavourite = isFavourite;
    }

    public boolean isVideoContent() {
        // Accepts codes 1 to 5 and 7 to 9, and excludes collection (6) and clip (13). Code 9 is
        // also the one isFootball tests.
        return mContentType.equals(this.mTypeId)
               || mHeaderSeriesType.equals(this.mTypeId)
               || mHeaderSeasonType.equals(this.mTypeId)
               || mHeaderShowType.equals(this.mTypeId)
               || mTrailerType.equals(this.mTypeId)
               || mSeriesItemType.equals(this.mTypeId)
               || mShowItemType.equals(this.mTypeId)
               || mLiveItemType.equals(this.mTypeId);
    }

    public boolean isClip() {
        return mMusicClipType.equals(this.mTypeId);
    }

    public boolean isCollection() {
        return mCollectionType.equals(this.mTypeId);
    }

    public boolean isTrailer() {
        return mTrailerType.equals(this.mTypeId);
    }

    public boolean isFootball() {
        return mLiveItemType.equals(this.mTypeId);
    }

    public boolean isUnderParentalProtect() {
        return this.isUnderParentalProtect == 1;
    }

    public String idForDetails() {
        return this.mId;
    }

    /**
     * Details use different wire forms, so each is converted: favourite "true" becomes "1", and
     * the parental flag is copied only when details carries it; otherwise the current value stays
     * and an error is logged. Audio tracks, subtitles, stats and seek time are overwritten even
     * when details holds null for them. The title is left untouched here.
     */
    public void mergeDetails(MediaEntityDetails details) {
        this.setMediaUrlString(details.getMediaUrl());
        if (details.hasParentalProtectInfo()) {
            this.isUnderParentalProtect = details.getIsUnderParentalProtect();
        } else {
            Log.e(TAG, "entity details does not have parental protect info");
        }
        this.mIsFavourite = this.favouriteStr(details.isFavourite());
        this.mAudioTracks = details.getAudioTracks();
        this.mSubtitles = details.getSubtitles();
        this.mStat = details.getStat();
        this.mSeekTime = details.getSeekTime();
    }

    /**
     * Refreshes only the URL and leaves every flag and track list as it was.
     */
    public void mergeUrlFromDetails(MediaEntityDetails details) {
        this.setMediaUrlString(details.getMediaUrl());
    }

    private String favouriteStr(boolean isFavourite) {
        return isFavourite ? "1" : "0";
    }

    public boolean isFree() {
        // Purchased content counts as free. For example, isFree=0 and isPurchased=1 returns true.
        return isFree == 1 || isPurchased == 1;
    }

    public boolean isPremium() {
        return isPremium == 1;
    }

    @Override
    public String getMenuTitle() {
        return this.mTitle;
    }

    public StatisticsEntity getStat() {
        return mStat;
    }

    @Override
    public String toString() {
        return "MediaEntity{" +
               "mId='" + mId + '\'' +
               ", mTitle='" + mTitle + '\'' +
               ", imagePath='" + imagePath + '\'' +
               ", mIsFavourite='" + mIsFavourite + '\'' +
               ", isUnderParentalProtect=" + isUnderParentalProtect +
               ", mCategoryName='" + mCategoryName + '\'' +
               ", mMediaUrl='" + mMediaUrl + '\'' +
               ", isFree=" + isFree +
               ", isPurchased=" + isPurchased +
               ", mSubtitles=" + mSubtitles +
               ", mError='" + mError + '\'' +
               ", mSubscription=" + mSubscription +
               ", mTypeId='" + mTypeId + '\'' +
               ", mArtist='" + mArtist + '\'' +
               ", mStat=" + mStat +
               ", mSeekTime='" + mSeekTime + '\'' +
               ", mAudioTracks=" + mAudioTracks +
               '}';
    }

    @Override
    public boolean equals(Object other) {
        // Two entities are equal when their non-null ids match. An entity with a null id equals
        // only itself, because the identity check runs first.
        return other == this
                || (other != null
                    && other instanceof MediaEntity
                    && (this.mId != null && this.mId.equals(((MediaEntity) other).getId())));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 31.
        return 31 + (this.mId == null ? 0 : this.mId.hashCode());
    }

    /**
     * For example, isFree=0, isPurchased=1 and no protection gives unlocked, while a protected
     * item is locked even if it is free.
     */
    public boolean isLocked() {
        //return does not have free status or is under parental protection.
        return !isFree() || isUnderParentalProtect();
    }

    /**
     * Copies only the two payment flags; isPremium and the subscription stay as they are.
     */
    public void copyPurchaseInfo(MediaEntity entity) {
        this.isFree = entity.isFree;
        this.isPurchased = entity.isPurchased;
    }

    public void copyPurchaseInfo(int isFree, int isPurchased) {
        this.isFree = isFree;
        this.isPurchased = isPurchased;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree ? 1 : 0;
    }

    public void setStat(StatisticsEntity stat) {
        this.mStat = stat;
    }

    public String getSeekTime() {
        return mSeekTime;
    }

    public void setSeekTime(String seekTime) {
        this.mSeekTime = seekTime;
    }

    public long getSubscriptionAvailableTo() {
        return subscriptionAvailableTo;
    }
}
