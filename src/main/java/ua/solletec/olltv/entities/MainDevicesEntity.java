package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /userInfo: the devices bound to the account.
 */
public class MainDevicesEntity implements Serializable {

    @SerializedName("devices")
    List<DeviceEntity> mDevices;

    public List<DeviceEntity> getDevices() {
        return mDevices;
    }
}
