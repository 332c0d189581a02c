/*
 * Binds the TV channels parental control fragment's views from a root view. The header text and
 * the progress bar are optional and are left null when the layout lacks them. The fragment relies
 * on this to decide whether to set the action bar title and whether to update progress. The
 * channels RecyclerView and the empty layout are required, and a missing one makes the finder
 * fail. reset nulls all four fields.
 */
package ua.solletec.olltv.ui.common.fragments.settings.parentalcontrol;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TvChannelsParentalControlFragment$$ViewInjector<T extends TvChannelsParentalControlFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.right_fragment_text, null);
    target.mRightFragmentText = finder.castView(view, R.id.right_fragment_text, "field 'mRightFragmentText'");
    view = finder.findRequiredView(source, R.id.pc_tv_channels_list_view, "field 'mChannelsListView'");
    target.mChannelsListView = finder.castView(view, R.id.pc_tv_channels_list_view, "field 'mChannelsListView'");
    view = finder.findOptionalView(source, R.id.cardProgress, null);
    target.mCardProgress = finder.castView(view, R.id.cardProgress, "field 'mCardProgress'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override public void reset(T target) {
    target.mRightFragmentText = null;
    target.mChannelsListView = null;
    target.mCardProgress = null;
    target.mEmptyLayout = null;
  }
}
