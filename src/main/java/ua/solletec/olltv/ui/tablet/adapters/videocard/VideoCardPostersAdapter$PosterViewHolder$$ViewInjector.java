/*
 * Binds the single poster ImageView of a poster row onto the holder's poster field by resource id,
 * casting it to ImageView, and nulls the field on reset.
 */
package ua.solletec.olltv.ui.tablet.adapters.videocard;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class VideoCardPostersAdapter$PosterViewHolder$$ViewInjector<T extends ua.solletec.olltv.ui.tablet.adapters.videocard.VideoCardPostersAdapter.PosterViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.posters_item, "field 'poster'");
        target.poster = finder.castView(view, R.id.posters_item, "field 'poster'");
    }

    @Override
    public void reset(T target) {
        target.poster = null;
    }
}
