/*
 * Binds the ten views of one match row into a FootballMatchesListAdapter.ViewHolder, and clears
 * them in reset. Each lookup finds a view by id, and castView converts it to the field's type. If
 * the view has another type, the failure message names the field.
 */
package ua.solletec.olltv.ui.common.adapters.football;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FootballMatchesListAdapter$ViewHolder$$ViewInjector<T extends FootballMatchesListAdapter.ViewHolder>
    implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every view here is required, so the inflated layout must contain all ten ids, both those
        // from ua.solletec.olltv.R and those from com.ukrainetv.app.R, or injection fails.
        view = finder.findRequiredView(source, R.id.match_time, "field 'mMatchTime'");
        // Fields are filled in the same order the holder declares them.
        target.mMatchTime = finder.castView(view, R.id.match_time, "field 'mMatchTime'");
        // Team names, scores and logos use ids from com.ukrainetv.app.R; the time and the
        // previous-match views use the local R.
        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.home_team, "field 'mHomeTeam'");
        target.mHomeTeam = finder.castView(view, com.ukrainetv.app.R.id.home_team, "field 'mHomeTeam'");
        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.away_team, "field 'mAwayTeam'");
        target.mAwayTeam = finder.castView(view, com.ukrainetv.app.R.id.away_team, "field 'mAwayTeam'");
        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.home_team_score, "field 'mHomeTeamScore'");
        target.mHomeTeamScore = finder.castView(view, com.ukrainetv.app.R.id.home_team_score, "field 'mHomeTeamScore'");
        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.away_team_score, "field 'mAwayTeamScore'");
        target.mAwayTeamScore = finder.castView(view, com.ukrainetv.app.R.id.away_team_score, "field 'mAwayTeamScore'");
        view = finder.findRequiredView(source, R.id.previous_match_two_dots, "field 'mFirstMatchTwoDots'");
        // This field is a plain View, so it is assigned without a cast.
        target.mFirstMatchTwoDots = view;
        view = finder.findRequiredView(source, R.id.first_match_home_team_scored, "field 'mFirstMatchHomeTeamScored'");
        target.mFirstMatchHomeTeamScored = finder.castView(view, R.id.first_match_home_team_scored, "field 'mFirstMatchHomeTeamScored'");
        view = finder.findRequiredView(source, R.id.first_match_away_team_scored, "field 'mFirstMatchAwayTeamScored'");
        target.mFirstMatchAwayTeamScored = finder.castView(view, R.id.first_match_away_team_scored, "field 'mFirstMatchAwayTeamScored'");
        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.home_team_logo, "field 'mHomeTeamLogo'");
        target.mHomeTeamLogo = finder.castView(view, com.ukrainetv.app.R.id.home_team_logo, "field 'mHomeTeamLogo'");
        view = finder.findRequiredView(source, com.ukrainetv.app.R.id.away_team_logo, "field 'mAwayTeamLogo'");
        target.mAwayTeamLogo = finder.castView(view, com.ukrainetv.app.R.id.away_team_logo, "field 'mAwayTeamLogo'");
    }

    @Override
    public void reset(T target) {
        // Each of the ten fields is nulled, so the holder no longer refers to the row's views.
        target.mMatchTime = null;
        target.mHomeTeam = null;
        target.mAwayTeam = null;
        target.mHomeTeamScore = null;
        target.mAwayTeamScore = null;
        target.mFirstMatchTwoDots = null;
        target.mFirstMatchHomeTeamScored = null;
        target.mFirstMatchAwayTeamScored = null;
        target.mHomeTeamLogo = null;
        target.mAwayTeamLogo = null;
    }
}
