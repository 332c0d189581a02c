/*
 * Binds the tab strip, the view pager and the progress bar of the video parental-control screen to
 * the fragment's fields, and nulls them on reset.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class VideoParentalControlPhoneFragment$$ViewInjector<T extends VideoParentalControlPhoneFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three views are looked up as required, so a layout missing any of these ids makes inject
    // throw, naming the field in the message.
    view = (View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = (View) finder.findRequiredView(source, R.id.viewPagerVideo, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPagerVideo, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.cardProgress, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.cardProgress, "field 'progressBar'");
  }

  @Override
  public void reset(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.progressBar = null;
  }
}
