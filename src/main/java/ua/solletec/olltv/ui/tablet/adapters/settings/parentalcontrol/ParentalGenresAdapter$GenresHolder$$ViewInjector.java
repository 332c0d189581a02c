/*
 * Binds a genre row's text view to mText after the parent injector has bound the lock icon; reset
 * clears them in the same order.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ukrainetv.app.R;

public class ParentalGenresAdapter$GenresHolder$$ViewInjector<T extends ParentalGenresAdapter.GenresHolder> extends ParentalSettingsAdapter$ParentalItemHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // If the layout has no text view, injection stops with an error naming mText.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mText = null;
  }
}
