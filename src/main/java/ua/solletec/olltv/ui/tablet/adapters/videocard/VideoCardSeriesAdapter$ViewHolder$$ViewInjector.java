/*
 * Binds the watched mark ImageView and the name TextView of a series row onto the ViewHolder by
 * resource id, casting each to its field type, and clears both on reset.
 */
package ua.solletec.olltv.ui.tablet.adapters.videocard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class VideoCardSeriesAdapter$ViewHolder$$ViewInjector<T extends ua.solletec.olltv.ui.tablet.adapters.videocard.VideoCardSeriesAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mark, "field 'mMark'");
        target.mMark = finder.castView(view, R.id.mark, "field 'mMark'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
    }

    /**
     * Nulls both fields so the holder no longer references the row's views.
     */
    @Override
    public void reset(T target) {
        target.mMark = null;
        target.mName = null;
    }
}
