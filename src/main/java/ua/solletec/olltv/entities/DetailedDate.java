package ua.solletec.olltv.entities;

/**
 * A time span split into whole hours (days folded in), minutes and seconds, as made by
 * DateUtils.getElapsedTimeWithDiff. The empty one is zero.
 */
public class DetailedDate {

    private static final int HOURS_IN_DAY = 24;

    private long mHours;
    private long mMinutes;
    private long mSeconds;

    public DetailedDate() {
    }

    public DetailedDate(long hours, long minutes, long seconds) {
        mHours = hours;
        mMinutes = minutes;
        mSeconds = seconds;
    }

    public long getHours() {
        return mHours;
    }

    public long getMinutes() {
        return mMinutes;
    }

    public long getSeconds() {
        return mSeconds;
    }

    /**
     * Whole days in the hours: 49 hours give 2.
     */
    public int getDays() {
        return (int) (mHours / HOURS_IN_DAY);
    }
}
