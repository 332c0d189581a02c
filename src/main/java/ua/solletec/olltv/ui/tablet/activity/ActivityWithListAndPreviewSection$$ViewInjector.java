/*
 * Binds the views of ActivityWithListAndPreviewSection's layout into its view fields and releases
 * them again. inject looks up thirteen ids in the source through the finder, casts each found view
 * to its field's type and assigns it on the target, and reset nulls the same thirteen fields.
 * Every lookup is required, so inject only works once a layout holding all thirteen ids is in
 * place.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type bound lets any subclass of the activity be the target. The class shares the activity's
 * package because several of the fields it assigns are package-private.
 */
public class ActivityWithListAndPreviewSection$$ViewInjector<T extends ua.solletec.olltv.ui.tablet.activity.ActivityWithListAndPreviewSection> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is missing, and
        // castView does the same when the view has the wrong type. A layout change therefore shows
        // up here rather than as a later null field.
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.list_slidermenu, "field 'mSlideMenu'");
        target.mSlideMenu = finder.castView(view, ua.solletec.olltv.R.id.list_slidermenu, "field 'mSlideMenu'");
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mDrawerLayout = finder.castView(view, ua.solletec.olltv.R.id.drawer_layout, "field 'mDrawerLayout'");
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.inside_menu_header, "field 'mInsideMenuHeader'");
        target.mInsideMenuHeader = finder.castView(view, ua.solletec.olltv.R.id.inside_menu_header, "field 'mInsideMenuHeader'");
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.inside_menu_list, "field 'mInsideMenuList'");
        target.mInsideMenuList = finder.castView(view, ua.solletec.olltv.R.id.inside_menu_list, "field 'mInsideMenuList'");
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.mini_player_button, "field 'mMiniPlayerButton'");
        target.mMiniPlayerButton = finder.castView(view, ua.solletec.olltv.R.id.mini_player_button, "field 'mMiniPlayerButton'");
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.mini_player_text, "field 'mMiniPlayerText'");
        target.mMiniPlayerText = finder.castView(view, ua.solletec.olltv.R.id.mini_player_text, "field 'mMiniPlayerText'");
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.horizontal_line, "field 'mMiniPlayerLine'");
        // No cast is needed because the field is declared as a plain View, so any view type under
        // this id is accepted.
        target.mMiniPlayerLine = view;
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.player_root, "field 'mMiniPlayerRoot'");
        target.mMiniPlayerRoot = view;
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.menuProgress, "field 'mMenuProgress'");
        target.mMenuProgress = finder.castView(view, ua.solletec.olltv.R.id.menuProgress, "field 'mMenuProgress'");
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.fragmentProgress, "field 'mFragmentProgress'");
        target.mFragmentProgress = finder.castView(view, ua.solletec.olltv.R.id.fragmentProgress, "field 'mFragmentProgress'");
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.search_content_frame, "field 'fragmentHolder'");
        target.fragmentHolder = finder.castView(view, ua.solletec.olltv.R.id.search_content_frame, "field 'fragmentHolder'");
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.root_view, "field 'rootHolder'");
        target.rootHolder = finder.castView(view, ua.solletec.olltv.R.id.root_view, "field 'rootHolder'");
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, ua.solletec.olltv.R.id.toolbar, "field 'mToolbar'");
    }

    /**
     * Clears every field that inject set, so the target no longer holds its views after a reset.
     */
    @Override public void reset(T target) {
        target.mSlideMenu = null;
        target.mDrawerLayout = null;
        target.mInsideMenuHeader = null;
        target.mInsideMenuList = null;
        target.mMiniPlayerButton = null;
        target.mMiniPlayerText = null;
        target.mMiniPlayerLine = null;
        target.mMiniPlayerRoot = null;
        target.mMenuProgress = null;
        target.mFragmentProgress = null;
        target.fragmentHolder = null;
        target.rootHolder = null;
        target.mToolbar = null;
    }
}
