/*
 * Sorts FootballMatch objects in ascending order of their live schedule id.
 */
package ua.solletec.olltv.entities.football.comparator;

import java.util.Comparator;

import ua.solletec.olltv.entities.football.FootballMatch;

public class ComparatorByBroadcastTime implements Comparator<FootballMatch> {

    @Override
    public int compare(final FootballMatch first, final FootballMatch second) {
        // Returns -1, 1 or 0 from direct comparisons, so ids 5 and 9 give -1 and the match with 5
        // sorts first.
        return (first.getLiveScheduleId() < second.getLiveScheduleId()) ? -1 : (first.getLiveScheduleId() > second.getLiveScheduleId()) ? 1 : 0;
    }
}
