/*
 * A player popup for the music screens that records which PopUpType it was built for, so callers
 * can test it with is(); the static methods pair each music layout with its type.
 */
package ua.solletec.olltv.player.screen.views.popup;

import android.content.Context;

import ua.solletec.olltv.R;

public class MusicPopup extends PlayerPopUp {
    private final PopUpType mType;

    public MusicPopup(Context context, int layoutId, PopUpType type) {
        super(context, layoutId, R.dimen.music_popup_width, R.dimen.music_popup_heigh);
        // The check runs after super has already inflated the layout, so a null type still builds
        // the views before throwing.
        if (type == null)
            throw new IllegalArgumentException("Popup type should be specified");
        mType = type;


    }

    public static MusicPopup top(Context context) {
        return new MusicPopup(context, R.layout.player_popup_music_now_playing, PopUpType.MusicNowPlaying);
    }

    public static MusicPopup genres(Context context){
        return new MusicPopup(context, R.layout.player_popup_music_genres, PopUpType.MusicGenre);
    }

    public static MusicPopup categories(Context context){
        return new MusicPopup(context, R.layout.player_popup_music_categories, PopUpType.MusicCategories);
    }

    /**
     * Compares by identity, which works because the type is an enum constant fixed at
     * construction.
     */
    public boolean is(PopUpType type){
        return mType == type;
    }

}
