/*
 * Binds the message and phone_message TextViews from the source into the holder's mMessage and
 * mPhoneMessage fields, each lookup failing if its view is missing. Reset nulls both fields so the
 * holder no longer refers to the views.
 */
package ua.solletec.olltv.ui.tablet.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ukrainetv.app.R;

public class UpSellPosterViewHolder$$ViewInjector<T extends UpSellPosterViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.phone_message, "field 'mPhoneMessage'");
    target.mPhoneMessage = finder.castView(view, R.id.phone_message, "field 'mPhoneMessage'");
  }

  @Override public void reset(T target) {
    target.mMessage = null;
    target.mPhoneMessage = null;
  }
}
