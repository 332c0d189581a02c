/*
 * Binds the schedule date text view of a schedule header holder from an inflated header view, and
 * clears that binding again on reset.
 */
package ua.solletec.olltv.ui.phone.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TVScheduleAdapterPhone$HeaderViewHolder$$ViewInjector<T extends TVScheduleAdapterPhone.HeaderViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks schedule_date, naming this field in the
        // message.
        view = (View) finder.findRequiredView(source, R.id.schedule_date, "field 'mScheduleDate'");
        target.mScheduleDate = (TextView) finder.castView(view, R.id.schedule_date, "field 'mScheduleDate'");
    }

    @Override public void reset(T target) {
        target.mScheduleDate = null;
    }
}
