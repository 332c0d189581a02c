/*
 * Formats dates for display using localized day and month string resources, and computes time
 * spans around a server clock offset. Day and month names come from resource lookups keyed by
 * Calendar day numbers or two-digit "MM" strings. convertDate builds "dd month, weekday" text with
 * an optional today/tomorrow/yesterday prefix from dayRelatedToCurrent. getTimeDiff feeds
 * lessThanDayToBeginning, while getElapsedTimeWithDiff splits a span the caller has already
 * computed into hours, minutes and seconds. The minute and hour resource pickers choose among
 * three plural forms by the number's last digit and range.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.DetailedDate;

public class DateUtils {

    /**
     * Used to fold whole days back into an hour count, so spans are reported in hours rather than
     * days.
     */
    private static final     long            HOURS_IN_DAY         = 24;

    /**
     * Method for getting Day of week.
     * @param mContext  - Context of Fragment/Activity where get string-resource for Day of week.
     * @param dayOfWeek - number of day in week, as returned by Calendar.get(Calendar.DAY_OF_WEEK)
     * @return - Day of week parsed into string-resource
     */
    public static String dayOfWeekToString(Context mContext, int dayOfWeek) {
        // Values follow Calendar.DAY_OF_WEEK, where 1 is Sunday; anything outside 1..7 gives an
        // empty string rather than an error.
        return 1 == dayOfWeek ? mContext.getResources().getString(R.string.sun) :
               2 == dayOfWeek ? mContext.getResources().getString(R.string.mon) :
               3 == dayOfWeek ? mContext.getResources().getString(R.string.tue) :
               4 == dayOfWeek ? mContext.getResources().getString(R.string.wed) :
               5 == dayOfWeek ? mContext.getResources().getString(R.string.thu) :
               6 == dayOfWeek ? mContext.getResources().getString(R.string.fri) :
               7 == dayOfWeek ? mContext.getResources().getString(R.string.sat) : "";
    }

    /**
     * Method for getting Month name in which current date is.
     * @param mContext - Context of Fragment/Activity where get string-resource for Month name.
     * @param date     - date whose month name is returned.
     * @return - Month name parsed into string-resource.
     */
    public static String getMonthName(Context mContext, Date date) {
        // "MM" gives a zero-padded month in the device's default time zone, e.g. March becomes
        // "03", which matches the keys monthIntToString expects.
        String currentMonth = (String) DateFormat.format("MM", date);
        return monthIntToString(mContext, currentMonth);
    }


    /**
     * Method for convert number of Month into string-resource.
     * @param mContext     - Context of Fragment/Activity where get string-resource for Month name.
     * @param currentMonth - two-digit month number ("01".."12")
     * @return String month
     */
    public static String monthIntToString(Context mContext , String currentMonth) {
        // Anything other than "01" to "11" falls through to December, including "12", null, or an
        // unpadded "3".
        return "01".equals(currentMonth) ? mContext.getResources().getString(R.string.jan) :
                "02".equals(currentMonth) ? mContext.getResources().getString(R.string.feb) :
                "03".equals(currentMonth) ? mContext.getResources().getString(R.string.mar) :
                "04".equals(currentMonth) ? mContext.getResources().getString(R.string.apr) :
                "05".equals(currentMonth) ? mContext.getResources().getString(R.string.may) :
                "06".equals(currentMonth) ? mContext.getResources().getString(R.string.jun) :
                "07".equals(currentMonth) ? mContext.getResources().getString(R.string.jul) :
                "08".equals(currentMonth) ? mContext.getResources().getString(R.string.aug) :
                "09".equals(currentMonth) ? mContext.getResources().getString(R.string.sep) :
                "10".equals(currentMonth) ? mContext.getResources().getString(R.string.oct) :
                "11".equals(currentMonth) ? mContext.getResources().getString(R.string.nov) :
                        mContext.getResources().getString(R.string.dec);
    }

    /**
     * Method for getting Month name in which current date is.
     * @param mContext - Context of Fragment/Activity where get string-resource for Month name.
     * @param date     - date whose month name is returned.
     * @return - Month name parsed into string-resource.
     */
    public static String getFootballMonthName(Context mContext, Date date) {
        String currentMonth = (String) DateFormat.format("MM", date);
        // Uses the same month mapping as monthIntToString but with the football_ resources; an
        // unmatched value also gives December.
        return "01".equals(currentMonth) ? mContext.getResources().getString(R.string.football_jan) :
               "02".equals(currentMonth) ? mContext.getResources().getString(R.string.football_feb) :
               "03".equals(currentMonth) ? mContext.getResources().getString(R.string.football_mar) :
               "04".equals(currentMonth) ? mContext.getResources().getString(R.string.football_apr) :
               "05".equals(currentMonth) ? mContext.getResources().getString(R.string.football_may) :
               "06".equals(currentMonth) ? mContext.getResources().getString(R.string.football_jun) :
               "07".equals(currentMonth) ? mContext.getResources().getString(R.string.football_jul) :
               "08".equals(currentMonth) ? mContext.getResources().getString(R.string.football_aug) :
               "09".equals(currentMonth) ? mContext.getResources().getString(R.string.football_sep) :
               "10".equals(currentMonth) ? mContext.getResources().getString(R.string.football_oct) :
               "11".equals(currentMonth) ? mContext.getResources().getString(R.string.football_nov) :
               mContext.getResources().getString(R.string.football_dec);
    }

    /**
     * Return time offset between device timezone (includes daylight saving) and Ukrainian timezone (includes daylight saving)
     * @return time offset in ms
     */

    public static int getGsmOfset(){

        TimeZone tzKiv =TimeZone.getTimeZone("Europe/Kiev");
        TimeZone tzCurrent = Calendar.getInstance().getTimeZone();
        // Each zone's offset includes any daylight saving in force now. Example: with the device
        // on UTC+1 and Kiev on UTC+2, the result is 3600000 - 7200000 = -3600000 ms.
        return tzCurrent.getOffset(new Date().getTime()) - tzKiv.getOffset(new Date().getTime());
    }

    /**
     * Method for getting data about current time and date. You can get current date as following: "13
     * May", "30 October" and so on.
     * @param ctx - Application Context to get resources for parsing month name.
     * @return String representation of current month and date.
     */
    public static String getCurrentDayAndMonth(Context ctx) {
        Date date = new Date();
        // The day is zero-padded, so the 5th gives "05" followed by a space and the localized
        // month name.
        return DateFormat.format("dd", date) + " " + getMonthName(ctx, date);
    }

    /**
     * Returns false for a null start. Any span under 24 hours counts, including a negative one
     * after start has passed, because the hour sum is then negative.
     */
    public static boolean lessThanDayToBeginning(Date start, long timeOffset){
        if (start == null) return false;
        boolean diff = false;
        long different = getTimeDiff(start, timeOffset);

        long secondsInMilli = 1000L;
        long minutesInMilli = secondsInMilli * 60L;
        long hoursInMilli = minutesInMilli * 60L;
        long daysInMilli = hoursInMilli * 24L;

        // Each division keeps the remainder for the next smaller unit, the same split that
        // getElapsedTimeWithDiff uses.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Folding days back in gives the whole hours of the span: 1 day 6 h becomes 30 h and fails
        // the 24 h test, while 23 h 59 min gives 23 and passes.
        long hours = elapsedHours + (HOURS_IN_DAY * elapsedDays);
        if (hours < HOURS_IN_DAY) diff = true;
        return diff;
    }

    /**
     * A null start yields a default DetailedDate; otherwise the span is taken only from different,
     * in milliseconds, which the caller supplies.
     */
    public static DetailedDate getElapsedTimeWithDiff(Date start, long different){
        if (start == null) return new DetailedDate();
        DetailedDate detailedDate;

        long secondsInMilli = 1000L;
        long minutesInMilli = secondsInMilli * 60L;
        long hoursInMilli = minutesInMilli * 60L;
        long daysInMilli = hoursInMilli * 24L;

        // Example: 90061000 ms splits into 1 day, 1 h, 1 min and 1 s, with each step passing its
        // remainder on to the next unit.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Days are folded into hours, so 90061000 ms gives 25 h 1 min 1 s; hours is not capped at
        // 23.
        long hours = elapsedHours + (HOURS_IN_DAY * elapsedDays);
        detailedDate = new DetailedDate(hours, elapsedMinutes, elapsedSeconds);
        return detailedDate;
    }

    /**
     * time must be non-null, and timeOffset is the stored device-minus-server difference in
     * seconds, as in getMillisecondsLeftSubscription. The result is positive while time is still
     * ahead of the server's now.
     */
    public static long getTimeDiff(Date time, long timeOffset) {
        Date currentTime = new Date();
        // Example: time 10 s after the device clock with timeOffset 2 gives 10000 + 2000 = 12000
        // ms.
        return  time.getTime() - currentTime.getTime() +
                timeOffset * 1000L;
    }

    public static String addZeroToTime(long time){
        // Pads only single digits, so 7 becomes "07" and 12 stays "12", as used for two-digit
        // clock parts.
        return time > 9 ? String.valueOf(time) : "0" + String.valueOf(time);
    }

    /**
     * Returns a localized today, tomorrow or yesterday, or an empty string for any other day, with
     * both dates read in the device's default calendar.
     */
    public static String dayRelatedToCurrent(Context context, Date matchTime, Date currentTime){
        String relation;
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(matchTime);
        cal2.setTime(currentTime);
        // neighbouring days computed by the calendar so month and year boundaries are handled
        Calendar yesterdayCal = (Calendar) cal2.clone();
        yesterdayCal.add(Calendar.DAY_OF_MONTH, -1);
        Calendar tomorrowCal = (Calendar) cal2.clone();
        tomorrowCal.add(Calendar.DAY_OF_MONTH, 1);
        // Only one of the three can be true at a time, so the order of the checks below does not
        // change the result.
        boolean isToday = isSameDay(cal1, cal2);
        boolean isYesterday = isSameDay(cal1, yesterdayCal);
        boolean isTomorrow = isSameDay(cal1, tomorrowCal);

        relation = isToday ? context.getResources().getString(R.string.today) :
                    isTomorrow ? context.getResources().getString(R.string.tomorrow) :
                            isYesterday ? context.getResources().getString(R.string.yesterday) :
                                "";

        return relation;
    }

    /**
     * Compares year and day of year only, ignoring time of day, so 00:01 and 23:59 of the same
     * date match.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Both days must fall in the same year; then someDay's day of year must be at least
     * currentDay's.
     */
    public static boolean isTodayOrFuture(Calendar currentDay, Calendar someDay){
        return  currentDay.get(Calendar.YEAR) == someDay.get(Calendar.YEAR) &&
                currentDay.get(Calendar.DAY_OF_YEAR) <= someDay.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The weekday comes from a Calendar and the day and month from DateFormat, all in the default
     * zone. currentTime is used only when withRelation asks for the today/tomorrow/yesterday
     * prefix.
     */
    public static String convertDate(Context context, Date matchTime,
                                     Date currentTime, boolean withRelation) {
        String monthStr = (String) DateFormat.format("MM", matchTime);
        String dayStr = (String) DateFormat.format("dd", matchTime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(matchTime);
        int dayOfWeekNum = cal.get(Calendar.DAY_OF_WEEK);
        String dayOfWeek = DateUtils.dayOfWeekToString(context, dayOfWeekNum);
        String outputDate;
        if (withRelation) {
            String relation = dayRelatedToCurrent(context, matchTime, currentTime);
            outputDate = convertDate(context, dayStr, monthStr, relation, dayOfWeek);
        }else{
            outputDate = convertDate(context, dayStr, monthStr, dayOfWeek);
        }
        return  outputDate;
    }

    public static String convertDate(Context context, String dayStr, String monthStr,
                                     String relation, String dayOfWeek){
        StringBuilder sb = new StringBuilder();
        // An empty relation adds no prefix or separator, giving "14 month, weekday"; a relation
        // gives "relation, 14 month, weekday".
        sb
                .append(relation)
                .append("".equals(relation) ? "" : ", ")
                .append(dayStr)
                .append(" ")
                .append(DateUtils.monthIntToString(context, monthStr))
                .append(", ")
                .append(dayOfWeek);

        return sb.toString();
    }

    public static String convertDate(Context context, String dayStr, String monthStr,
                                     String dayOfWeek){
        // Produces the same layout as the relation overload when it is given an empty relation.
        return dayStr + " " + DateUtils.monthIntToString(context, monthStr)
                + ", " + dayOfWeek;
    }

    public static Date parseDate(String dateInString, String pattern){
        // Parses in the default locale and time zone; an unparseable string is logged and null is
        // returned, so callers must check for null.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = formatter.parse(dateInString);
        } catch (ParseException e) {
            Log.e("DateUtils", "Can't parse date", e);
        }
        return date;
    }

    public static long getMinutesLeftSubscription(long currentTimeMillis, long subscriptionTimeLeft) {
        // subscriptionTimeLeft is taken in seconds and currentTimeMillis in milliseconds. For
        // example, 1000 s and 400000 ms give 600000 ms, which is 10 minutes. toMinutes truncates,
        // so 59 s left gives 0.
        subscriptionTimeLeft*=1000;
        long differenceMilliseconds = (subscriptionTimeLeft - currentTimeMillis);
        long differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceMilliseconds);
        return differenceMinutes;
    }

    public static long getMillisecondsLeftSubscription(long currentTime, long subsEnd, long serverTimeOffset){
        // subsEnd and serverTimeOffset are in seconds and currentTime in milliseconds; subsEnd
        // 100, offset 5 and currentTime 60000 give 105000 - 60000 = 45000 ms.
        return  (subsEnd + serverTimeOffset) * 1000 - currentTime;
    }

    public static int getMinutesStringRes(long minutes) {
        // Every value from 5 to 20 keeps the _3 form. Outside that range, a last digit of 1 gives
        // _1 and 2 to 4 give _2. For example, 1 gives _1, 3 gives _2, 11 gives _3, 22 gives _2,
        // and 0 or 25 give _3.
        int commonMinutes = R.string.video_longrid_minutes_3;
        if (minutes < 5 || minutes > 20) {
            if (String.valueOf(minutes).endsWith("1")) {
                commonMinutes = R.string.video_longrid_minutes_1;
            } else if (String.valueOf(minutes).endsWith("2")
                    || String.valueOf(minutes).endsWith("3")
                    || String.valueOf(minutes).endsWith("4")) {
                commonMinutes = R.string.video_longrid_minutes_2;
            }
        }
        return commonMinutes;
    }

    public static int getHoursStringRes(long hours) {
        // Applies the same rule as getMinutesStringRes to hours: 1 gives _1, 4 gives _2, 15 gives
        // _3 and 21 gives _1.
        int commonHours = R.string.video_longrid_hours_3;
        if (hours < 5 || hours > 20) {
            if (String.valueOf(hours).endsWith("1")) {
                commonHours = R.string.video_longrid_hours_1;
            } else if (String.valueOf(hours).endsWith("2")
                    || String.valueOf(hours).endsWith("3")
                    || String.valueOf(hours).endsWith("4")) {
                commonHours = R.string.video_longrid_hours_2;
            }
        }
        return commonHours;
    }
}
