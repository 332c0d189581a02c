/*
 * Carries the football match that a fast-forward click refers to; it is passed in at construction
 * and returned unchanged by the getter.
 */
package ua.solletec.olltv.player.bus.events;

import ua.solletec.olltv.entities.football.FootballMatch;

public class FfwdClickEvent {

    private static final String TAG = FfwdClickEvent.class.getSimpleName();

    private FootballMatch footballMatch;

    public FfwdClickEvent(FootballMatch footballMatch) {
        this.footballMatch = footballMatch;
    }

    public FootballMatch getFootballMatch() {
        return footballMatch;
    }
}
