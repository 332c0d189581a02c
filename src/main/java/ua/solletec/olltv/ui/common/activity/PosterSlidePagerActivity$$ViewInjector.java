/*
 * Binds the poster pager activity's pager field to its required pager view, failing with the field
 * description if the view is missing, and sets the field to null on reset.
 */
package ua.solletec.olltv.ui.common.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class PosterSlidePagerActivity$$ViewInjector<T extends PosterSlidePagerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void reset(T target) {
    target.pager = null;
  }
}
