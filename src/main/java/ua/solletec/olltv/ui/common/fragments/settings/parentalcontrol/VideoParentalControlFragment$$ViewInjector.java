/*
 * Binds the views of VideoParentalControlFragment's inflated layout to its fields, and later
 * clears them. inject finds each id in source through the ButterKnife finder and casts it into the
 * matching field. reset sets those same five fields back to null, so the target stops holding its
 * views.
 */
package ua.solletec.olltv.ui.common.fragments.settings.parentalcontrol;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class VideoParentalControlFragment$$ViewInjector<T extends VideoParentalControlFragment> implements ButterKnife.Injector<T> {
  /**
   * The tabs, recycler view and empty layout are looked up as required, so a missing id makes the
   * finder fail with the quoted field description. right_fragment_text and cardProgress are
   * optional and leave their fields null when the layout lacks them.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findOptionalView(source, R.id.right_fragment_text, null);
    target.mCategoryName = finder.castView(view, R.id.right_fragment_text, "field 'mCategoryName'");
    view = finder.findOptionalView(source, R.id.cardProgress, null);
    target.mCardProgress = finder.castView(view, R.id.cardProgress, "field 'mCardProgress'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Nulls exactly the fields that inject fills, including the optional ones that may already be
   * null.
   */
  @Override public void reset(T target) {
    target.mTabs = null;
    target.mRecyclerView = null;
    target.mCategoryName = null;
    target.mCardProgress = null;
    target.mEmptyLayout = null;
  }
}
