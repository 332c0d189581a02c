/*
 * Binds the TV channels fragment's view fields to views in an inflated layout, and later clears
 * them. inject looks up each view by resource id and writes it into the matching field on the
 * target. reset sets all of those fields back to null. inject runs when the fragment calls
 * ButterKnife.inject in initViews, so every field it fills is available to the fragment's later
 * setup calls.
 */
package ua.solletec.olltv.ui.tablet.fragments.tvchannels;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TvChannelsFragment$$ViewInjector<T extends TvChannelsFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findOptionalView, so a view missing from the layout leaves its field null
   * instead of failing; the fragment then has to null-check any field it uses. castView converts
   * the found view to the field's type and uses the field-name string in its error message if the
   * cast fails.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.channel_logo, null);
    target.mChannelLogo = (ImageView) finder.castView(view, R.id.channel_logo, "field 'mChannelLogo'");
    view = (View) finder.findOptionalView(source, R.id.channel_header, null);
    target.mChannelHeader = (TextView) finder.castView(view, R.id.channel_header, "field 'mChannelHeader'");
    view = (View) finder.findOptionalView(source, R.id.channels_list_header, null);
    target.mChannelsHeader = (TextView) finder.castView(view, R.id.channels_list_header, "field 'mChannelsHeader'");
    view = (View) finder.findOptionalView(source, R.id.channels_list, null);
    target.mDataListView = (ListView) finder.castView(view, R.id.channels_list, "field 'mDataListView'");
    view = (View) finder.findOptionalView(source, R.id.favorite_img, null);
    target.mFavoriteImg = (ImageView) finder.castView(view, R.id.favorite_img, "field 'mFavoriteImg'");
    view = (View) finder.findOptionalView(source, R.id.lock_img, null);
    target.mLockImg = (ImageView) finder.castView(view, R.id.lock_img, "field 'mLockImg'");
    view = (View) finder.findOptionalView(source, R.id.share_img, null);
    target.mShareimg = (ImageView) finder.castView(view, R.id.share_img, "field 'mShareimg'");
    view = (View) finder.findOptionalView(source, R.id.channel_tabhost, null);
    target.tabHost = (TabHost) finder.castView(view, R.id.channel_tabhost, "field 'tabHost'");
    view = (View) finder.findOptionalView(source, R.id.linear_root, null);
    target.mRoot = (LinearLayout) finder.castView(view, R.id.linear_root, "field 'mRoot'");
    // The play button id is read from the com.ukrainetv.app resource class rather than the
    // ua.solletec.olltv one.
    view = (View) finder.findOptionalView(source, com.ukrainetv.app.R.id.play_button, null);
    target.mPlayButton = (ImageView) finder.castView(view, com.ukrainetv.app.R.id.play_button, "field 'mPlayButton'");
    view = (View) finder.findOptionalView(source, R.id.scheduleProgress, null);
    target.mScheduleProgress = (ProgressBar) finder.castView(view, R.id.scheduleProgress, "field 'mScheduleProgress'");
  }

  /**
   * Dropping these references lets the view hierarchy be released while the fragment object itself
   * is kept.
   */
  @Override public void reset(T target) {
    target.mChannelLogo = null;
    target.mChannelHeader = null;
    target.mChannelsHeader = null;
    target.mDataListView = null;
    target.mFavoriteImg = null;
    target.mLockImg = null;
    target.mShareimg = null;
    target.tabHost = null;
    target.mRoot = null;
    target.mPlayButton = null;
    target.mScheduleProgress = null;
  }
}
