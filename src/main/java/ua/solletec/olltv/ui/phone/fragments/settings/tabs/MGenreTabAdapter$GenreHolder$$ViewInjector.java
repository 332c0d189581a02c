/*
 * Binds a genre row's title, separator, remove icon and shader by id, and nulls them in reset. The
 * holder field llShader is taken from the view with id llRow, so the whole row acts as the shading
 * layer.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MGenreTabAdapter$GenreHolder$$ViewInjector<T extends MGenreTabAdapter.GenreHolder> implements ButterKnife.Injector<T> {

    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.llSeparator, "field 'llSeparator'");
        target.llSeparator = (LinearLayout) finder.castView(view, R.id.llSeparator, "field 'llSeparator'");
        view = (View) finder.findRequiredView(source, R.id.lock_img, "field 'ivRemove'");
        target.ivRemove = (ImageView) finder.castView(view, R.id.lock_img, "field 'ivRemove'");
        view = (View) finder.findRequiredView(source, R.id.llRow, "field 'llShader'");
        // The field name and the view id differ: llShader points at the llRow view.
        target.llShader = (LinearLayout) finder.castView(view, R.id.llRow, "field 'llShader'");
    }

    public void reset(T target) {
        target.tvTitle = null;
        target.llSeparator = null;
        target.ivRemove = null;
        target.llShader = null;
    }
}
