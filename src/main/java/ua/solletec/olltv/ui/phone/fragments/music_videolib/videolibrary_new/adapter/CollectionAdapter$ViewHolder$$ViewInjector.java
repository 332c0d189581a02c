/*
 * Binds the collection row holder's two image fields, the picture and the parental-lock marker,
 * each found as a required view by id and cast to ImageView; reset sets both back to null.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class CollectionAdapter$ViewHolder$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter.CollectionAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The ivCollection id fills the field named ivCollect.
    view = finder.findRequiredView(source, R.id.ivCollection, "field 'ivCollect'");
    target.ivCollect = finder.castView(view, R.id.ivCollection, "field 'ivCollect'");
    view = finder.findRequiredView(source, R.id.ivParent, "field 'ivParent'");
    target.ivParent = finder.castView(view, R.id.ivParent, "field 'ivParent'");
  }

  @Override public void reset(T target) {
    target.ivCollect = null;
    target.ivParent = null;
  }
}
