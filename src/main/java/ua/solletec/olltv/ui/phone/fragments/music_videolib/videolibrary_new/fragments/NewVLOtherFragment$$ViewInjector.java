/*
 * Binds the view fields of NewVLOtherFragment from an inflated layout and clears them again.
 * inject looks up each of the seven views by resource id through the ButterKnife finder and casts
 * it to the field's type. reset nulls the same seven fields so the fragment no longer holds
 * references to those views.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class NewVLOtherFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments.NewVLOtherFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, putting the quoted field description in its message, when the id
        // is not in the layout, so each of these views must exist in every layout this fragment
        // inflates.
        view = finder.findRequiredView(source, R.id.root_view, "field 'rlRoot'");
        target.rlRoot = finder.castView(view, R.id.root_view, "field 'rlRoot'");
        view = finder.findRequiredView(source, R.id.genres_selector, "field 'rlGenresSelector'");
        target.rlGenresSelector = finder.castView(view, R.id.genres_selector, "field 'rlGenresSelector'");
        view = finder.findRequiredView(source, R.id.genre_name, "field 'tvGenreName'");
        target.tvGenreName = finder.castView(view, R.id.genre_name, "field 'tvGenreName'");
        view = finder.findRequiredView(source, R.id.grid, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.grid, "field 'gridView'");
        // The progress bar id comes from the com.ukrainetv.app R class, not the package's own R,
        // which matches the id on the field's annotation.
        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'rlEmpty'");
        target.rlEmpty = finder.castView(view, R.id.empty_layout, "field 'rlEmpty'");
        view = finder.findRequiredView(source, R.id.rlEmptyMyPurchases, "field 'rlEmptyMyPurchases'");
        target.rlEmptyMyPurchases = finder.castView(view, R.id.rlEmptyMyPurchases, "field 'rlEmptyMyPurchases'");
    }

    @Override public void reset(T target) {
        target.rlRoot = null;
        target.rlGenresSelector = null;
        target.tvGenreName = null;
        target.gridView = null;
        target.progressBar = null;
        target.rlEmpty = null;
        target.rlEmptyMyPurchases = null;
    }
}
