/*
 * ButterKnife binder for ScreenSlidePageFragment. inject finds the poster ImageView in the source
 * view and assigns it, and reset clears the field.
 */
package ua.solletec.olltv.ui.common.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ScreenSlidePageFragment$$ViewInjector<T extends ScreenSlidePageFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if R.id.poster is missing from the layout. The string names the
        // field in that error.
        view = finder.findRequiredView(source, ua.solletec.olltv.R.id.poster, "field 'poster'");
        target.poster = finder.castView(view, ua.solletec.olltv.R.id.poster, "field 'poster'");
    }

    @Override
    public void reset(T target) {
        // Runs through CommonFragment.onDestroyView, so the fragment drops its reference to the
        // destroyed view.
        target.poster = null;

    }
}
