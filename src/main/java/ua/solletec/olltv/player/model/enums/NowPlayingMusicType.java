package ua.solletec.olltv.player.model.enums;

/**
 * Where the music being played comes from.
 */
public enum NowPlayingMusicType {
    Genres,
    Collections,
    Favourites,
    Another
}
