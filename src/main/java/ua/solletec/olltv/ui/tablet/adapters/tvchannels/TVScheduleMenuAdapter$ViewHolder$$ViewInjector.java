/*
 * Binds the schedule menu row's icon and name views onto a ViewHolder by resource id, and clears
 * both references on reset. The name view is cast to its field's TextView type, while the icon is
 * stored as a plain View.
 */
package ua.solletec.olltv.ui.tablet.adapters.tvchannels;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TVScheduleMenuAdapter$ViewHolder$$ViewInjector<T extends ua.solletec.olltv.ui.tablet.adapters.tvchannels.TVScheduleMenuAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.category_icon, "field 'mImage'");
        target.mImage = view;
        view = finder.findRequiredView(source, R.id.category_name, "field 'mText'");
        target.mText = finder.castView(view, R.id.category_name, "field 'mText'");
    }

    /**
     * Nulls both fields so the holder no longer references the row's views after unbinding.
     */
    @Override
    public void reset(T target) {
        target.mImage = null;
        target.mText = null;
    }
}
