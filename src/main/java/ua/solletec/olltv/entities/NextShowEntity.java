/*
 * An upcoming show item. It parses its start and stop strings as "yyyy-MM-dd kk:mm:ss" and shifts
 * them by the DateUtils offset, which feeds the online check and start-time formatting in
 * MediaEntityWithDate. Description, DVR and now return fixed values.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ua.solletec.olltv.utils.DateUtils;
import ua.solletec.olltv.utils.StringUtils;

public class NextShowEntity extends MediaEntityWithDate implements Serializable {

    @SerializedName("item_id")
    int mItemId;

    @SerializedName("name")
    String mName;

    @SerializedName("start")
    String mStartTime;

    @SerializedName("stop")
    String mStopTime;

    /**
     * Each entity has its own parser instance. The pattern kk reads hours as 1 to 24, and parsing
     * uses the default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

    public int getItemId() {
        return mItemId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public Date getStartDate() throws ParseException {
        int mGMTOffset = DateUtils.getGsmOfset();
        // The offset is added to epoch milliseconds, so it is applied as a millisecond shift.
        return new Date(sdf.parse(mStartTime).getTime() + mGMTOffset);
    }

    @Override
    public Date getStopDate() throws ParseException {
        // An empty or null stop time returns null, which makes isOnline report false.
        if(StringUtils.nullOrEmpty(mStopTime)) return null;

        int mGMTOffset = DateUtils.getGsmOfset();
        return new Date(sdf.parse(mStopTime).getTime() + mGMTOffset);
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean isDvr() {
        return false;
    }

    @Override
    public Integer getNow() {
        return null;
    }

    public String getStartTime() {
        return mStartTime;
    }

    @Override
    public String toString() {
        // The stop time is not included.
        return "NextShowEntity{" +
               "mItemId=" + mItemId +
               ", mName='" + mName + '\'' +
               ", mStartTime='" + mStartTime + '\'' +
               '}';
    }
}
