/*
 * Binds a channel row's child views to the eleven view fields of a ChannelAdapter.ViewHolder by
 * resource id, and clears those fields again. inject is run with the row as source, and reset is
 * its counterpart that releases the references.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ChannelAdapter$ViewHolder$$ViewInjector<T extends ChannelAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the row lacks this id, and the quoted field description names
    // the missing binding in that error; castView then converts the found View to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.number_of_chanel, "field 'mNumberOfElement'");
    target.mNumberOfElement = finder.castView(view, R.id.number_of_chanel, "field 'mNumberOfElement'");
    view = finder.findRequiredView(source, R.id.chanel_image, "field 'mChannelIcon'");
    target.mChannelIcon = finder.castView(view, R.id.chanel_image, "field 'mChannelIcon'");
    // Optional lookups return null when the inflated layout lacks the id, so these fields can hold
    // null. Callers must null-check them, as ChannelAdapter does for lock, trolley, time and
    // chevron views.
    view = finder.findOptionalView(source, R.id.trolley_img, null);
    target.mTrolleyIcon = finder.castView(view, R.id.trolley_img, "field 'mTrolleyIcon'");
    view = finder.findOptionalView(source, R.id.lock_img, null);
    target.mLockIcon = finder.castView(view, R.id.lock_img, "field 'mLockIcon'");
    view = finder.findRequiredView(source, R.id.fav_img, "field 'mFavIcon'");
    target.mFavIcon = finder.castView(view, R.id.fav_img, "field 'mFavIcon'");
    view = finder.findRequiredView(source, R.id.first_text_line, "field 'mFirstTextLine'");
    target.mFirstTextLine = finder.castView(view, R.id.first_text_line, "field 'mFirstTextLine'");
    view = finder.findRequiredView(source, R.id.second_text_line, "field 'mSecondTextLine'");
    target.mSecondTextLine = finder.castView(view, R.id.second_text_line, "field 'mSecondTextLine'");
    view = finder.findOptionalView(source, R.id.now_shows_time, null);
    target.mNowTime = finder.castView(view, R.id.now_shows_time, "field 'mNowTime'");
    view = finder.findOptionalView(source, R.id.next_shows_time, null);
    target.mNextTime = finder.castView(view, R.id.next_shows_time, "field 'mNextTime'");
    view = finder.findOptionalView(source, R.id.radio_list_button, null);
    target.mRadioListButton = finder.castView(view, R.id.radio_list_button, "field 'mRadioListButton'");
    view = finder.findOptionalView(source, R.id.right_chevron, null);
    target.mRightArrow = finder.castView(view, R.id.right_chevron, "field 'mRightArrow'");
  }

  /**
   * Sets every bound field to null, so the holder no longer keeps references to the row's views
   * after unbinding.
   */
  @Override public void reset(T target) {
    target.mNumberOfElement = null;
    target.mChannelIcon = null;
    target.mTrolleyIcon = null;
    target.mLockIcon = null;
    target.mFavIcon = null;
    target.mFirstTextLine = null;
    target.mSecondTextLine = null;
    target.mNowTime = null;
    target.mNextTime = null;
    target.mRadioListButton = null;
    target.mRightArrow = null;
  }
}
