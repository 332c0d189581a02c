/*
 * Routes click handlers to the top, categories and genres icons of a music nav bar held by its
 * view holder, and toggles the bar root's visibility. deactivateIcons clears the activated state
 * of all three icons in one call.
 */
package ua.solletec.olltv.player.screen.views.navbar;

import android.view.View;

import ua.solletec.olltv.player.screen.views.viewholder.MusicNavBarViewHolder;

public class MusicNavBarView {

    private MusicNavBarViewHolder mMusicNavBarViewHolder;

    public MusicNavBarView(MusicNavBarViewHolder musicNavBarViewHolder) {
        mMusicNavBarViewHolder = musicNavBarViewHolder;
    }


    public void setNowClickListener(View.OnClickListener listener) {
        mMusicNavBarViewHolder.topIcon().setOnClickListener(listener);
    }

    public void setCategoriesClickListener(View.OnClickListener listener) {
        mMusicNavBarViewHolder.categoriesIcon().setOnClickListener(listener);
    }

    public void setGenresClickListener(View.OnClickListener listener) {
        mMusicNavBarViewHolder.genresIcon().setOnClickListener(listener);
    }


    /**
     * Resets the activated flag, which state-list drawables can use, on each of the three icons.
     */
    public void deactivateIcons() {
        mMusicNavBarViewHolder.topIcon().setActivated(false);
        mMusicNavBarViewHolder.categoriesIcon().setActivated(false);
        mMusicNavBarViewHolder.genresIcon().setActivated(false);
    }

    /**
     * The root is visible only when the flag is true; otherwise it is GONE.
     */
    public void setRootVisible(boolean isNewLandscapeMode) {
        mMusicNavBarViewHolder.root()
                .setVisibility(isNewLandscapeMode ? View.VISIBLE : View.GONE);
    }
}
