/*
 * Binds the eight views of a video search row into a VideosViewHolder: its poster, its text fields
 * and three overlay images. inject resolves each view by id and casts it to its field's type.
 * reset nulls every one of those fields so the holder keeps no views.
 */
package ua.solletec.olltv.ui.phone.adapters.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class PhoneSearchAdapter$VideosViewHolder$$ViewInjector<T extends PhoneSearchAdapter.VideosViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.poster, "field 'poster'");
        target.poster = finder.castView(view, R.id.poster, "field 'poster'");
        view = finder.findRequiredView(source, R.id.poster_name, "field 'posterName'");
        target.posterName = finder.castView(view, R.id.poster_name, "field 'posterName'");
        view = finder.findRequiredView(source, R.id.year, "field 'year'");
        target.year = finder.castView(view, R.id.year, "field 'year'");
        view = finder.findRequiredView(source, R.id.country, "field 'country'");
        target.country = finder.castView(view, R.id.country, "field 'country'");
        view = finder.findRequiredView(source, R.id.genre, "field 'genre'");
        target.genre = finder.castView(view, R.id.genre, "field 'genre'");
        // This id comes from com.ukrainetv.app.R, while every other id here comes from
        // ua.solletec.olltv.R, so the video row layout must carry the lock id defined in that
        // class.
        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.lock, "field 'mLock'");
        target.mLock = finder.castView(view, com.ukrainetv.app.R.id.lock, "field 'mLock'");
        view = finder.findRequiredView(source, R.id.trolley, "field 'mTrolley'");
        target.mTrolley = finder.castView(view, R.id.trolley, "field 'mTrolley'");
        view = finder.findRequiredView(source, R.id.grey_background, "field 'mBackground'");
        target.mBackground = finder.castView(view, R.id.grey_background, "field 'mBackground'");
    }

    /**
     * Clears exactly the fields that inject sets, so a field added to one method has to be added
     * to the other as well.
     */
    @Override public void reset(T target) {
        target.poster = null;
        target.posterName = null;
        target.year = null;
        target.country = null;
        target.genre = null;
        target.mLock = null;
        target.mTrolley = null;
        target.mBackground = null;
    }
}
