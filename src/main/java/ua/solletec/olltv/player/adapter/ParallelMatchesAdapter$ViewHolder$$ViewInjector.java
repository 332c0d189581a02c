/*
 * Binds the twelve view fields of ParallelMatchesAdapter.ViewHolder to views found in a row, and
 * clears them again. inject looks up each id through the ButterKnife Finder, whose required lookup
 * fails with the quoted field description when a view is absent. castView then converts each view
 * to its field's declared type. The ids come from two R classes, so the row layout must contain
 * ids from both. reset nulls every field, so the holder keeps no views after unbinding.
 */
package ua.solletec.olltv.player.adapter;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ParallelMatchesAdapter$ViewHolder$$ViewInjector<T extends ParallelMatchesAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    /**
     * Every lookup is required, so a missing id stops injection at that field, and later fields
     * stay unset.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.parallel_match_time, "field 'mMatchTime'");
        // castView converts the found view to the field's TextView type, and the description
        // string names the field in any error.
        target.mMatchTime = finder.castView(view, R.id.parallel_match_time, "field 'mMatchTime'");

        view = (View) finder.findRequiredView(source, com.ukrainetv.app.R.id.home_team, "field 'mHomeTeam'");
        target.mHomeTeam = finder.castView(view, com.ukrainetv.app.R.id.home_team, "field 'mHomeTeam'");

        view = (View) finder.findRequiredView(source, com.ukrainetv.app.R.id.away_team, "field 'mAwayTeam'");
        target.mAwayTeam = finder.castView(view, com.ukrainetv.app.R.id.away_team, "field 'mAwayTeam'");

        view = (View) finder.findRequiredView(source, com.ukrainetv.app.R.id.home_team_score, "field 'mHomeTeamScore'");
        target.mHomeTeamScore = finder.castView(view, com.ukrainetv.app.R.id.home_team_score, "field 'mHomeTeamScore'");

        view = (View) finder.findRequiredView(source, com.ukrainetv.app.R.id.away_team_score, "field 'mAwayTeamScore'");
        target.mAwayTeamScore = finder.castView(view, com.ukrainetv.app.R.id.away_team_score, "field 'mAwayTeamScore'");

        view = (View) finder.findRequiredView(source, R.id.first_match_home_team_scored, "field 'mFirstMatchHomeTeamScored'");
        target.mFirstMatchHomeTeamScored = finder.castView(view, R.id.first_match_home_team_scored, "field 'mFirstMatchHomeTeamScored'");

        view = (View) finder.findRequiredView(source, R.id.first_match_away_team_scored, "field 'mFirstMatchAwayTeamScored'");
        target.mFirstMatchAwayTeamScored = finder.castView(view, R.id.first_match_away_team_scored, "field 'mFirstMatchAwayTeamScored'");

        view = (View) finder.findRequiredView(source, R.id.two_dots_previous_match, "field 'mFirstMatchTwoDots'");
        // The two-dots view and the favourite view are declared as plain View, so they are
        // assigned without a cast.
        target.mFirstMatchTwoDots = view;

        view = (View) finder.findRequiredView(source, com.ukrainetv.app.R.id.home_team_logo, "field 'mHomeTeamLogo'");
        target.mHomeTeamLogo = finder.castView(view, com.ukrainetv.app.R.id.home_team_logo, "field 'mHomeTeamLogo'");

        view = (View) finder.findRequiredView(source, com.ukrainetv.app.R.id.away_team_logo, "field 'mAwayTeamLogo'");
        target.mAwayTeamLogo = finder.castView(view, com.ukrainetv.app.R.id.away_team_logo, "field 'mAwayTeamLogo'");

        view = (View) finder.findRequiredView(source, R.id.tournament_logo, "field 'mTournamentLogo'");
        target.mTournamentLogo = finder.castView(view, R.id.tournament_logo, "field 'mTournamentLogo'");

        view = (View) finder.findRequiredView(source, R.id.match_is_favourite, "field 'mMatchIsFavourite'");
        target.mMatchIsFavourite = view;
    }

    /**
     * reset must clear exactly the fields that inject sets; a field added to one must be added to
     * the other.
     */
    @Override public void reset(T target) {
        target.mMatchTime = null;
        target.mHomeTeam = null;
        target.mAwayTeam = null;
        target.mHomeTeamScore = null;
        target.mAwayTeamScore = null;
        target.mFirstMatchHomeTeamScored = null;
        target.mFirstMatchAwayTeamScored = null;
        target.mFirstMatchTwoDots = null;
        target.mHomeTeamLogo = null;
        target.mAwayTeamLogo = null;
        target.mTournamentLogo = null;
        target.mMatchIsFavourite = null;
    }
}
