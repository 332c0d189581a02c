/*
 * Binds the views of a TariffsContentFragment layout to its package-visible fields and clears them
 * again, as a ButterKnife injector. inject looks up each id under source with findRequiredView,
 * whose label string names the field in the error raised when the id is missing, and castView
 * converts the found view to the field's type. reset sets the same twelve fields back to null, so
 * inject must run before any of them are read.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.view.View;

import ua.solletec.olltv.R;

public class TariffsContentFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.settings.TariffsContentFragment> implements butterknife.ButterKnife.Injector<T> {
  /**
   * source is the root view passed to ButterKnife.inject in onCreateView. Every lookup is
   * required, so a layout that lacks any of these ids fails here instead of leaving a null field.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tariff_clip_layout, "field 'mClipsLayout'");
    target.mClipsLayout = finder.castView(view, R.id.tariff_clip_layout, "field 'mClipsLayout'");
    view = finder.findRequiredView(source, R.id.tariff_video_Layout, "field 'mVideoLibraryLayout'");
    target.mVideoLibraryLayout = finder.castView(view, R.id.tariff_video_Layout, "field 'mVideoLibraryLayout'");
    view = finder.findRequiredView(source, R.id.tariff_radio_layout, "field 'mRadioLayout'");
    target.mRadioLayout = finder.castView(view, R.id.tariff_radio_layout, "field 'mRadioLayout'");
    view = finder.findRequiredView(source, R.id.tariffs_title, "field 'mTariffsTitle'");
    target.mTariffsTitle = finder.castView(view, R.id.tariffs_title, "field 'mTariffsTitle'");
    view = finder.findRequiredView(source, R.id.additional_text, "field 'mAdditionalTitle'");
    target.mAdditionalTitle = finder.castView(view, R.id.additional_text, "field 'mAdditionalTitle'");
    view = finder.findRequiredView(source, R.id.tariffs_control, "field 'mControlTitle'");
    target.mControlTitle = finder.castView(view, R.id.tariffs_control, "field 'mControlTitle'");
    view = finder.findRequiredView(source, R.id.cardProgress, "field 'mCardProgress'");
    target.mCardProgress = finder.castView(view, R.id.cardProgress, "field 'mCardProgress'");
    view = finder.findRequiredView(source, R.id.horizontal_line, "field 'mHorizontalLine'");
    // mHorizontalLine is declared as a plain View, so the found view is assigned without castView.
    target.mHorizontalLine = view;
    view = finder.findRequiredView(source, R.id.tariff_detail_button, "field 'mDetailButton'");
    target.mDetailButton = finder.castView(view, R.id.tariff_detail_button, "field 'mDetailButton'");
    view = finder.findRequiredView(source, R.id.tariff_poster, "field 'mTariffPoster'");
    target.mTariffPoster = finder.castView(view, R.id.tariff_poster, "field 'mTariffPoster'");
    view = finder.findRequiredView(source, R.id.tariffs_items_grid, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.tariffs_items_grid, "field 'mGrid'");
  }

  /**
   * Clears every field that inject sets. A callback that runs after this and before the next
   * inject would find null views.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mClipsLayout = null;
    target.mVideoLibraryLayout = null;
    target.mRadioLayout = null;
    target.mTariffsTitle = null;
    target.mAdditionalTitle = null;
    target.mControlTitle = null;
    target.mCardProgress = null;
    target.mHorizontalLine = null;
    target.mDetailButton = null;
    target.mTariffPoster = null;
    target.mGrid = null;
  }
}
