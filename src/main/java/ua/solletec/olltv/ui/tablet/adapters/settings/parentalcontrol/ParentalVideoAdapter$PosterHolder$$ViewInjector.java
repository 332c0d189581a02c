/*
 * Binds the views of a poster row into a PosterHolder after the base injector has bound the shared
 * parental views, and nulls them again on reset. The grey background, image and text are required.
 * The collection bottom image is looked up with findOptionalView, so bottom stays null when the
 * inflated layout has no such id. The text id comes from the com.ukrainetv.app R class, not the
 * olltv one.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ParentalVideoAdapter$PosterHolder$$ViewInjector<T extends ParentalVideoAdapter.PosterHolder> extends ParentalSettingsAdapter$ParentalItemHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.grey_background, "field 'mGreyBackGround'");
    target.mGreyBackGround = finder.castView(view, R.id.grey_background, "field 'mGreyBackGround'");
    view = finder.findOptionalView(source, R.id.collection_bottom, null);
    target.bottom = finder.castView(view, R.id.collection_bottom, "field 'bottom'");
    view = finder.findRequiredView(source, R.id.img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.img, "field 'mImg'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.text, "field 'mText'");
    target.mText = finder.castView(view, com.ukrainetv.app.R.id.text, "field 'mText'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mGreyBackGround = null;
    target.bottom = null;
    target.mImg = null;
    target.mText = null;
  }
}
