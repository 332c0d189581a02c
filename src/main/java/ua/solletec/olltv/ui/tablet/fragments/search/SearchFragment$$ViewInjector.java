/*
 * Binds the search fragment's layout views to its fields, and releases them again. inject looks up
 * each of nineteen ids under source through the finder, casts the view to the field's declared
 * type and stores it on target. reset sets the same nineteen fields back to null. Both methods
 * list the same fields in the same order, so a field added to one needs its matching line in the
 * other.
 */
package ua.solletec.olltv.ui.tablet.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SearchFragment$$ViewInjector<T extends SearchFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the
   * inflated layout, so every id here must exist in that layout. castView then narrows the found
   * View to the field's type: RecyclerView for the five galleries, LinearLayout for the ten header
   * and content rows, and the specific widget types for the last four.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup; only the assignment to target keeps each
    // result.
    view = finder.findRequiredView(source, R.id.tv_channels_gallery, "field 'channelsGallery'");
    target.channelsGallery = finder.castView(view, R.id.tv_channels_gallery, "field 'channelsGallery'");
    view = finder.findRequiredView(source, R.id.video_library_gallery, "field 'videosGallery'");
    target.videosGallery = finder.castView(view, R.id.video_library_gallery, "field 'videosGallery'");
    view = finder.findRequiredView(source, R.id.tv_programs_gallery, "field 'programsGallery'");
    target.programsGallery = finder.castView(view, R.id.tv_programs_gallery, "field 'programsGallery'");
    view = finder.findRequiredView(source, R.id.music_gallery, "field 'musicGallery'");
    target.musicGallery = finder.castView(view, R.id.music_gallery, "field 'musicGallery'");
    view = finder.findRequiredView(source, R.id.radio_gallery, "field 'radioGallery'");
    target.radioGallery = finder.castView(view, R.id.radio_gallery, "field 'radioGallery'");
    view = finder.findRequiredView(source, R.id.tv_channels_header_layout, "field 'channelsHeader'");
    target.channelsHeader = finder.castView(view, R.id.tv_channels_header_layout, "field 'channelsHeader'");
    view = finder.findRequiredView(source, R.id.tv_channels_content_layout, "field 'channelsContent'");
    target.channelsContent = finder.castView(view, R.id.tv_channels_content_layout, "field 'channelsContent'");
    view = finder.findRequiredView(source, R.id.tv_programs_header_layout, "field 'programsHeader'");
    target.programsHeader = finder.castView(view, R.id.tv_programs_header_layout, "field 'programsHeader'");
    view = finder.findRequiredView(source, R.id.tv_programs_content_layout, "field 'programsContent'");
    target.programsContent = finder.castView(view, R.id.tv_programs_content_layout, "field 'programsContent'");
    view = finder.findRequiredView(source, R.id.video_library_header_layout, "field 'vlHeader'");
    target.vlHeader = finder.castView(view, R.id.video_library_header_layout, "field 'vlHeader'");
    view = finder.findRequiredView(source, R.id.video_library_content_layout, "field 'vlContent'");
    target.vlContent = finder.castView(view, R.id.video_library_content_layout, "field 'vlContent'");
    view = finder.findRequiredView(source, R.id.music_header_layout, "field 'musicHeader'");
    target.musicHeader = finder.castView(view, R.id.music_header_layout, "field 'musicHeader'");
    view = finder.findRequiredView(source, R.id.music_content_layout, "field 'musicContent'");
    target.musicContent = finder.castView(view, R.id.music_content_layout, "field 'musicContent'");
    view = finder.findRequiredView(source, R.id.radio_header_layout, "field 'radioHeader'");
    target.radioHeader = finder.castView(view, R.id.radio_header_layout, "field 'radioHeader'");
    view = finder.findRequiredView(source, R.id.radio_content_layout, "field 'radioContent'");
    target.radioContent = finder.castView(view, R.id.radio_content_layout, "field 'radioContent'");
    // These four are the state views the fragment switches between: the no-results panel, the
    // scrolling results, the panel's message and the spinner.
    view = finder.findRequiredView(source, R.id.emptyRoot, "field 'emptyRoot'");
    target.emptyRoot = finder.castView(view, R.id.emptyRoot, "field 'emptyRoot'");
    view = finder.findRequiredView(source, R.id.searchRoot, "field 'searchRoot'");
    target.searchRoot = finder.castView(view, R.id.searchRoot, "field 'searchRoot'");
    view = finder.findRequiredView(source, R.id.noResultsText, "field 'mNoResultsText'");
    target.mNoResultsText = finder.castView(view, R.id.noResultsText, "field 'mNoResultsText'");
    view = finder.findRequiredView(source, R.id.progress_circle_right, "field 'mProgressCircle'");
    target.mProgressCircle = finder.castView(view, R.id.progress_circle_right, "field 'mProgressCircle'");
  }

  /**
   * Clearing all nineteen references stops the fragment from holding views after its view is torn
   * down. After this call the fields read null until inject runs again on a newly inflated view.
   */
  @Override public void reset(T target) {
    target.channelsGallery = null;
    target.videosGallery = null;
    target.programsGallery = null;
    target.musicGallery = null;
    target.radioGallery = null;
    target.channelsHeader = null;
    target.channelsContent = null;
    target.programsHeader = null;
    target.programsContent = null;
    target.vlHeader = null;
    target.vlContent = null;
    target.musicHeader = null;
    target.musicContent = null;
    target.radioHeader = null;
    target.radioContent = null;
    target.emptyRoot = null;
    target.searchRoot = null;
    target.mNoResultsText = null;
    target.mProgressCircle = null;
  }
}
