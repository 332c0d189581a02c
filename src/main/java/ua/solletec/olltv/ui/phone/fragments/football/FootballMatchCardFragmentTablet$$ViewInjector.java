/*
 * Binds the tablet match card's goals-and-best-moments label after the parent injector binds the
 * shared fields, and clears it in reset.
 */
package ua.solletec.olltv.ui.phone.fragments.football;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ukrainetv.app.R;

import ua.solletec.olltv.ui.common.fragments.football.FootballMatchCardFragment$$ViewInjector;

public class FootballMatchCardFragmentTablet$$ViewInjector<T extends FootballMatchCardFragmentTablet> extends FootballMatchCardFragment$$ViewInjector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // The id comes from com.ukrainetv.app.R, the same class the tablet fragment's @InjectView
    // uses, so both refer to the same view.
    view = finder.findRequiredView(source, R.id.goals_and_best_moments, "field 'mGoalsAndBestMoments'");
    target.mGoalsAndBestMoments = finder.castView(view, R.id.goals_and_best_moments, "field 'mGoalsAndBestMoments'");
  }

  @Override
  public void reset(T target) {
    // The parent fields are cleared first, then the one field this class adds.
    super.reset(target);

    target.mGoalsAndBestMoments = null;
  }
}
