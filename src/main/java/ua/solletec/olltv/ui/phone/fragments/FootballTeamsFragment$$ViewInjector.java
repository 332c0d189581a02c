/*
 * Binds the football teams fragment's views. inject uses the finder to look up seven views by id
 * in the given source and stores them in the target's package-visible fields. reset nulls the same
 * fields, so the target no longer holds these views. Each lookup goes through findRequiredView, so
 * a layout missing any of these ids fails at injection instead of leaving a null field.
 */
package ua.solletec.olltv.ui.phone.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FootballTeamsFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.FootballTeamsFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = view;
        view = finder.findRequiredView(source, R.id.filter, "field 'mFilter'");
        // castView converts the found view to the field's declared type. root, mDivider and
        // mGenresTop are stored as plain View, with no cast.
        target.mFilter = finder.castView(view, R.id.filter, "field 'mFilter'");
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.clear_button, "field 'mClearButton'");
        target.mClearButton = finder.castView(view, R.id.clear_button, "field 'mClearButton'");
        view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mDivider = view;
        view = finder.findRequiredView(source, R.id.video_library_genres_top, "field 'mGenresTop'");
        target.mGenresTop = view;
        view = finder.findRequiredView(source, R.id.genre_name, "field 'mGenreName'");
        target.mGenreName = finder.castView(view, R.id.genre_name, "field 'mGenreName'");
    }

    @Override public void reset(T target) {
        target.root = null;
        target.mFilter = null;
        target.mList = null;
        target.mClearButton = null;
        target.mDivider = null;
        target.mGenresTop = null;
        target.mGenreName = null;
    }
}
