/*
 * Holds the one football match shown on the card and applies incoming push events to it. Each
 * process method first checks that a match is set and that the event's match id equals its id.
 * Only then does it change the match and return true. Otherwise it returns false and leaves the
 * match untouched, so a caller can refresh the view only on true. The other readers use the same
 * stored match, so setFootballMatch must run before them; getMatchName alone copes with no match.
 */
package ua.solletec.olltv.ui.common.mvp.football;

import android.content.Context;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.entities.football.event.FootballMatchLiveStatus;
import ua.solletec.olltv.entities.football.event.FootballMatchStatus;
import ua.solletec.olltv.entities.football.event.GoalInfo;
import ua.solletec.olltv.utils.FootballUtils;

public class FootballModel {

    /**
     * Shared by every method; null until setFootballMatch is called, and replaced wholesale by it.
     */
    private FootballMatch mFootballMatch;

    public void setFootballMatch(FootballMatch footballMatchDummy) {
        mFootballMatch = footballMatchDummy;
    }

    public FootballMatch getFootballMatch() {
        return mFootballMatch;
    }

    /**
     * Picks the highlight at position from the match's event list and converts it, together with
     * the parent match, into a FootballMatch; position must be a valid index of that list.
     */
    public FootballMatch getHighLightAsMatch(int position) {
        FootballMatchHighlight highlight = mFootballMatch.getEvents().get(position);
        return EntitiesConverter.highlightAsMatch(mFootballMatch, highlight);
    }

    /**
     * Delegates to FootballUtils with the third argument fixed to true; any ParseException from it
     * propagates to the caller.
     */
    public String getMatchTime(Context ctx) throws ParseException {
        return FootballUtils.getMatchStatusText(ctx, mFootballMatch, true);
    }

    public boolean processHighlightEvent(FootballMatchHighlight event) {

        if (mFootballMatch != null && event.getMatchId().equals(mFootballMatch.getId())) {
            List<FootballMatchHighlight> events = mFootballMatch.getEvents();
            // A match without an event list gets a new one here, and setEvents stores it back so
            // the list is attached in both cases.
            if (events == null) {
                events = new ArrayList<>();
            }
            // Appended without any duplicate check, so the same highlight delivered twice appears
            // twice.
            events.add(event);
            mFootballMatch.setEvents(events);
            return true;
        } else {
            return false;
        }

    }

    public boolean processLiveStatusEvent(FootballMatchLiveStatus event) {
        if (mFootballMatch != null && event.getMatchId().equals(mFootballMatch.getId())) {
            mFootballMatch.setLiveStatus(event.getLiveStatus());
            return true;
        } else {
            return false;
        }
    }

    public boolean processMatchStatusEvent(FootballMatchStatus event) {
        if (mFootballMatch != null && event.getMatchId().equals(mFootballMatch.getId())) {
            mFootballMatch.updateStatus(event);
            return true;
        } else {
            return false;
        }
    }

    public boolean processGoalEvent(GoalInfo event) {
        boolean result = false;
        if (mFootballMatch != null && event.getMatchId().equals(mFootballMatch.getId())) {
            mFootballMatch.updateScore(event);
            result = true;
        }
        return result;
    }

    public String getMatchName() {
        // For teams A and B this gives "A - B"; with no match set it returns an empty string.
        return mFootballMatch != null ? mFootballMatch.getHomeTeam() + " - " + mFootballMatch.getAwayTeam() : "";
    }
}
