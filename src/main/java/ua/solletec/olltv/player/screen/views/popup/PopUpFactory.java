/*
 * Maps each PopUpType to a new player popup: the music types go through MusicPopup's static
 * methods, and the football types get their titles from string resources.
 */
package ua.solletec.olltv.player.screen.views.popup;

import android.content.Context;

import ua.solletec.olltv.R;

public class PopUpFactory {

    public static PlayerPopUp forType(Context context, PopUpType type){
        PlayerPopUp popUp;
        // Switching on a null type throws NullPointerException; any type not listed below reaches
        // the default and throws RuntimeException.
        switch (type) {
            case MusicNowPlaying:
                popUp = MusicPopup.top(context);
                break;
            case MusicGenre:
                popUp = MusicPopup.genres(context);
                break;
            case MusicCategories:
                popUp = MusicPopup.categories(context);
                break;
            case TvSeries:
                popUp = new SeriesPopUp(context);
                break;
            case TvChannels:
                popUp = new TvChannelsPopUp(context);
                break;
            case TvPrograms:
                popUp = new TvProgramsPopUp(context);
                break;
            case FootballParallel:
                popUp = new FootballParallelPopUp(context, context.getString(R.string.parallel_matches));
                break;
            case FootballHighlights:
                popUp =  new FootballHighlightsPopUp(context, context.getString(R.string.goals_and_best_moments));
                break;
            case Settings:
                // Settings is the only case built through a static from method instead of a
                // constructor or MusicPopup.
                popUp = PlayerSettingsPopUp.from(context);
                break;
            default:
                throw new RuntimeException("unknown movie popup type");
        }
        return popUp;
    }
}
