/*
 * Binds MatchStatusProgressLayout's views after its layout is inflated. inject finds the required
 * current_minute and progress_view views in the source, failing if either is absent, and assigns
 * them to the target fields, casting the first to TextView. reset nulls both fields again.
 */
package ua.solletec.olltv.ui.common.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ukrainetv.app.R;

public class MatchStatusProgressLayout$$ViewInjector<T extends ua.solletec.olltv.ui.common.view.MatchStatusProgressLayout> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_minute, "field 'currentMinuteView'");
    target.currentMinuteView = finder.castView(view, R.id.current_minute, "field 'currentMinuteView'");
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.progress_view, "field 'progressView'");
    target.progressView = view;
  }

  @Override public void reset(T target) {
    target.currentMinuteView = null;
    target.progressView = null;
  }
}
