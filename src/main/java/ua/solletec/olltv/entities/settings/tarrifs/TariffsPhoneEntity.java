/*
 * Describes a phone tariff read by Gson from JSON, with its nested channel lists, content flags
 * and VOD category map. The has methods turn the raw values into yes or no answers.
 */
package ua.solletec.olltv.entities.settings.tarrifs;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class TariffsPhoneEntity implements Serializable {
    @SerializedName("name")    String mName;
    @SerializedName("price")    String mPrice;
    @SerializedName("timeshift")    int mTimeshift;
    @SerializedName("dvr")    int mDvr;
    @SerializedName("weight")    int mWeight;
    @SerializedName("poster")    String mPoster;
    @SerializedName("channels")    TariffsPhoneChannelsEntity mChannelsEntity;
    @SerializedName("audiotracks")    boolean mHasAudioTracks;
    @SerializedName("subtitles")    boolean mHasSubtitles;
    @SerializedName("vodContent")    boolean mHasVodContent;
    @SerializedName("musicContent")    String mHasMusicContent;
    @SerializedName("radioContent")    boolean mHasRadioContent;
    @SerializedName("vodCategories")    Map<String, String> mVodCategory;

    /**
     * Reads weight, price, timeshift, dvr, name and poster, then the audio, subtitle and VOD
     * bytes, music as a string and the radio byte. The parcel's writer must use this same order.
     * Channels and VOD categories are not read and stay null.
     */
    protected TariffsPhoneEntity(Parcel in) {
        mWeight = in.readInt();
        mPrice = in.readString();
        mTimeshift = in.readInt();
        mDvr = in.readInt();
        mName = in.readString();
        mPoster = in.readString();
        // A byte of exactly 1 means true, and any other value means false.
        mHasAudioTracks = in.readByte() == 1;
        mHasSubtitles = in.readByte() == 1;
        mHasVodContent = in.readByte() == 1;
        mHasMusicContent = in.readString();
        mHasRadioContent = in.readByte() == 1;
    }

    public String getPoster(){return mPoster;}
    public TariffsPhoneChannelsEntity getChannelsEntity(){return mChannelsEntity;}
    public Map<String, String> getVodCategory(){return mVodCategory;}

    /**
     * True for any non-null map, even an empty one.
     */
    public boolean hasVodCategory(){return mVodCategory != null;}
    public boolean hasRadioContent(){return mHasRadioContent;}
    /**
     * Only the strings "true" and "1" count as yes. Any other value, such as "false", "0" or
     * "yes", counts as no.
     */
    public boolean hasMusicContent(){return mHasMusicContent.equals("true") || mHasMusicContent.equals("1");}
    public boolean hasVodContent(){return mHasVodContent;}
    public boolean hasSubtitles(){return mHasSubtitles;}
    public boolean hasAudioTracks(){return mHasAudioTracks;}
    /**
     * Zero or a negative count both mean no timeshift, and hasDvr follows the same rule.
     */
    public boolean hasTimeshift(){return mTimeshift>0;}
    public boolean hasDvr(){return mDvr >0;}
    public int getDvr(){return mDvr;}
    public String getName(){ return mName; }
    public int getTimeshift(){return mTimeshift;}
    public String getPrice(){ return mPrice; }
    public int getWeight(){return mWeight;}
}
