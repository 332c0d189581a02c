/*
 * Binds the list and version label of SettingsMainFragment from an inflated layout, failing with
 * the quoted field name if either id is absent, and nulls both fields again in reset.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SettingsMainFragment$$ViewInjector <T extends SettingsMainFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.version, "field 'mVersion'");
        target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
    }

    @Override
    public void reset(T target) {
        target.mList = null;
        target.mVersion = null;
    }
}
