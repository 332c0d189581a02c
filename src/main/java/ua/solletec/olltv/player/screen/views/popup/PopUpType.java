package ua.solletec.olltv.player.screen.views.popup;

/**
 * Kinds of player popups; None when no popup is shown.
 */
public enum PopUpType {
    None,
    MusicNowPlaying,
    MusicGenre,
    MusicCategories,
    TvSeries,
    TvChannels,
    TvPrograms,
    FootballParallel,
    FootballHighlights,
    Settings
}
