/*
 * Binds six views of a SubscriberSettingsPhoneFragment layout to that fragment's fields and clears
 * them again. inject looks up each id in source through the ButterKnife Finder and casts the view
 * to the field's type. findRequiredView fails with the given field description when an id is
 * missing. reset nulls the same six fields, so the fragment keeps no references to a view tree it
 * no longer uses.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import ua.solletec.olltv.R;

public class SubscriberSettingsPhoneFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.settings.SubscriberSettingsPhoneFragment>
        implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvAgreementNumber, "field 'tvAgreementNumber'");
        target.tvAgreementNumber = finder.castView(view, R.id.tvAgreementNumber, "field 'tvAgreementNumber'");
        view = finder.findRequiredView(source, R.id.tvEmail, "field 'tvEmail'");
        target.tvEmail = finder.castView(view, R.id.tvEmail, "field 'tvEmail'");
        view = finder.findRequiredView(source, R.id.tvEmailTitle, "field 'tvEmailTitle'");
        target.tvEmailTitle = finder.castView(view, R.id.tvEmailTitle, "field 'tvEmailTitle'");
        view = finder.findRequiredView(source, R.id.rvPlan, "field 'rvPlan'");
        target.rvPlan = finder.castView(view, R.id.rvPlan, "field 'rvPlan'");
        // The progress bar id comes from a different R class than the other ids, so it has to name
        // the same view as the fragment's @InjectView(R.id.progressBar) annotation.
        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tvPlanTitle, "field 'tvPlanTitle'");
        target.tvPlanTitle = finder.castView(view, R.id.tvPlanTitle, "field 'tvPlanTitle'");
    }

    @Override
    public void reset(T target) {
        // Every field set in inject is cleared here, so a field added to inject needs a matching
        // line in reset.
        target.tvAgreementNumber = null;
        target.tvEmail = null;
        target.tvEmailTitle = null;
        target.rvPlan = null;
        target.progressBar = null;
        target.tvPlanTitle = null;
    }
}
