/*
 * Binds the three views of the music parental-control fragment. inject looks up each required view
 * by resource id in the source, casts it and stores it in the matching field of the target. reset
 * sets those fields back to null. The view pager field is bound from R.id.viewPagerMusic, not from
 * an id named after the field. The string passed with each lookup names the field in ButterKnife's
 * error when a required view is missing.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MusicParentalControlPhoneFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.settings.MusicParentalControlPhoneFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPagerMusic, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPagerMusic, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.cardProgress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.cardProgress, "field 'progressBar'");
  }

  /**
   * Clears every field inject set so the fragment holds no view references after its views are
   * dropped.
   */
  @Override public void reset(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.progressBar = null;
  }
}
