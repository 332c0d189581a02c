/*
 * Binds the fragment's list, progress bar and root container to the views with those ids in the
 * source, and clears the three fields again in reset.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class VLPhoneGenresRecyclersFragment2$$ViewInjector<T extends VLPhoneGenresRecyclersFragment2>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails the injection when an id is absent, and castView turns each found
		// view into its field's type; the quoted strings only name the field in those errors.
		view = (View) finder.findRequiredView(source, R.id.rvVerticalMain, "field 'rvMainList'");
		target.rvMainList = (RecyclerView) finder.castView(view, R.id.rvVerticalMain, "field 'rvMainList'");
		view = (View) finder.findRequiredView(source, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
		target.progressBar = (ProgressBar) finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
		view = (View) finder.findRequiredView(source, R.id.root_view, "field 'rlRoot'");
		target.rlRoot = (FrameLayout) finder.castView(view, R.id.root_view, "field 'rlRoot'");
	}

	@Override
	public void reset(T target) {
		target.rvMainList = null;
		target.progressBar = null;
		target.rlRoot = null;
	}
}
