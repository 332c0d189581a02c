/*
 * Binds the collection tab fragment's grid and empty-state layout by id after inflation, and
 * clears both references in reset.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MCollectionTabParentControlFragment$$ViewInjector<T extends MCollectionTabParentControlFragment> implements ButterKnife.Injector<T> {

    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout, so both views must exist
        // in fragment_mcollection_tab_parent_control.
        view = (View) finder.findRequiredView(source, R.id.gvCollect, "field 'gridView'");
        target.gridView = (GridView) finder.castView(view, R.id.gvCollect, "field 'gridView'");
        view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'rlEmpty'");
        target.rlEmpty = (RelativeLayout) finder.castView(view, R.id.empty_layout, "field 'rlEmpty'");
    }

    public void reset(T target) {
        target.gridView = null;
        target.rlEmpty = null;
    }
}
