/*
 * Binds three views from the fragment's layout to its fields: the schedule list and the top and
 * bottom progress bars. inject looks each view up by id as a required view and casts it to the
 * field's type. reset sets the same three fields back to null.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;

public class TVProgramsFragmentPhone$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.TVProgramsFragmentPhone> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error ButterKnife raises when the view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.programs_schedule, "field 'mChannelsSchedule'");
    target.mChannelsSchedule = (StickyListHeadersListView) finder.castView(view, R.id.programs_schedule, "field 'mChannelsSchedule'");
    view = finder.findRequiredView(source, R.id.top_progress_bar, "field 'mTopProgressBar'");
    target.mTopProgressBar = (ProgressBar) finder.castView(view, R.id.top_progress_bar, "field 'mTopProgressBar'");
    view = finder.findRequiredView(source, R.id.bottom_progress_bar, "field 'mBottomProgressBar'");
    target.mBottomProgressBar = (ProgressBar) finder.castView(view, R.id.bottom_progress_bar, "field 'mBottomProgressBar'");
  }

  /**
   * Used once the layout is gone, so the fragment stops holding the views.
   */
  @Override public void reset(T target) {
    target.mChannelsSchedule = null;
    target.mTopProgressBar = null;
    target.mBottomProgressBar = null;
  }
}
