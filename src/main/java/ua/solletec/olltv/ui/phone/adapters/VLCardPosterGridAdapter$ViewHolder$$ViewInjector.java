/*
 * Binds the poster image view of a poster grid holder from an inflated item view, and clears it
 * again on reset.
 */
package ua.solletec.olltv.ui.phone.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class VLCardPosterGridAdapter$ViewHolder$$ViewInjector<T extends VLCardPosterGridAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if grid_item_image is missing, naming mImage in the message.
        view = (View) finder.findRequiredView(source, R.id.grid_item_image, "field 'mImage'");
        target.mImage = (ImageView) finder.castView(view, R.id.grid_item_image, "field 'mImage'");
    }

    @Override public void reset(T target) {
        target.mImage = null;
    }
}
