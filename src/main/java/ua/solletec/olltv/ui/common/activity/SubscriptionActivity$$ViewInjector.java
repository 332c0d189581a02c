/*
 * Binds the subscription screen's views to a SubscriptionActivity for ButterKnife. inject finds
 * the root layout and the loader by id and stores them in the activity's fields, then routes
 * clicks on both the apply and close buttons to the activity's single onClick. reset clears the
 * two fields.
 */
package ua.solletec.olltv.ui.common.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ua.solletec.olltv.R;

public class SubscriptionActivity$$ViewInjector<T extends ua.solletec.olltv.ui.common.activity.SubscriptionActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not in source, and the quoted text names the
        // field in that error, so the layout must contain every id looked up here.
        view = finder.findRequiredView(source, R.id.subscription_root, "field 'mSubscriptionRoot'");
        target.mSubscriptionRoot = finder.castView(view, R.id.subscription_root, "field 'mSubscriptionRoot'");
        view = finder.findRequiredView(source, R.id.loader, "field 'mLoader'");
        target.mLoader = finder.castView(view, R.id.loader, "field 'mLoader'");
        view = finder.findRequiredView(source, R.id.subscription_screen_apply_button, "method 'onClick'");
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap on apply does not start billing or the login wizard twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.subscription_screen_close_button, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only the two fields are cleared; the click listeners set in inject stay attached to their
     * buttons.
     */
    @Override public void reset(T target) {
        target.mSubscriptionRoot = null;
        target.mLoader = null;
    }
}
