/*
 * Binds the player's progress area into a PlaybackProgressViewHolder: the play bar root, seek bar
 * container, progress container, seek bar and two title labels. reset nulls every bound field, and
 * PlaybackProgressViewHolder.reInjectView calls it before injecting again.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class PlaybackProgressViewHolder$$ViewInjector<T extends PlaybackProgressViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // OPTIONAL field with ID: play_bar
    view = finder.findOptionalView(source, R.id.play_bar, null);
    target.mRoot = view;

    // OPTIONAL field with ID: seekbar_container
    view = finder.findOptionalView(source, R.id.seekbar_container, null);
    target.mSeekbarContainer = finder.castView(view, R.id.seekbar_container, "field 'mSeekbarContainer'");

    // REQUIRED field with ID: progress_container
    view = finder.findRequiredView(source, R.id.progress_container, "field 'mProgressContainer'");
    target.mProgressContainer = view;

    // REQUIRED field with ID: media_controller_progress
    view = finder.findRequiredView(source, R.id.media_controller_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.media_controller_progress, "field 'mProgressBar'");

    // OPTIONAL field with ID: playbar_top_title
    view = finder.findOptionalView(source, R.id.playbar_top_title, null);
    target.mTopTitle = finder.castView(view, R.id.playbar_top_title, "field 'mTopTitle'");

    // OPTIONAL field with ID: playbar_bottom_title
    view = finder.findOptionalView(source, R.id.playbar_bottom_title, null);
    target.mBottomTitle = finder.castView(view, R.id.playbar_bottom_title, "field 'mBottomTitle'");
  }

  @Override public void reset(T target) {
    target.mRoot = null;
    target.mSeekbarContainer = null;
    target.mProgressContainer = null;
    target.mProgressBar = null;
    target.mTopTitle = null;
    target.mBottomTitle = null;
  }
}
