/*
 * Binds seven views from the TV schedule layout to the matching fields of a TvScheduleFragment,
 * and clears those fields again. inject looks up each view by id in the given source and casts it
 * to the field's type, and reset sets all seven fields to null.
 */
package ua.solletec.olltv.ui.tablet.fragments.tvchannels;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;

public class TvScheduleFragment$$ViewInjector<T extends TvScheduleFragment> implements ButterKnife.Injector<T> {
  /**
   * Each field goes through findRequiredView and then castView with the same id. The quoted field
   * name is only the label used in the error raised when a view is missing or has the wrong type,
   * so a layout without one of these ids fails here rather than later.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.schedule_header, "field 'mScheduleHeader'");
    target.mScheduleHeader = (TextView) finder.castView(view, R.id.schedule_header, "field 'mScheduleHeader'");
    view = finder.findRequiredView(source, R.id.inside_menu_header, "field 'mInsideMenuHeader'");
    target.mInsideMenuHeader = (TextView) finder.castView(view, R.id.inside_menu_header, "field 'mInsideMenuHeader'");
    view = finder.findRequiredView(source, R.id.inside_menu_list, "field 'mInsideMenuList'");
    target.mInsideMenuList = (ListView) finder.castView(view, R.id.inside_menu_list, "field 'mInsideMenuList'");
    view = finder.findRequiredView(source, R.id.channels_schedule, "field 'mChannelsSchedule'");
    target.mChannelsSchedule = (StickyListHeadersListView) finder.castView(view, R.id.channels_schedule, "field 'mChannelsSchedule'");
    view = finder.findRequiredView(source, R.id.middle_progress_bar, "field 'mMiddleProgressBar'");
    target.mMiddleProgressBar = (ProgressBar) finder.castView(view, R.id.middle_progress_bar, "field 'mMiddleProgressBar'");
    view = finder.findRequiredView(source, R.id.top_progress_bar, "field 'mTopProgressBar'");
    target.mTopProgressBar = (ProgressBar) finder.castView(view, R.id.top_progress_bar, "field 'mTopProgressBar'");
    view = finder.findRequiredView(source, R.id.bottom_progress_bar, "field 'mBottomProgressBar'");
    target.mBottomProgressBar = (ProgressBar) finder.castView(view, R.id.bottom_progress_bar, "field 'mBottomProgressBar'");
  }

  /**
   * Drops every reference this injector set, so the fragment holds no views after reset.
   */
  @Override public void reset(T target) {
    target.mScheduleHeader = null;
    target.mInsideMenuHeader = null;
    target.mInsideMenuList = null;
    target.mChannelsSchedule = null;
    target.mMiddleProgressBar = null;
    target.mTopProgressBar = null;
    target.mBottomProgressBar = null;
  }
}
