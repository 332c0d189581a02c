/*
 * Binds the player's play/pause, previous, next, fast-forward and behind-time views from a source
 * into a PlayButtonsViewHolder, and clears them again. ButterKnife.inject calls inject with a
 * finder that searches the source. reset nulls all six fields so the holder no longer refers to
 * the views.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class PlayButtonsViewHolder$$ViewInjector<T extends PlayButtonsViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // REQUIRED field with ID: play_pause
    view = finder.findRequiredView(source, R.id.play_pause, "field 'mPlayPause'");
    target.mPlayPause = finder.castView(view, R.id.play_pause, "field 'mPlayPause'");

    // REQUIRED field with ID: prev
    view = finder.findRequiredView(source, R.id.prev, "field 'mPrevious'");
    target.mPrevious = finder.castView(view, R.id.prev, "field 'mPrevious'");

    // OPTIONAL field with ID: next
    view = finder.findOptionalView(source, R.id.next, null);
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");

    // OPTIONAL field with ID: ffwd_container
    view = finder.findOptionalView(source, R.id.ffwd_container, null);
    target.mFfwd = finder.castView(view, R.id.ffwd_container, "field 'mFfwd'");

    // OPTIONAL field with ID: ffwd_text
    view = finder.findOptionalView(source, R.id.ffwd_text, null);
    target.mFfwdText = view;

    // OPTIONAL field with ID: behind_time
    view = finder.findOptionalView(source, R.id.behind_time, null);
    target.mBehindTime = finder.castView(view, R.id.behind_time, "field 'mBehindTime'");
  }

  @Override public void reset(T target) {
    target.mPlayPause = null;
    target.mPrevious = null;
    target.mNext = null;
    target.mFfwd = null;
    target.mFfwdText = null;
    target.mBehindTime = null;
  }
}
