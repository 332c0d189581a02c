/*
 * Binds a MessageDialog's text and its two buttons to fields. Both buttons get listeners that
 * forward to the dialog's single onClick, which tells them apart by view id. reset clears all
 * three references.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ua.solletec.olltv.R;

public class MessageDialog$$ViewInjector<T extends ua.solletec.olltv.ui.common.view.dialog.MessageDialog> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_text, "field 'mNotificationText'");
    target.mNotificationText = finder.castView(view, R.id.notification_text, "field 'mNotificationText'");
    // This view is a required view, and its description names both the field and the click method
    // it feeds.
    view = finder.findRequiredView(source, R.id.left_button, "field 'mLeftButton' and method 'onClick'");
    target.mLeftButton = finder.castView(view, R.id.left_button, "field 'mLeftButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.right_button, "field 'mRightButton' and method 'onClick'");
    target.mRightButton = finder.castView(view, R.id.right_button, "field 'mRightButton'");
    // The right button gets its own debouncing listener but calls the same onClick. The left and
    // right actions therefore depend entirely on the id switch in MessageDialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mNotificationText = null;
    target.mLeftButton = null;
    target.mRightButton = null;
  }
}
