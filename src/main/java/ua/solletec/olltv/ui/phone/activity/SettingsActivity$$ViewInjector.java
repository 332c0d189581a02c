/*
 * Binds the settings screen's views into its fields. inject looks up each id in the given source,
 * casts the view to the field's type where needed, and stores it on the target; reset sets the
 * same fields back to null. inject has to run after the layout is in place, because every lookup
 * is a required one, and reset releases the views the activity was holding.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SettingsActivity$$ViewInjector<T extends ua.solletec.olltv.ui.phone.activity.SettingsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field it fills, so a missing or wrongly typed view is
    // reported against that field; findRequiredView fails instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.list_slidermenu, "field 'mListSlidermenu'");
    target.mListSlidermenu = finder.castView(view, R.id.list_slidermenu, "field 'mListSlidermenu'");
    view = finder.findRequiredView(source, R.id.mini_player_button, "field 'mMiniPlayerButton'");
    target.mMiniPlayerButton = finder.castView(view, R.id.mini_player_button, "field 'mMiniPlayerButton'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root_view, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.search_content_frame, "field 'mSearchFrame'");
    target.mSearchFrame = finder.castView(view, R.id.search_content_frame, "field 'mSearchFrame'");
    view = finder.findRequiredView(source, R.id.mini_player_text, "field 'mMiniPlayerText'");
    target.mMiniPlayerText = finder.castView(view, R.id.mini_player_text, "field 'mMiniPlayerText'");
    view = finder.findRequiredView(source, R.id.horizontal_line, "field 'mMiniPlayerLine'");
    // mMiniPlayerLine and mMiniPlayerRoot are declared as plain View, so the found view is
    // assigned directly without castView.
    target.mMiniPlayerLine = view;
    view = finder.findRequiredView(source, R.id.player_root, "field 'mMiniPlayerRoot'");
    target.mMiniPlayerRoot = view;
    // This id comes from com.ukrainetv.app.R, not ua.solletec.olltv.R. The layout must still contain
    // it.
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    // Clears exactly the ten fields that inject sets, in the same order, so any field added to
    // inject needs a matching line here.
    target.mListSlidermenu = null;
    target.mMiniPlayerButton = null;
    target.mDrawerLayout = null;
    target.mRoot = null;
    target.mSearchFrame = null;
    target.mMiniPlayerText = null;
    target.mMiniPlayerLine = null;
    target.mMiniPlayerRoot = null;
    target.mProgressBar = null;
    target.mToolbar = null;
  }
}
