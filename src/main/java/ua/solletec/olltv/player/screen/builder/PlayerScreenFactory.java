/*
 * Maps a content type to a new screen builder instance on each call and returns it as the
 * PlayerScreenBuilder interface.
 */
package ua.solletec.olltv.player.screen.builder;

import ua.solletec.olltv.player.ContentType;

public class PlayerScreenFactory {

    public static PlayerScreenBuilder createBuilder(ContentType type) {

        AbstractPlayerScreenBuilder playerScreenBuilder = null;
        // Several types share a builder: LiveTv, Tv and OwnTv get TvPlayerScreenBuilder, and
        // FootballLive and FootballRecorded get NewFootballScreenBuilder. A null type throws
        // NullPointerException at the switch. Any enum value not listed reaches default and throws
        // RuntimeException, so the method never returns null.
        switch (type) {
            case Movie:
                playerScreenBuilder = new MoviePlayerScreenBuilder();
                break;
            case Series:
                playerScreenBuilder = new SeriesPlayerScreenBuilder();
                break;
            case LiveTv:
            case Tv:
            case OwnTv:
                playerScreenBuilder = new TvPlayerScreenBuilder();
                break;
            case Trailer:
                playerScreenBuilder = new TrailerPlayerScreenBuilder();
                break;
            case Music:
                playerScreenBuilder = new MusicPlayerScreenBuilder();
                break;
            case OldFootballLive:
            case OldFootballRecorded:
                playerScreenBuilder = new FootballOldScreenBuilder();
                break;
            case FootballLive:
            case FootballRecorded:
                playerScreenBuilder = new NewFootballScreenBuilder();
                break;
            default:
                throw new RuntimeException("Unknown player content type " + type + "!");
        }
        return playerScreenBuilder;
    }
}
