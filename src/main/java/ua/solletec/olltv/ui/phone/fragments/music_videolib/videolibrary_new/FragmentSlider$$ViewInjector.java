/*
 * Binds FragmentSlider's four view fields from an inflated view and clears them again. inject
 * looks up each id as a required view and casts it to the field's type; reset sets the same four
 * fields back to null so the fragment drops its references to the view tree.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FragmentSlider$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.FragmentSlider> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The ivSlider id fills the field named ivPoster; the quoted string only labels the field in
    // the finder's error message.
    view = finder.findRequiredView(source, R.id.ivSlider, "field 'ivPoster'");
    target.ivPoster = finder.castView(view, R.id.ivSlider, "field 'ivPoster'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvDescription, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tvDescription, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.rlSlider, "field 'rlSlider'");
    target.rlSlider = finder.castView(view, R.id.rlSlider, "field 'rlSlider'");
  }

  @Override public void reset(T target) {
    target.ivPoster = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.rlSlider = null;
  }
}
