/*
 * Binds the table-row holder's ten views from an inflated row: inject looks up each id in source,
 * casts the view to its field's type and stores it, and reset sets all ten fields back to null.
 * Required lookups get a field description for their failure message. Optional lookups get none,
 * and ButterKnife returns null when the id is absent, so a missing optional view leaves its field
 * null.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FootballResultTableAdapter$ViewHolder$$ViewInjector<T extends FootballResultTableAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.team_logo, "field 'mTeamLogo'");
    target.mTeamLogo = finder.castView(view, R.id.team_logo, "field 'mTeamLogo'");
    view = finder.findRequiredView(source, R.id.team_name, "field 'mTeamName'");
    target.mTeamName = finder.castView(view, R.id.team_name, "field 'mTeamName'");
    view = finder.findRequiredView(source, R.id.games, "field 'mGames'");
    target.mGames = finder.castView(view, R.id.games, "field 'mGames'");
    // won, drawn, lost, missed and match_result are optional because the adapter writes won,
    // drawn, lost and missed only when mIsTablet is true and match_result only when it is false,
    // so each layout variant can omit the ids it doesn't display.
    view = finder.findOptionalView(source, R.id.won, null);
    target.mWon = finder.castView(view, R.id.won, "field 'mWon'");
    view = finder.findOptionalView(source, R.id.drawn, null);
    target.mDrawn = finder.castView(view, R.id.drawn, "field 'mDrawn'");
    view = finder.findOptionalView(source, R.id.lost, null);
    target.mLost = finder.castView(view, R.id.lost, "field 'mLost'");
    view = finder.findRequiredView(source, R.id.goals, "field 'mGoals'");
    target.mGoals = finder.castView(view, R.id.goals, "field 'mGoals'");
    view = finder.findOptionalView(source, R.id.missed, null);
    target.mMissed = finder.castView(view, R.id.missed, "field 'mMissed'");
    view = finder.findOptionalView(source, R.id.match_result, null);
    target.mMatchResult = finder.castView(view, R.id.match_result, "field 'mMatchResult'");
    view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.score, "field 'mScore'");
  }

  /**
   * Clears every field that inject set, including optional ones that may already be null.
   */
  @Override public void reset(T target) {
    target.mTeamLogo = null;
    target.mTeamName = null;
    target.mGames = null;
    target.mWon = null;
    target.mDrawn = null;
    target.mLost = null;
    target.mGoals = null;
    target.mMissed = null;
    target.mMatchResult = null;
    target.mScore = null;
  }
}
