/*
 * Abstract base for scheduled media items. Subclasses supply start and stop dates and the
 * descriptive fields. This class derives from those dates a zero-padded "HH:mm" start time and
 * whether the current moment falls inside the start–stop window.
 */
package ua.solletec.olltv.entities;

import android.util.Log;

import java.text.ParseException;
import java.util.Date;

public abstract class MediaEntityWithDate extends MediaEntity {

    private static final String TAG = MediaEntityWithDate.class.getSimpleName();

    public abstract String getName();

    public abstract Date getStartDate() throws ParseException;

    public abstract Date getStopDate() throws ParseException;

    public abstract String getDescription();

    public abstract boolean isDvr();

    public abstract Integer getNow();

    /**
     * Pads each part to two digits, so 9 hours and 5 minutes becomes "09:05". The Date getters
     * read the time in the device's default time zone.
     */
    public String getStartHoursAndMinutes() throws ParseException {

        Date date = this.getStartDate();

        return formatZeroHours(
                String.valueOf(date.getHours())) + ":" + formatZeroMinutes(
                String.valueOf(date.getMinutes()));
    }

    private String formatZeroMinutes(String minutes) {
        if (minutes != null && minutes.length() == 1) {
            minutes = "0" + minutes;
        }
        return minutes;
    }

    private String formatZeroHours(String hours) {
        if (hours != null && hours.length() == 1) {
            hours = "0" + hours;
        }
        return hours;
    }

    /**
     * The window is half open: the item is online when start <= now < stop. For example, with
     * start 10:00, stop 11:00 and now 11:00 the result is false. A missing date or a parse failure
     * also returns false; the failure is logged with the id rather than thrown.
     */
    public boolean isOnline() {
        boolean result = false;
        try {
            Date fromDate = this.getStartDate();
            Date tillDate = this.getStopDate();
            if (tillDate  != null && fromDate  != null) {
                Date currentDate = new Date();
                result = tillDate.compareTo(currentDate) > 0;
                result = result && fromDate.compareTo(currentDate) <= 0;
            }
        } catch (ParseException e) {
            Log.e(TAG, "Cant get Date for channel " + this.getId(), e);
        }
        return result;
    }
}
