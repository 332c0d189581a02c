/*
 * Binds the error dialog's two buttons and message view to its fields, and routes clicks on both
 * buttons to its single onClick method. Each button gets a debouncing listener, which ignores
 * repeated clicks in quick succession, so a rapid double tap produces one report or one cancel.
 * reset clears the three fields but leaves the listeners on the views.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

public class ExplicitErrorDialog$$ViewInjector<T extends ua.solletec.olltv.ui.common.view.dialog.ExplicitErrorDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.right_button, "field 'mCloseButton' and method 'onClick'");
    target.mCloseButton = finder.castView(view, ua.solletec.olltv.R.id.right_button, "field 'mCloseButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed on so onClick can tell the two buttons apart by id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.left_button, "field 'mReportButton' and method 'onClick'");
    target.mReportButton = finder.castView(view, ua.solletec.olltv.R.id.left_button, "field 'mReportButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.notification_text, "field 'mNotificationText'");
    target.mNotificationText = finder.castView(view, ua.solletec.olltv.R.id.notification_text, "field 'mNotificationText'");
  }

  @Override public void reset(T target) {
    target.mCloseButton = null;
    target.mReportButton = null;
    target.mNotificationText = null;
  }
}
