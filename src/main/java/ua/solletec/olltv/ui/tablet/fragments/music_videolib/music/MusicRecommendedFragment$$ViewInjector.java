/*
 * Binds the music fragment's view fields to views found by id in an inflated layout, and later
 * clears them. inject looks up each id through the Finder, casts the view to the field's type and
 * assigns it. reset nulls every field that inject sets, so inject must run on the fragment's view
 * before any of those fields are read.
 */
package ua.solletec.olltv.ui.tablet.fragments.music_videolib.music;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MusicRecommendedFragment$$ViewInjector<T extends ua.solletec.olltv.ui.tablet.fragments.music_videolib.music.MusicRecommendedFragment> implements ButterKnife.Injector<T> {
  /**
   * Ids fetched with findRequiredView must be present in the source, or the finder reports the
   * quoted field description. The three collection ids use findOptionalView, so a layout without
   * them leaves those fields null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.music_top_list, "field 'mTopList'");
    target.mTopList = finder.castView(view, R.id.music_top_list, "field 'mTopList'");
    view = finder.findRequiredView(source, R.id.music_ours_list, "field 'mOursList'");
    target.mOursList = finder.castView(view, R.id.music_ours_list, "field 'mOursList'");
    view = finder.findRequiredView(source, R.id.music_top_name, "field 'mTopHeader'");
    target.mTopHeader = finder.castView(view, R.id.music_top_name, "field 'mTopHeader'");
    view = finder.findRequiredView(source, R.id.music_ours_name, "field 'mOurHeader'");
    target.mOurHeader = finder.castView(view, R.id.music_ours_name, "field 'mOurHeader'");
    view = finder.findRequiredView(source, R.id.linear_root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.linear_root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.relative_root, "field 'mRelativeRoot'");
    target.mRelativeRoot = finder.castView(view, R.id.relative_root, "field 'mRelativeRoot'");
    // A layout lacking this id gives null here, and the fragment treats a null collections list as
    // the narrow layout with no collections block.
    view = finder.findOptionalView(source, R.id.music_collections_name, null);
    target.mCollectionsHeader = finder.castView(view, R.id.music_collections_name, "field 'mCollectionsHeader'");
    view = finder.findOptionalView(source, R.id.collection_list, null);
    target.mCollectionsList = finder.castView(view, R.id.collection_list, "field 'mCollectionsList'");
    view = finder.findRequiredView(source, R.id.musicTopScheduleProgress, "field 'mMusicTopScheduleProgress'");
    target.mMusicTopScheduleProgress = finder.castView(view, R.id.musicTopScheduleProgress, "field 'mMusicTopScheduleProgress'");
    view = finder.findRequiredView(source, R.id.musicOursScheduleProgress, "field 'mMusicOursScheduleProgress'");
    target.mMusicOursScheduleProgress = finder.castView(view, R.id.musicOursScheduleProgress, "field 'mMusicOursScheduleProgress'");
    view = finder.findOptionalView(source, R.id.musicCollectionsScheduleProgress, null);
    target.mMusicCollectionsScheduleProgress = finder.castView(view, R.id.musicCollectionsScheduleProgress, "field 'mMusicCollectionsScheduleProgress'");
  }

  /**
   * Clears all eleven fields that inject assigns, so the fragment keeps no references to the views
   * of a layout it has dropped.
   */
  @Override public void reset(T target) {
    target.mTopList = null;
    target.mOursList = null;
    target.mTopHeader = null;
    target.mOurHeader = null;
    target.mRoot = null;
    target.mRelativeRoot = null;
    target.mCollectionsHeader = null;
    target.mCollectionsList = null;
    target.mMusicTopScheduleProgress = null;
    target.mMusicOursScheduleProgress = null;
    target.mMusicCollectionsScheduleProgress = null;
  }
}
