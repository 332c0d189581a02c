/*
 * Binds the four views of a FootballMatchesFragment layout to its fields and later releases them:
 * inject finds each id in the source through the finder and casts it into the matching target
 * field, and reset nulls those same fields.
 */
package ua.solletec.olltv.ui.common.fragments.football;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

/**
 * Finds and injects ButterKnife injections
 */
public class FootballMatchesFragment$$ViewInjector<T extends FootballMatchesFragment> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted field name is what the finder reports if the id is missing from the source.
		view = finder.findRequiredView(source, R.id.root_view, "field 'mRoot'");
		target.mRoot = finder.castView(view, R.id.root_view, "field 'mRoot'");
		view = finder.findRequiredView(source, android.R.id.list, "field 'mList'");
		target.mList = finder.castView(view, android.R.id.list, "field 'mList'");
		view = finder.findRequiredView(source, R.id.progress_circle_top, "field 'mProgressCircleTop'");
		target.mProgressCircleTop = finder.castView(view, R.id.progress_circle_top, "field 'mProgressCircleTop'");
		view = finder.findRequiredView(source, R.id.progress_circle_mid, "field 'mProgressCircleMid'");
		target.mProgressCircleMid = finder.castView(view, R.id.progress_circle_mid, "field 'mProgressCircleMid'");
	}

	@Override
	public void reset(T target) {
		// Clears every field that inject set, so the fragment holds no views of a discarded
		// layout.
		target.mRoot = null;
		target.mList = null;
		target.mProgressCircleTop = null;
		target.mProgressCircleMid = null;
	}
}
