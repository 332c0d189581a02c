/*
 * Binds the RecyclerView and ProgressBar of a SystemPhoneFragment layout to its fields, and reset
 * clears both. The rvSystem id fills the field rvSystemList, so the description passed to the
 * Finder names the field rather than the id. A missing id fails in inject.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import ua.solletec.olltv.R;

public class SystemPhoneFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.settings.SystemPhoneFragment>
        implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rvSystem, "field 'rvSystemList'");
        target.rvSystemList = finder.castView(view, R.id.rvSystem, "field 'rvSystemList'");
        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
    }

    @Override
    public void reset(T target) {
        target.rvSystemList = null;
        target.progressBar = null;
    }
}
