/*
 * Binds the shuffle control root and its repeat and random views into a ShuffleViewHolder, and
 * nulls them on reset.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ShuffleViewHolder$$ViewInjector<T extends ShuffleViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // REQUIRED field with ID: player_control_shuffle_root
    view = finder.findRequiredView(source, R.id.player_control_shuffle_root, "field 'mRoot'");
    target.mRoot = view;

    // REQUIRED field with ID: repeat
    view = finder.findRequiredView(source, R.id.repeat, "field 'repeat'");
    target.repeat = view;

    // REQUIRED field with ID: random
    view = finder.findRequiredView(source, R.id.random, "field 'random'");
    target.random = view;
  }

  @Override public void reset(T target) {
    target.mRoot = null;
    target.repeat = null;
    target.random = null;
  }
}
