/*
 * Binds the five views of PhoneGenreSelectionAdapter.ViewHolder for ButterKnife. inject finds each
 * required id in the source view, casts it, and assigns mText, mCheckIcon, mSubmenuIcon, mFav and
 * mLock. reset sets all five back to null. findRequiredView fails with the quoted field
 * description when an id is absent, so the row layout must contain all five. ButterKnife.inject in
 * the holder's constructor reaches this class.
 */
package ua.solletec.olltv.ui.phone.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ukrainetv.app.R;

public class PhoneGenreSelectionAdapter$ViewHolder$$ViewInjector<T extends ua.solletec.olltv.ui.phone.adapters.PhoneGenreSelectionAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.text, "field 'mText'");
        target.mText = finder.castView(view, R.id.text, "field 'mText'");
        view = (View) finder.findRequiredView(source, R.id.icon_check, "field 'mCheckIcon'");
        target.mCheckIcon = finder.castView(view, R.id.icon_check, "field 'mCheckIcon'");
        view = (View) finder.findRequiredView(source, R.id.icon_submenu, "field 'mSubmenuIcon'");
        target.mSubmenuIcon = finder.castView(view, R.id.icon_submenu, "field 'mSubmenuIcon'");
        view = (View) finder.findRequiredView(source, R.id.fav, "field 'mFav'");
        target.mFav = finder.castView(view, R.id.fav, "field 'mFav'");
        view = (View) finder.findRequiredView(source, R.id.lock, "field 'mLock'");
        target.mLock = finder.castView(view, R.id.lock, "field 'mLock'");
    }

    @Override
    public void reset(T target) {
        target.mText = null;
        target.mCheckIcon = null;
        target.mSubmenuIcon = null;
        target.mFav = null;
        target.mLock = null;
    }
}
