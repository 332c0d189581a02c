/*
 * A read-only holder for the "stat" block attached to media items: host, port, interval and a
 * unique id, all filled from JSON. Missing numeric keys stay 0, missing strings stay null, and
 * only getters are exposed.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatisticsEntity implements Serializable {

    @SerializedName("host")
    String mHost;

    /**
     * 0 when the key is absent.
     */
    @SerializedName("port")
    int mPort;

    /**
     * Returned as parsed; no unit is applied here.
     */
    @SerializedName("interval")
    int mInterval;

    @SerializedName("uniqid")
    String mUniqid;

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    public int getInterval() {
        return mInterval;
    }

    public String getUniqid() {
        return mUniqid;
    }

    @Override
    public String toString() {
        return "StatisticsEntity{" +
               "mHost='" + mHost + '\'' +
               ", mPort=" + mPort +
               ", mInterval=" + mInterval +
               ", mUniqid='" + mUniqid + '\'' +
               '}';
    }
}
