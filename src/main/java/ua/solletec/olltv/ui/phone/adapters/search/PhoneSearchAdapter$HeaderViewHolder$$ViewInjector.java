/*
 * Fills the header text field of a HeaderViewHolder from the view with id header, failing when
 * that id is absent, and reset sets the field back to null.
 */
package ua.solletec.olltv.ui.phone.adapters.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class PhoneSearchAdapter$HeaderViewHolder$$ViewInjector<T extends PhoneSearchAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = finder.castView(view, R.id.header, "field 'header'");
    }

    @Override public void reset(T target) {
        target.header = null;
    }
}
