/*
 * Binds the profile fragment's view fields from an inflated view hierarchy and clears them again.
 * inject looks up each id in source through the finder, casts the view to the field's type and
 * assigns it to target. reset sets the same eight fields back to null, so the fragment keeps no
 * references to views from a layout it no longer uses.
 */
package ua.solletec.olltv.ui.common.fragments.settings.profile;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SubscriberProfileSettingsFragment$$ViewInjector<T extends ua.solletec.olltv.ui.common.fragments.settings.profile.SubscriberProfileSettingsFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView is used for ids that every layout variant has to contain; the
        // description string names the field the lookup is for.
        view = finder.findRequiredView(source, R.id.subs_number, "field 'mSubscriptionNumber'");
        target.mSubscriptionNumber = finder.castView(view, R.id.subs_number, "field 'mSubscriptionNumber'");
        view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
        target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
        view = finder.findRequiredView(source, R.id.email_layout, "field 'mEmailLayout'");
        target.mEmailLayout = finder.castView(view, R.id.email_layout, "field 'mEmailLayout'");
        view = finder.findRequiredView(source, R.id.subs_layout, "field 'mSubsLayout'");
        target.mSubsLayout = finder.castView(view, R.id.subs_layout, "field 'mSubsLayout'");
        // cardProgress, right_fragment_text and tariff_title_layout are looked up as optional, so
        // a layout without them leaves those fields null; the fragment tests mTextViewTitle for
        // null to choose how it sets its title.
        view = finder.findOptionalView(source, R.id.cardProgress, null);
        target.mCardProgress = finder.castView(view, R.id.cardProgress, "field 'mCardProgress'");
        view = finder.findOptionalView(source, R.id.right_fragment_text, null);
        target.mTextViewTitle = finder.castView(view, R.id.right_fragment_text, "field 'mTextViewTitle'");
        view = finder.findRequiredView(source, R.id.tariffs_list, "field 'mTariffsList'");
        target.mTariffsList = finder.castView(view, R.id.tariffs_list, "field 'mTariffsList'");
        view = finder.findOptionalView(source, R.id.tariff_title_layout, null);
        target.mTarrifsWrapper = finder.castView(view, R.id.tariff_title_layout, "field 'mTarrifsWrapper'");
    }

    /**
     * Must cover every field that inject assigns; a field left out here would keep pointing at
     * views from a released layout.
     */
    @Override public void reset(T target) {
        target.mSubscriptionNumber = null;
        target.mEmail = null;
        target.mEmailLayout = null;
        target.mSubsLayout = null;
        target.mCardProgress = null;
        target.mTextViewTitle = null;
        target.mTariffsList = null;
        target.mTarrifsWrapper = null;
    }
}
