/*
 * Binds the platform list id android.R.id.list to FootballTournamentsFragment.mList in inject and
 * clears it in reset; a layout without that id makes findRequiredView fail.
 */
package ua.solletec.olltv.ui.common.fragments.football;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Field and method binding for ButterKnife.
 */
public class FootballTournamentsFragment$$ViewInjector<T extends ua.solletec.olltv.ui.common.fragments.football.FootballTournamentsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mList'");
    target.mList = finder.castView(view, android.R.id.list, "field 'mList'");
  }

  @Override public void reset(T target) {
    target.mList = null;
  }
}
