/*
 * Binds the name, language label, clickable container and separator of one system menu row to the
 * holder's fields, and reset sets those four fields back to null. Each lookup by id in source is
 * required, and the quoted field name appears only in the error raised when a view is absent.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MenuSettingsPhoneAdapter$MenuSystemViewHolder$$ViewInjector<T extends ua.solletec.olltv.ui.phone.adapters.settings.MenuSettingsPhoneAdapter.MenuSystemViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = (View)finder.findRequiredView(source, R.id.tvLanguage, "field 'tvLanguage'");
        target.tvLanguage = finder.castView(view, R.id.tvLanguage, "field 'tvLanguage'");
        // rlSystem is the view that receives the row's click listener.
        view = (View)finder.findRequiredView(source, R.id.rlSystem, "field 'rlSystem'");
        target.rlSystem = finder.castView(view, R.id.rlSystem, "field 'rlSystem'");
        view = (View)finder.findRequiredView(source, R.id.llSeparator, "field 'llSeparator'");
        target.llSeparator = finder.castView(view, R.id.llSeparator, "field 'llSeparator'");
    }

    @Override
    public void reset(T target) {
        target.tvName = null;
        target.tvLanguage = null;
        target.rlSystem = null;
        target.llSeparator = null;
    }
}
