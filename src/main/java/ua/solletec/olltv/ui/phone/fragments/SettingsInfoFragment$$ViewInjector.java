/*
 * Binds the settings info fragment's list view. inject finds the required list by id and casts it
 * into mMidListView, failing at injection if the layout lacks it, and reset clears the field.
 */
package ua.solletec.olltv.ui.phone.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SettingsInfoFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.SettingsInfoFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mid_fragment_list, "field 'mMidListView'");
        target.mMidListView = finder.castView(view, R.id.mid_fragment_list, "field 'mMidListView'");
    }

    @Override public void reset(T target) {
        target.mMidListView = null;
    }
}
