/*
 * Gives access to the music navigation bar root and its top, categories and genres list icons.
 * ButterKnife binds all four from the source view during construction, and the accessors return
 * them as plain Views, so callers get only general View methods such as listeners and visibility.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;

public class MusicNavBarViewHolder {
    @InjectView(R.id.player_nav_bar_music_root)
    View mRoot;
    @InjectView(R.id.music_top_list_icon)
    View mTopIcon;
    @InjectView(R.id.music_categories_list_icon)
    View mCategoriesIcon;
    @InjectView(R.id.music_genres_list_icon)
    View mGenresIcon;

    public MusicNavBarViewHolder(View source) {
        ButterKnife.inject(this, source);
    }

    public View topIcon() {
        return mTopIcon;
    }

    public View categoriesIcon() {
        return mCategoriesIcon;
    }

    public View genresIcon() {
        return mGenresIcon;
    }

    public View root() {
        return mRoot;
    }
}
