/*
 * Binds the header row's schedule date text view onto a HeaderViewHolder by its id, and nulls that
 * reference again on reset.
 */
package ua.solletec.olltv.ui.common.adapters.tv_channels;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TVScheduleAdapter$HeaderViewHolder$$ViewInjector<T extends TVScheduleAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
    @Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted text names the field in the error raised when the layout has no view with
        // this id.
        view = finder.findRequiredView(source, R.id.schedule_date, "field 'mScheduleDate'");
        target.mScheduleDate = finder.castView(view, R.id.schedule_date, "field 'mScheduleDate'");
    }

    @Override public void reset(T target) {
        target.mScheduleDate = null;
    }
}
