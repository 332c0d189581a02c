/*
 * Binds a clip row's image, title and band views to the holder's fields, on top of the lock icon
 * that the parent injector binds. reset clears the same fields after the parent has cleared its
 * own.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ParentalClipsAdapter$ClipHolder$$ViewInjector<T extends ParentalClipsAdapter.ClipHolder> extends ParentalSettingsAdapter$ParentalItemHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The parent call runs first so that mLockIcon is set too; any required view missing from the
    // layout ends injection with an error naming its field.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.band, "field 'mBand'");
    target.mBand = finder.castView(view, R.id.band, "field 'mBand'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mImg = null;
    target.mTitle = null;
    target.mBand = null;
  }
}
