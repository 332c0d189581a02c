/*
 * Binds the view fields of SettingsActivity to the views of its content layout and later clears
 * them. SettingsActivity.onCreate calls ButterKnife.inject(this), which runs inject: each id is
 * looked up through the Finder, cast, and written into the field named in the quoted description.
 * reset sets those same fields back to null, so it belongs after inject, and the fields must not
 * be used once it has run.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

@SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
public class SettingsActivity$$ViewInjector<T extends ua.solletec.olltv.ui.tablet.activity.SettingsActivity> implements ButterKnife.Injector<T> {
  // source is the object the finder searches. A required lookup fails, with the quoted field text
  // naming the field, when its id is absent from the layout.
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // progress_circle_right is looked up optionally. When the layout lacks it, the view is null,
    // castView keeps that null, and the activity null-checks mProgressCircleRight before each use.
    view = finder.findOptionalView(source, R.id.progress_circle_right, null);
    target.mProgressCircleRight = finder.castView(view, R.id.progress_circle_right, "field 'mProgressCircleRight'");
    view = finder.findRequiredView(source, R.id.login_background, "field 'mLoginBackground'");
    target.mLoginBackground = finder.castView(view, R.id.login_background, "field 'mLoginBackground'");
    view = finder.findRequiredView(source, R.id.right_fragment, "field 'mRightFragmentLayout'");
    target.mRightFragmentLayout = finder.castView(view, R.id.right_fragment, "field 'mRightFragmentLayout'");
    view = finder.findRequiredView(source, R.id.list_slidermenu, "field 'mSlideMenu'");
    target.mSlideMenu = finder.castView(view, R.id.list_slidermenu, "field 'mSlideMenu'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.settings_categories, "field 'mSettingsCategories'");
    target.mSettingsCategories = finder.castView(view, R.id.settings_categories, "field 'mSettingsCategories'");
    view = finder.findRequiredView(source, R.id.mini_player_button, "field 'mMiniPlayerButton'");
    target.mMiniPlayerButton = finder.castView(view, R.id.mini_player_button, "field 'mMiniPlayerButton'");
    view = finder.findRequiredView(source, R.id.mini_player_text, "field 'mMiniPlayerText'");
    target.mMiniPlayerText = finder.castView(view, R.id.mini_player_text, "field 'mMiniPlayerText'");
    // mMiniPlayerLine and mMiniPlayerRoot are declared as plain View, so the found view is
    // assigned to them without a cast.
    view = finder.findRequiredView(source, R.id.horizontal_line, "field 'mMiniPlayerLine'");
    target.mMiniPlayerLine = view;
    view = finder.findRequiredView(source, R.id.player_root, "field 'mMiniPlayerRoot'");
    target.mMiniPlayerRoot = view;
    view = finder.findRequiredView(source, R.id.search_content_frame, "field 'mFragmentRoot'");
    target.mFragmentRoot = finder.castView(view, R.id.search_content_frame, "field 'mFragmentRoot'");
    view = finder.findRequiredView(source, R.id.rootLinearLayout, "field 'mMainRoot'");
    target.mMainRoot = finder.castView(view, R.id.rootLinearLayout, "field 'mMainRoot'");
    view = finder.findOptionalView(source, R.id.progress_circle_top, null);
    target.mProgressCircle = finder.castView(view, R.id.progress_circle_top, "field 'mProgressCircle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
  }

  // Clears every field that inject set, the two optional progress circles included, so the
  // activity stops holding references to its views.
  @Override public void reset(T target) {
    target.mProgressCircleRight = null;
    target.mLoginBackground = null;
    target.mRightFragmentLayout = null;
    target.mSlideMenu = null;
    target.mDrawerLayout = null;
    target.mSettingsCategories = null;
    target.mMiniPlayerButton = null;
    target.mMiniPlayerText = null;
    target.mMiniPlayerLine = null;
    target.mMiniPlayerRoot = null;
    target.mFragmentRoot = null;
    target.mMainRoot = null;
    target.mProgressCircle = null;
    target.mToolbar = null;
    target.mVersion = null;
  }
}
