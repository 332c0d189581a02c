/*
 * Binds the channel list, the progress bar and the empty-state layout of the parental-control
 * channel screen to the fragment's fields through ButterKnife's finder. reset nulls the same three
 * fields, so the fragment keeps no view references once its views are gone.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TvChannelsParentalControlPhoneFragment$$ViewInjector<T extends TvChannelsParentalControlPhoneFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rvTvChannels, "field 'rvChannels'");
    target.rvChannels = (RecyclerView) finder.castView(view, R.id.rvTvChannels, "field 'rvChannels'");
    // The progress bar is looked up as optional, so a layout without cardProgress leaves the field
    // null instead of failing. The fragment checks it for null before each use.
    view = (View) finder.findOptionalView(source, R.id.cardProgress, null);
    target.cardProgress = (ProgressBar) finder.castView(view, R.id.cardProgress, "field 'cardProgress'");
    view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (RelativeLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
  }

  @Override
  public void reset(T target) {
    target.rvChannels = null;
    target.cardProgress = null;
    target.emptyLayout = null;
  }
}
