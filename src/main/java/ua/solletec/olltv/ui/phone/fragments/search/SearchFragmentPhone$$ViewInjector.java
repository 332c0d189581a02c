/*
 * Binds the five view fields of a SearchFragmentPhone to views found by id in a given source, and
 * later clears them again. inject must run before the fragment uses those fields, and reset sets
 * them back to null so the fragment no longer holds the views.
 */
package ua.solletec.olltv.ui.phone.fragments.search;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;

public class SearchFragmentPhone$$ViewInjector<T extends SearchFragmentPhone> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: findRequiredView looks the view up by id and, in ButterKnife,
   * fails when it is absent, then castView casts it to the field's type; the quoted text names the
   * field in any error message.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.emptyRoot, "field 'emptyRoot'");
    target.emptyRoot = (RelativeLayout) finder.castView(view, R.id.emptyRoot, "field 'emptyRoot'");
    view = (View) finder.findRequiredView(source, R.id.search_results_list, "field 'resultList'");
    target.resultList = (StickyListHeadersListView) finder.castView(view, R.id.search_results_list, "field 'resultList'");
    view = (View) finder.findRequiredView(source, R.id.middle_progress_circle, "field 'middleProgressBar'");
    target.middleProgressBar = (ProgressBar) finder.castView(view, R.id.middle_progress_circle, "field 'middleProgressBar'");
    view = (View) finder.findRequiredView(source, R.id.bottom_progress_circle, "field 'bottomProgressBar'");
    target.bottomProgressBar = (ProgressBar) finder.castView(view, R.id.bottom_progress_circle, "field 'bottomProgressBar'");
    view = (View) finder.findRequiredView(source, R.id.noResultsText, "field 'mNoResultsText'");
    target.mNoResultsText = (TextView) finder.castView(view, R.id.noResultsText, "field 'mNoResultsText'");
  }

  /**
   * Clears exactly the five fields that inject sets.
   */
  @Override public void reset(T target) {
    target.emptyRoot = null;
    target.resultList = null;
    target.middleProgressBar = null;
    target.bottomProgressBar = null;
    target.mNoResultsText = null;
  }
}
