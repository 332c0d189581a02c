/*
 * Binds the player fragment's view fields to views found by id inside a given source, and clears
 * them again. inject looks up each id through the ButterKnife Finder and assigns the matching
 * field, casting where the field type is narrower than View. reset sets every one of those fields
 * back to null. Required lookups pass a description naming the field; optional lookups pass null
 * and may leave their field null.
 */
package ua.solletec.olltv.player.fragment;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

/**
 * Typed on T so the same injector serves BasePlayerFragment and any subclass, writing the
 * package-visible and protected fields declared on the base class.
 */
public class BasePlayerFragment$$ViewInjector<T extends ua.solletec.olltv.player.fragment.BasePlayerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is handed the field description so that a missing view can be reported by
    // field name; castView then narrows the result to the field's ViewGroup type.
    view = finder.findRequiredView(source, R.id.video_player_container, "field 'mPlayerContainer'");
    target.mPlayerContainer = finder.castView(view, R.id.video_player_container, "field 'mPlayerContainer'");
    view = finder.findRequiredView(source, R.id.back_button, "field 'backButton'");
    target.backButton = view;
    view = finder.findRequiredView(source, R.id.vertical_volume_control, "field 'mVerticalVolumeControl'");
    target.mVerticalVolumeControl = view;
    view = finder.findRequiredView(source, R.id.full_screen_button, "field 'mFullScreen'");
    target.mFullScreen = finder.castView(view, R.id.full_screen_button, "field 'mFullScreen'");
    // Optional ids may be absent from the layout, so this field can stay null; the fragment
    // null-checks mLockIcon, mStarIcon and mExpandIcon before using them.
    view = finder.findOptionalView(source, R.id.lock_icon, null);
    target.mLockIcon = view;
    view = finder.findRequiredView(source, R.id.player_shader, "field 'mPlayerShader'");
    target.mPlayerShader = view;
    view = finder.findOptionalView(source, R.id.star_icon, null);
    target.mStarIcon = view;
    view = finder.findOptionalView(source, R.id.share_icon, null);
    target.mShareIcon = view;
    view = finder.findOptionalView(source, R.id.player_control_share_bar_root, null);
    target.mShareBarRoot = view;
    view = finder.findRequiredView(source, R.id.subtitles, "field 'subtitles'");
    target.subtitles = finder.castView(view, R.id.subtitles, "field 'subtitles'");
    view = finder.findOptionalView(source, R.id.expand_icon, null);
    target.mExpandIcon = view;
    view = finder.findRequiredView(source, R.id.right_menu, "field 'mRightMenu'");
    target.mRightMenu = view;
    view = finder.findRequiredView(source, R.id.top_shadow, "field 'mTopShadow'");
    target.mTopShadow = view;
    view = finder.findRequiredView(source, R.id.bottom_shadow, "field 'mBottomShadow'");
    target.mBottomShadow = view;
    view = finder.findRequiredView(source, R.id.bottom_notification_view_stub, "field 'mBottomNotification'");
    target.mBottomNotification = view;
    view = finder.findRequiredView(source, R.id.top_notification_view_stub, "field 'mTopNotification'");
    target.mTopNotification = view;
    view = finder.findRequiredView(source, R.id.video_player_loader, "field 'mLoaderView'");
    target.mLoaderView = view;
    view = finder.findRequiredView(source, R.id.resume_stub, "field 'mResumeStub'");
    target.mResumeStub = finder.castView(view, R.id.resume_stub, "field 'mResumeStub'");
  }

  /**
   * Drops every reference that inject set, including the optional ones, so the fragment holds no
   * views until inject runs again.
   */
  @Override public void reset(T target) {
    target.mPlayerContainer = null;
    target.backButton = null;
    target.mVerticalVolumeControl = null;
    target.mFullScreen = null;
    target.mLockIcon = null;
    target.mPlayerShader = null;
    target.mStarIcon = null;
    target.mShareIcon = null;
    target.mShareBarRoot = null;
    target.subtitles = null;
    target.mExpandIcon = null;
    target.mRightMenu = null;
    target.mTopShadow = null;
    target.mBottomShadow = null;
    target.mBottomNotification = null;
    target.mTopNotification = null;
    target.mLoaderView = null;
    target.mResumeStub = null;
  }
}
