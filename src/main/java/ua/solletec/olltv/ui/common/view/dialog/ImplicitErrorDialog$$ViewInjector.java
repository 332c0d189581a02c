/*
 * Binds an ImplicitErrorDialog's close button and notification text to its fields, and routes
 * close-button taps to the dialog's onClick. reset drops both references.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ua.solletec.olltv.R;

public class ImplicitErrorDialog$$ViewInjector<T extends ua.solletec.olltv.ui.common.view.dialog.ImplicitErrorDialog> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, and the quoted text names the affected
    // members in that error. The same view is then cast and reused for the listener below.
    view = finder.findRequiredView(source, R.id.close_button, "field 'mCloseButton' and method 'onClick'");
    target.mCloseButton = finder.castView(view, R.id.close_button, "field 'mCloseButton'");
    // The debouncing wrapper lets only the first of several rapid taps reach onClick, so one burst
    // cannot cancel the dialog and send several reports.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.notification_text, "field 'mNotificationText'");
    target.mNotificationText = finder.castView(view, R.id.notification_text, "field 'mNotificationText'");
  }

  @Override public void reset(T target) {
    target.mCloseButton = null;
    target.mNotificationText = null;
  }
}
