/*
 * Binds four views of the description layout to the activity's fields by resource id, with
 * findRequiredView failing if a view is absent and castView converting it to the field type; reset
 * clears all four.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TVChannelDescriptionActivity$$ViewInjector<T extends TVChannelDescriptionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_description_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.channel_description_root, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.category, "field 'category'");
    target.category = finder.castView(view, R.id.category, "field 'category'");
    view = finder.findRequiredView(source, R.id.channel_description, "field 'channelDescription'");
    target.channelDescription = finder.castView(view, R.id.channel_description, "field 'channelDescription'");
  }

  /**
   * Clears the same four fields that inject sets.
   */
  @Override public void reset(T target) {
    target.rootLayout = null;
    target.mToolbar = null;
    target.category = null;
    target.channelDescription = null;
  }
}
