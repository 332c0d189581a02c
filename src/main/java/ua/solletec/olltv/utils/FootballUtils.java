/*
 * Computes the live clock and status text of a football match. Each method checks that the
 * broadcast is live and the status id lies strictly between NotStarted and Ended. The clock
 * methods read a stored time difference in seconds from preferences, correct the passed time the
 * match reports for the current period, shift it by that period's start and cap it at its end. The
 * minute and second variants mirror each other. The text variants format minutes through
 * getMatchTime, show a MATCH_STATUSES label for paused live states, and show the formatted start
 * time for matches not in play.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.ParseException;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.status.FootballStatus;

public class FootballUtils {

    /**
     * Lookups subtract 120 from the status id, so this order must follow the FootballStatus ids
     * exactly.
     */
    private static final int[] MATCH_STATUSES = {
            R.string.not_started,
            R.string.first_half,
            R.string.second_half,
            R.string.halftime,
            R.string.awaiting_extra_time,
            R.string.extra_time_halftime,
            R.string.awaiting_penalties,
            R.string.first_extra_time,
            R.string.second_extra_time,
            R.string.penalties,
            R.string.ended
    };

    /**
     * @param context Context
     * @param match FootballMatch
     * @return passed match time in minutes, 0 if the match is not in play
     */
    public static int getMatchPassedTime(Context context, FootballMatch match) {
        // Stays 0 for matches not in play, paused states, and a blank passed time.
        int result = 0;
        SharedPreferences prefs;
        prefs = context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        // The difference is in seconds, which is why it is divided by 60 below.
        int mDiff = (int) prefs.getLong("prefs.time.diff", 0);
        int st = match.getStatusId();

        if (match.isTranslationLive() && st > FootballStatus.NotStarted.id()
                && st < FootballStatus.Ended.id()) {

            boolean isFirstHalf = (st == FootballStatus.FirstHalf.id());
            boolean isSecondHalf = (st == FootballStatus.SecondHalf.id());
            boolean isFirstExtraTime = (st == FootballStatus.FirstExtraTime.id());
            boolean isSecondExtraTime = (st == FootballStatus.SecondExtraTime.id());

            // Only the four running periods have a clock, while halftime and awaiting states fall
            // through with 0.
            if ((isFirstHalf || isSecondHalf || isFirstExtraTime || isSecondExtraTime) && !match.hasBlankPassedTime()) {
                // If parsing fails, 1 is kept, which then goes through the same correction as a
                // real value.
                long mt = 1;
                try {
                    mt = (int) match.getPassedTime();
                } catch (ParseException e) {
                    // keep the default value
                }
                // A reported 0 is shown as the first minute.
                if (mt == 0) {
                    result = 1;
                } else {
                    // Integer division drops partial minutes: a reported 10 with a 150 s
                    // difference gives 10 - 2 + 1 = 9.
                    mt = mt - mDiff / 60 + 1;

                    // The second half starts from 45, so 9 becomes 54; later periods are capped
                    // only from above.
                    if (isSecondHalf) {
                        mt += 45;
                        if (mt > 90) {
                            mt = 90;
                        }
                    } else if (isFirstExtraTime) {
                        mt += 90;
                        if (mt > 105) {
                            mt = 105;
                        }
                    } else if (isSecondExtraTime) {
                        mt += 105;
                        if (mt > 120) {
                            mt = 120;
                        }
                    } else {
                        // The first half alone is clamped on both sides, to the range 1..45.
                        if (mt <= 1) {
                            mt = 1;
                        } else if (mt > 45) {
                            mt = 45;
                        }
                    }
                    result = (int) mt;
                }
            }
        }
        return result;
    }

    /**
     * @param context Context
     * @param match FootballMatch
     * @return passed match time in seconds, 0 if the match is not in play
     */
    public static int getMatchPassedTimeSeconds(Context context, FootballMatch match) {
        // Same as getMatchPassedTime but in seconds: the default and zero case are 60, and the
        // offsets 2700, 5400 and 6300 cap at 5400, 6300 and 7200.
        int result = 0;
        SharedPreferences prefs;
        prefs = context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        int mDiff = (int) prefs.getLong("prefs.time.diff", 0);
        int st = match.getStatusId();

        if (match.isTranslationLive() && st > FootballStatus.NotStarted.id()
                && st < FootballStatus.Ended.id()) {

            boolean isFirstHalf = (st == FootballStatus.FirstHalf.id());
            boolean isSecondHalf = (st == FootballStatus.SecondHalf.id());
            boolean isFirstExtraTime = (st == FootballStatus.FirstExtraTime.id());
            boolean isSecondExtraTime = (st == FootballStatus.SecondExtraTime.id());

            if ((isFirstHalf || isSecondHalf || isFirstExtraTime || isSecondExtraTime) && !match.hasBlankPassedTime()) {
                long mt = 60;
                try {
                    mt = (int) match.getPassedTimeSeconds();
                } catch (ParseException e) {
                    // keep the default value
                }
                if (mt == 0) {
                    result = 60;
                } else {
                    // The difference is subtracted unscaled here: a reported 600 with a 150 s
                    // difference gives 510, and 3210 in the second half.
                    mt = mt - mDiff + 60;

                    if (isSecondHalf) {
                        mt += 2700;
                        if (mt > 5400) {
                            mt = 5400;
                        }
                    } else if (isFirstExtraTime) {
                        mt += 5400;
                        if (mt > 6300) {
                            mt = 6300;
                        }
                    } else if (isSecondExtraTime) {
                        mt += 6300;
                        if (mt > 7200) {
                            mt = 7200;
                        }
                    } else {
                        if (mt <= 60) {
                            mt = 60;
                        } else if (mt > 2700) {
                            mt = 2700;
                        }
                    }
                    result = (int) mt;
                }
            }
        }
        return result;
    }

    /**
     * @param context Context
     * @param match FootballMatch
     * @param addMonthTitle whether the start date includes the month
     * @return string represents match time
     */
    public static String getMatchStatusText(Context context, FootballMatch match, boolean addMonthTitle) throws ParseException {
        // Unlike the int variants, a parse failure of the passed time propagates as ParseException
        // and a reported 0 yields empty text.
        String result;
        long mt;
        SharedPreferences prefs;

        prefs = context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        // Kept as long here, so the difference is not truncated to int before dividing.
        long mDiff = prefs.getLong("prefs.time.diff", 0);
        int st = match.getStatusId();

        if (match.isTranslationLive() && st > FootballStatus.NotStarted.id()
                && st < FootballStatus.Ended.id()) {

            boolean isFirstHalf = (st == FootballStatus.FirstHalf.id());
            boolean isSecondHalf = (st == FootballStatus.SecondHalf.id());
            boolean isFirstExtraTime = (st == FootballStatus.FirstExtraTime.id());
            boolean isSecondExtraTime = (st == FootballStatus.SecondExtraTime.id());

            if ((isFirstHalf || isSecondHalf || isFirstExtraTime || isSecondExtraTime) && !match.hasBlankPassedTime()) {
                mt = match.getPassedTime();
                if (mt == 0) {
                    result = "";
                } else {
                    mt = mt - mDiff / 60 + 1;

                    if (isSecondHalf) {
                        mt += 45;
                        if (mt > 90) {
                            mt = 90;
                        }
                        result = getMatchTime(mt, context);
                    } else if (isFirstExtraTime) {
                        mt += 90;
                        if (mt > 105) {
                            mt = 105;
                        }
                        result = getMatchTime(mt, context);
                    } else if (isSecondExtraTime) {
                        mt += 105;
                        if (mt > 120) {
                            mt = 120;
                        }
                        result = getMatchTime(mt, context);
                    } else {
                        // The first half never shows less than "1 min".
                        if (mt <= 1) {
                            result = getMatchTime(1, context);
                        } else {
                            if (mt > 45) {
                                mt = 45;
                            }
                            result = getMatchTime(mt, context);
                        }
                    }
                }
            } else {
                // Paused live states such as halftime show their label, looked up at status id
                // minus 120.
                result = context.getString(MATCH_STATUSES[st - 120]);
            }
        } else {
            // The month flag only affects matches not in play.
            if (addMonthTitle) {
                result = match.getFormatedWebStartWithMonth(context);
            } else {
                result = match.getFormatedWebStart();
            }
        }
        return result;
    }

    /**
     * @param matchPassedTime long minutes
     * @param context Context
     * @return string represents match time
     */
    public static String getMatchStatusText(Context context, FootballMatch match, long matchPassedTime) {
        // Takes minutes already computed, for example by getMatchPassedTime, so it reads no
        // preferences and does no correction.
        String result;
        int st = match.getStatusId();

        if (match.isTranslationLive() && st > FootballStatus.NotStarted.id() && st < FootballStatus.Ended.id()) {

            boolean isFirstHalf = (st == FootballStatus.FirstHalf.id());
            boolean isSecondHalf = (st == FootballStatus.SecondHalf.id());
            boolean isFirstExtraTime = (st == FootballStatus.FirstExtraTime.id());
            boolean isSecondExtraTime = (st == FootballStatus.SecondExtraTime.id());

            if ((isFirstHalf || isSecondHalf || isFirstExtraTime || isSecondExtraTime) && !match.hasBlankPassedTime()) {
                result = getMatchTime(matchPassedTime, context);
            } else {
                result = context.getString(MATCH_STATUSES[st - 120]);
            }
        } else {
            try {
                result = match.getFormatedWebStart();
            } catch (ParseException e){
                result = "";
                Log.e("FootballUtils", "can not parse FormatedWebStart", e);
            }
        }
        return result;
    }

    /**
     * @param passedTime long in minutes
     * @param context Context
     * @return formated passed time
     */
    public static String getMatchTime(long passedTime, Context context) {
        // For example 54 becomes "54 " followed by the localized R.string.min text.
        return String.valueOf(passedTime) + " " + context.getString(R.string.min);
    }

}
