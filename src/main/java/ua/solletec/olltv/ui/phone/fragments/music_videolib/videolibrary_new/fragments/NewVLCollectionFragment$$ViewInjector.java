/*
 * Binds the collection list fragment's four view fields (root layout, genre selector, genre name
 * text and collections grid) to views in the inflated layout by id. Each lookup goes through
 * findRequiredView and castView with a field description the finder can report if the view is
 * missing or has another type. reset sets every field back to null once the views are released.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class NewVLCollectionFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments.NewVLCollectionFragment>
    implements
        ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.root_view, "field 'rlRoot'");
        target.rlRoot = (android.widget.RelativeLayout) finder.castView(view, R.id.root_view,
            "field 'rlRoot'");
        view = finder.findRequiredView(source, R.id.genres_selector, "field 'rlGenresSelector'");
        target.rlGenresSelector = (android.widget.RelativeLayout) finder.castView(view,
            R.id.genres_selector,
            "field 'rlGenresSelector'");
        view = finder.findRequiredView(source, R.id.genre_name, "field 'tvGenreName'");
        target.tvGenreName = (android.widget.TextView) finder.castView(view, R.id.genre_name,
            "field 'tvGenreName'");
        view = finder.findRequiredView(source, R.id.collections_grid, "field 'gridView'");
        target.gridView = (android.widget.GridView) finder.castView(view, R.id.collections_grid,
            "field 'gridView'");
    }

    @Override
    public void reset(T target) {
        target.rlRoot = null;
        target.rlGenresSelector = null;
        target.tvGenreName = null;
        target.gridView = null;
    }

}
