package ua.solletec.olltv.player.bus.events;

import ua.solletec.olltv.entities.football.FootballMatch;

/**
 * Posted when the player switches to a parallel match; carries the match now playing.
 */
public class SwitchParallelMatch {

    private final FootballMatch mMatch;

    public SwitchParallelMatch(FootballMatch match) {
        mMatch = match;
    }

    public FootballMatch getMatch() {
        return mMatch;
    }
}
