package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One device bound to the account (/userDevices). The id is sent back as an int to delete it;
 * the name is the device kind ("smartcard" ones can't be deleted) and picks the icon.
 */
public class DeviceEntity implements Serializable {

    @SerializedName("id")
    String mId;

    @SerializedName("name")
    String mName;

    @SerializedName("model")
    String mModel;

    @SerializedName("serial_number")
    String mSerial;

    @SerializedName("mac")
    String mMac;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getModel() {
        return mModel;
    }

    public String getSerial() {
        return mSerial;
    }

    public String getMac() {
        return mMac;
    }
}
