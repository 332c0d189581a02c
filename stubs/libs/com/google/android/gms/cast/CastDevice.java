/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast), written from this app's
 * calls: the device a cast session plays on.
 */
package com.google.android.gms.cast;

public class CastDevice {

    private final String mDeviceId;
    private final String mFriendlyName;

    public CastDevice(String deviceId, String friendlyName) {
        mDeviceId = deviceId;
        mFriendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }
}
