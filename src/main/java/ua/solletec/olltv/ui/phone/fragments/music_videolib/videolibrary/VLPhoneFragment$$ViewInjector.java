/*
 * Binds the views of a VLPhoneFragment's layout into the fragment's fields and later clears them.
 * inject looks each id up in the source through the ButterKnife Finder and casts it to the field's
 * type. reset nulls the same five fields so the fragment stops holding those views.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class VLPhoneFragment$$ViewInjector<T extends VLPhoneFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required lookups fail at bind time if the id is absent; the quoted field name is only
        // used to describe the failure.
        view = finder.findRequiredView(source, R.id.video_library_grid, "field 'mVideoLibraryGrid'");
        target.mVideoLibraryGrid = finder.castView(view, R.id.video_library_grid, "field 'mVideoLibraryGrid'");
        view = finder.findRequiredView(source, R.id.content_root, "field 'mRelativeRoot'");
        target.mRelativeRoot = finder.castView(view, R.id.content_root, "field 'mRelativeRoot'");
        // Optional lookups pass no description; when the upsell layout is absent the field ends up
        // null, so fragment code must null-check it.
        view = finder.findOptionalView(source, R.id.upsell_layout, null);
        target.mUpsellLayout = finder.castView(view, R.id.upsell_layout, "field 'mUpsellLayout'");
        view = finder.findOptionalView(source, R.id.star_at_genres_top, null);
        // The star field is a plain View, so it is assigned directly with no cast.
        target.starForFavorites = view;
        view = finder.findRequiredView(source, R.id.no_fav_root, "field 'mNoFavRoot'");
        target.mNoFavRoot = finder.castView(view, R.id.no_fav_root, "field 'mNoFavRoot'");
    }

    @Override
    public void reset(T target) {
        // Resetting every field set by inject lets the destroyed view tree be released while the
        // fragment instance lives on.
        target.mVideoLibraryGrid = null;
        target.mRelativeRoot = null;
        target.mUpsellLayout = null;
        target.starForFavorites = null;
        target.mNoFavRoot = null;
    }
}
