/*
 * Binds the collection content fragment's three view fields to views in an inflated layout, and
 * clears them again. inject looks up each view by id with findRequiredView, casts it to the
 * field's widget type with castView, and passes a field description the finder can report. reset
 * sets all three fields back to null.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class NewVLCollectionContentFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.fragments.NewVLCollectionContentFragment>
    implements
        ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.root_view, "field 'rlRoot'");
        target.rlRoot = (android.widget.RelativeLayout) finder.castView(view, R.id.root_view,
            "field 'rlRoot'");
        view = finder.findRequiredView(source, R.id.grid, "field 'gridView'");
        target.gridView = (android.widget.GridView) finder.castView(view, R.id.grid,
            "field 'gridView'");
        // Unlike the other two ids, the progress bar id comes from a different generated R class,
        // which matches the field's annotation in the fragment.
        view = finder.findRequiredView(source,
            com.ukrainetv.app.R.id.progressBar,
            "field 'progressBar'");
        target.progressBar = (android.widget.ProgressBar) finder.castView(view,
            com.ukrainetv.app.R.id.progressBar,
            "field 'progressBar'");
    }

    @Override
    public void reset(T target) {
        target.rlRoot = null;
        target.gridView = null;
        target.progressBar = null;
    }

}
