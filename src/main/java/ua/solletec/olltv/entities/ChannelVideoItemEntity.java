/*
 * Represents one channel, show or video item as Gson fills it from JSON, adding channel data,
 * schedule times, DVR and live flags and genre ids to what MediaEntityWithDate provides. It
 * travels between Android components as a Parcelable, but only a subset of fields is written, so a
 * parcelled copy loses the rest. Schedule strings become Dates on demand through a per-instance
 * formatter plus an offset from DateUtils. A few fixed ids, set through of(), mark entities that
 * stand for favorites, all-data or program lists and carry no other data.
 */
package ua.solletec.olltv.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ua.solletec.olltv.utils.DateUtils;

public class ChannelVideoItemEntity extends MediaEntityWithDate implements Parcelable {

  private static final String TAG = ChannelVideoItemEntity.class.getSimpleName();
  @SerializedName("channel_id")
  String mChannelNumber;
  @SerializedName("alias")
  String mAlias;

  /**
   * Returns a fresh empty list when nextThree was absent, so items added to that result are not
   * kept by this entity.
   */
  public List<NextShowEntity> getNextShows() {
    return mNextShows == null ? new ArrayList<NextShowEntity>() : mNextShows;
  }

  @SerializedName("icon")
  String mIconPath;

  public String getIconPath() {
    return mIconPath;
  }

  @SerializedName("poster")
  String mPoster;

  public String getChannelName() {
    return mChannelName;
  }

  @SerializedName("channel_name")
  private String mChannelName;

  public String getChannelNumber() {
    return mChannelNumber;
  }

  public String getAlias() {
    return mAlias;
  }

  public boolean isFavorite() {
    // mIsFavourite comes from the superclass; only the string "1" means favorite, so null or "0"
    // give false.
    return "1".equals(mIsFavourite);
  }

  public boolean isAdditionalFavoritesEntity() {
    // Compares against Constants.FAV_ID rather than OLL_ANDROID_FAVORITES, so the two favorites
    // checks in this class match different ids.
    return Constants.FAV_ID.equals(mId);
  }

  @SerializedName("nextThree")
  ArrayList<NextShowEntity> mNextShows;

  public String getSrc() {
    return imagePath;
  }

  @SerializedName("name")
  private String name;

  @SerializedName("genre_singular")
  private String mGenreSingular;

  @Override
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Ids tested by isFavoriteChannels, isAllData and isPrograms; an entity made by of() with one of
   * them has no other field set.
   */
  public static final String OLL_ANDROID_FAVORITES = "oll_android_favorites";
  public static final String OLL_ANDROID_ALL_DATA = "oll_android_all_data";
  public static final String OLL_ANDROID_PROGRAMS = "oll_android_programs";

  @Override public void setId(String id){
    mId = id;
  }

  public boolean isFavoriteChannels() {
    return OLL_ANDROID_FAVORITES.equals(getId());
  }

  public boolean isAllData() {
    return OLL_ANDROID_ALL_DATA.equals(getId());
  }

  public boolean isPrograms() {
    return OLL_ANDROID_PROGRAMS.equals(getId());
  }

  /**
   * Creates an otherwise empty entity with only the id set; for example of(OLL_ANDROID_PROGRAMS)
   * makes isPrograms() return true.
   */
  public static ChannelVideoItemEntity of(String id) {
    ChannelVideoItemEntity entity = new ChannelVideoItemEntity();
    entity.setId(id);
    return entity;
  }

  public static final Parcelable.Creator<ChannelVideoItemEntity> CREATOR
      = new Parcelable.Creator<ChannelVideoItemEntity>() {
    public ChannelVideoItemEntity createFromParcel(Parcel in) {
      return new ChannelVideoItemEntity(in);
    }

    public ChannelVideoItemEntity[] newArray(int size) {
      return new ChannelVideoItemEntity[size];
    }
  };

  /**
   * Reads fields in exactly the order writeToParcel wrote them, and changing one side alone shifts
   * every later value. mPoster, mChannelName, mNextShows, genres, mNow, mIsLive, mIsDvr, mGenre
   * and inherited fields other than mId, such as mTitle and mIsFavourite, are not in the parcel,
   * so the copy leaves them unset and isLive() returns false on it.
   */
  public ChannelVideoItemEntity(Parcel in) {
    this();
    this.mChannelNumber = in.readString();
    this.mAlias = in.readString();
    this.mIconPath = in.readString();
    this.name = in.readString();
    this.mGenreSingular = in.readString();
    this.mDescription = in.readString();
    this.mDescr = in.readString();
    this.mStart = in.readString();
    this.mStop = in.readString();
    this.mDvr = in.readInt();
    this.mReleaseDate = in.readString();
    this.mIsOwnChannel = in.readInt();
    this.mId = in.readString();
    this.toRemove = in.readByte() != 0;
  }

  public ChannelVideoItemEntity(boolean isLive) {
     // Stores 1 or 0, so isLive() reflects the argument even without JSON input.
     this.mIsLive = isLive ? 1 : 0;
  }

  public ChannelVideoItemEntity() {

  }


  @SerializedName("genres")
  private ArrayList<Integer> genres;

  @SerializedName("description")
  private String mDescription;

  @Override
  public String getDescription() {
    // Prefers the "description" field and falls back to "descr" only when description is null; an
    // empty description is returned as it is.
    return mDescription != null ? mDescription : mDescr;
  }

  @SerializedName("descr")
  private String mDescr;

  @SerializedName("start")
  private String mStart;

  public int getDvr() {
    return mDvr;
  }

  @SerializedName("stop")
  private String mStop;

  @SerializedName("dvr")
  private int mDvr;

  @SerializedName("now")
  private Integer mNow;

  @Override
  public Integer getNow() {
    return mNow;
  }

  public String getStart() {
    return mStart;
  }

  public void setToRemove(boolean toRemove) {
    this.toRemove = toRemove;
  }

  public boolean isToRemove() {
    return toRemove;
  }

  private boolean toRemove;

  @Override
  public Date getStartDate() throws ParseException {
    // Parses mStart with sdf in the device's default time zone, then adds the offset from
    // DateUtils.getGsmOfset; with an offset of 7200000 ms the resulting Date is two hours after
    // the parsed time. Text that does not match the pattern throws ParseException.
    int mGMTOffset = DateUtils.getGsmOfset(); // offset in miliseconds
    long gmtTime = sdf.parse(mStart).getTime();
    gmtTime += mGMTOffset;
    return new Date(gmtTime);
  }

  /**
   * kk is the 1 to 24 hour-of-day field. SimpleDateFormat keeps mutable parse state, so these
   * per-instance formatters must not be used from several threads at once.
   */
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
  private SimpleDateFormat sdfHours = new SimpleDateFormat("kk:mm");



  @Override
  public boolean isDvr() {
    // Only a dvr value of exactly 1 counts as DVR; 0 or any other number gives false.
    return mDvr == 1;
  }

  public String getStop() {
    return mStop;
  }

  @Override
  public Date getStopDate() throws ParseException {
    // Same conversion as getStartDate, applied to mStop.
    int mGMTOffset = DateUtils.getGsmOfset(); // offset in miliseconds

    long gmtTime = sdf.parse(mStop).getTime();
    gmtTime += mGMTOffset;
    return new Date(gmtTime);
  }

  public List<Integer> getGenres() {
    return genres;
  }

  public String getGenreSingular() {
    return mGenreSingular;
  }

  @Override
  public String getMenuTitle() {
    // Uses the inherited mTitle when it is set, otherwise the "name" field.
    return mTitle != null ? mTitle : name;
  }

  public String getDescr() {
    return mDescr;
  }

  @SerializedName("is_live")
  private Integer mIsLive;

  public Integer getIsLive() {
    return mIsLive;
  }

  @SerializedName("is_dvr")
  private Integer mIsDvr;

  @SerializedName("release_date")
  private String mReleaseDate;

  public String getReleaseDate() {
    return mReleaseDate;
  }

  public boolean isLive() {
    // mIsLive is null when is_live is missing and the boolean constructor was not used, and
    // null counts as not live.
    return mIsLive != null && mIsLive == 1;
  }

  @SerializedName("own_channel")
  private int mIsOwnChannel;

  public boolean isOwnChannel() {
    // Only own_channel equal to 1 counts; the int field is 0 when the key is absent.
    return mIsOwnChannel == 1;
  }

  public String getPoster() {
    return mPoster;
  }

  @Override public String toString() {
    return "ChannelVideoItemEntity{" +
        "mChannelNumber='" + mChannelNumber + '\'' +
        ", mAlias='" + mAlias + '\'' +
        ", mIconPath='" + mIconPath + '\'' +
        ", mNextShows=" + mNextShows +
        ", name='" + name + '\'' +
        ", mGenreSingular='" + mGenreSingular + '\'' +
        ", genres=" + genres +
        ", mDescription='" + mDescription + '\'' +
        ", mDescr='" + mDescr + '\'' +
        ", mStart='" + mStart + '\'' +
        ", mStop='" + mStop + '\'' +
        ", mDvr=" + mDvr +
        ", mNow=" + mNow +
        ", mIsLive=" + mIsLive +
        ", mIsDvr=" + mIsDvr +
        ", mReleaseDate='" + mReleaseDate + '\'' +
        ", mIsOwnChannel=" + mIsOwnChannel +
        ", sdf=" + sdf +
        ", sdfHours=" + sdfHours +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The field order here is the contract with the Parcel constructor: both must list the same
   * fields in the same order with the same types.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.mChannelNumber);
    dest.writeString(this.mAlias);
    dest.writeString(this.mIconPath);
    dest.writeString(this.name);
    dest.writeString(this.mGenreSingular);
    dest.writeString(this.mDescription);
    dest.writeString(this.mDescr);
    dest.writeString(this.mStart);
    dest.writeString(this.mStop);
    dest.writeInt(this.mDvr);
    dest.writeString(this.mReleaseDate);
    dest.writeInt(this.mIsOwnChannel);
    dest.writeString(this.mId);
    // The flag travels as one byte, 1 for true and 0 for false, which the constructor reads back
    // as nonzero.
    dest.writeByte(this.toRemove ? (byte) 1 : (byte) 0);
  }

  @SerializedName("genre")
  private String mGenre;

  public String getGenre() {
    return mGenre;
  }

  public void setGenre(String genre) {
    mGenre = genre;
  }
}
