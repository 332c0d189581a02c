/*
 * Binds the genre tab fragment's RecyclerView and empty-state layout by id after inflation, and
 * clears both in reset.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MGenreTabParentControlFragment$$ViewInjector<T extends MGenreTabParentControlFragment> implements ButterKnife.Injector<T> {

    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both ids are required, so fragment_mgenre_tab_parent_control must contain rvGenre and
        // empty_layout.
        view = (View) finder.findRequiredView(source, R.id.rvGenre, "field 'rvGenre'");
        target.rvGenre = (RecyclerView) finder.castView(view, R.id.rvGenre, "field 'rvGenre'");
        view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'rlEmpty'");
        target.rlEmpty = (RelativeLayout) finder.castView(view, R.id.empty_layout, "field 'rlEmpty'");
    }

    public void reset(T target) {
        target.rvGenre = null;
        target.rlEmpty = null;
    }
}
