/*
 * Binds and unbinds the eight view fields of a music row holder: inject looks up each required
 * view by its resource id in the source and casts it into the matching field, and reset sets the
 * same fields back to null so the holder no longer refers to the row's views.
 */
package ua.solletec.olltv.ui.tablet.adapters.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MusicRecommendedListAdapter$ViewHolder$$ViewInjector<T extends MusicRecommendedListAdapter.ViewHolder> implements ButterKnife.Injector<T> {

	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup passes a field description that the finder puts in its error when a required
		// view is missing; the cast takes its type from the target field.
		view = (View) finder.findRequiredView(source, R.id.music_list_poster_mark, "field 'mPosterMark'");
		target.mPosterMark = finder.castView(view, R.id.music_list_poster_mark, "field 'mPosterMark'");
		view = (View) finder.findRequiredView(source, R.id.music_list_poster, "field 'mMusicPoster'");
		target.mMusicPoster = finder.castView(view, R.id.music_list_poster, "field 'mMusicPoster'");
		view = (View) finder.findRequiredView(source, R.id.music_list_name, "field 'mMusicName'");
		target.mMusicName = finder.castView(view, R.id.music_list_name, "field 'mMusicName'");
		view = (View) finder.findRequiredView(source, R.id.music_list_band, "field 'mMusicBand'");
		target.mMusicBand = finder.castView(view, R.id.music_list_band, "field 'mMusicBand'");
		view = (View) finder.findRequiredView(source, R.id.music_list_grey, "field 'mGreyForeground'");
		target.mGreyForeground = finder.castView(view, R.id.music_list_grey, "field 'mGreyForeground'");
		view = (View) finder.findRequiredView(source, R.id.lock_img, "field 'mLockImg'");
		target.mLockImg = finder.castView(view, R.id.lock_img, "field 'mLockImg'");
		view = (View) finder.findRequiredView(source, R.id.trolley_img, "field 'mTrolleyImg'");
		target.mTrolleyImg = finder.castView(view, R.id.trolley_img, "field 'mTrolleyImg'");
		view = (View) finder.findRequiredView(source, R.id.fav_img, "field 'mFavImg'");
		target.mFavImg = finder.castView(view, R.id.fav_img, "field 'mFavImg'");
	}

	/**
	 * Keep this field list in step with inject so every view bound there is released here.
	 */
	@Override public void reset(T target) {
		target.mPosterMark = null;
		target.mMusicPoster = null;
		target.mMusicName = null;
		target.mMusicBand = null;
		target.mGreyForeground = null;
		target.mLockImg = null;
		target.mTrolleyImg = null;
		target.mFavImg = null;
	}

}
