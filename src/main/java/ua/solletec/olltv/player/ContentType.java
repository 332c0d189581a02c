/*
 * Lists the kinds of playable content and adds small predicates that group them.
 */
package ua.solletec.olltv.player;

public enum ContentType {
    Movie, Music, Series, Tv, LiveTv, OwnTv, Trailer, FootballRecorded, FootballLive, OldFootball, OldFootballRecorded, OldFootballLive, NewFootball,
    Radio, Undefined, FootballTeam;

    public boolean is(ContentType other) {
        return this == other;
    }

    /**
     * Only the three TV kinds count.
     */
    public boolean isTvContent() {
        return is(LiveTv) || is(Tv) || is(OwnTv);
    }

    public boolean not(ContentType other) {
        return this != other;
    }

    /**
     * Only FootballLive and FootballRecorded count, so the Old and New football kinds and
     * FootballTeam return false.
     */
    public boolean isFootball(){
        return (this == FootballLive || this == FootballRecorded );
    }

}
