/*
 * Binds the two views of an InsideMenuAdapter.ViewHolder: inject finds the category_name and
 * category_icon views in the source, casts them and stores them in the holder's fields, and reset
 * sets both fields back to null.
 */
package ua.solletec.olltv.ui.tablet.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class InsideMenuAdapter$ViewHolder$$ViewInjector<T extends InsideMenuAdapter.ViewHolder> implements butterknife.ButterKnife.Injector<T> {

	@Override
	 public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.category_name, "field 'categoryName'");
		target.categoryName = finder.castView(view, R.id.category_name, "field 'categoryName'");
		view = finder.findRequiredView(source, R.id.category_icon, "field 'categoryIcon'");
		target.categoryIcon = finder.castView(view, R.id.category_icon, "field 'categoryIcon'");
	}

	@Override
	 public void reset(T target) {
		target.categoryName = null;
		target.categoryIcon = null;
	}
}
