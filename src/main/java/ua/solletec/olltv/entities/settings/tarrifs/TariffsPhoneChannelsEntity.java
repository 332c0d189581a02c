/*
 * Groups a phone tariff's channel id lists, which Gson fills from the JSON keys hd, own and all. A
 * list stays null when its key is absent. The getters return the lists themselves, so a caller's
 * changes show up here.
 */
package ua.solletec.olltv.entities.settings.tarrifs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TariffsPhoneChannelsEntity implements Serializable {
    @SerializedName("hd")    ArrayList<Integer> mHDChannels;
    @SerializedName("own")    ArrayList<Integer> mOwnChannels;
    @SerializedName("all")    ArrayList<Integer> mAllChannels;

    public ArrayList<Integer> getAllChannels(){
        return mAllChannels;
    }
    public ArrayList<Integer> getOwnChannels(){
        return mOwnChannels;
    }
    public ArrayList<Integer> getHDChannels(){
        return mHDChannels;
    }
}
