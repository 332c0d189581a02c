/*
 * Binds the music nav bar root and its top list, categories and genres icons for a
 * MusicNavBarViewHolder. Every id is required and every view is stored as a plain View, so no cast
 * is made and the view type is never checked, while a missing id makes inject throw naming the
 * field. reset returns all four fields to null.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MusicNavBarViewHolder$$ViewInjector<T extends MusicNavBarViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.player_nav_bar_music_root, "field 'mRoot'");
        target.mRoot = view;

        view = finder.findRequiredView(source, R.id.music_top_list_icon, "field 'mTopIcon'");
        target.mTopIcon = view;

        view = finder.findRequiredView(source, R.id.music_categories_list_icon, "field 'mCategoriesIcon'");
        target.mCategoriesIcon = view;

        view = finder.findRequiredView(source, R.id.music_genres_list_icon, "field 'mGenresIcon'");
        target.mGenresIcon = view;
    }

    @Override
    public void reset(T target) {
        target.mRoot = null;
        target.mTopIcon = null;
        target.mCategoriesIcon = null;
        target.mGenresIcon = null;
    }
}
