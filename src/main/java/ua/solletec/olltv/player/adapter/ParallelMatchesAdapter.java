/*
 * Renders parallel football matches as rows showing time or status, team names and scores,
 * previous-match scores when known, a favourite mark, and three logos. getView reuses rows through
 * a ViewHolder stored in the view tag, and the holder fills its fields by ButterKnife injection
 * when created. Every bind rewrites each visible field, so recycled rows do not show data from the
 * previous match.
 */
package ua.solletec.olltv.player.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.utils.FootballUtils;

public class ParallelMatchesAdapter extends ArrayAdapter<FootballMatch> {

    private static final String TAG = ParallelMatchesAdapter.class.getCanonicalName();

    public ParallelMatchesAdapter(Context context) {
        // The home_team id is only passed through, because getView inflates its own rows and never
        // calls super.getView.
        super(context, R.layout.item_of_football_parallel_matches, com.ukrainetv.app.R.id.home_team);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FootballMatch item = getItem(position);
        ViewHolder viewHolder;
        View view = convertView;
        // A recycled row already carries its holder in its tag, so view lookups happen once per
        // inflated row.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflating with attachToRoot false lets the list attach the row itself while still
            // using the parent's layout params.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_football_parallel_matches, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        // On a parse failure the time view is cleared, and the rest of the row still
        // binds.
        try {
            viewHolder.mMatchTime.setText(FootballUtils.getMatchStatusText(view.getContext(), item, false));
        } catch (ParseException e) {
            Log.e(TAG, "unable to parse parallel match time", e);
            viewHolder.mMatchTime.setText("");
        }
        viewHolder.mHomeTeam.setText(item.getHomeTeam());
        viewHolder.mAwayTeam.setText(item.getAwayTeam());
        viewHolder.mHomeTeamScore.setText(item.getHomeTeamScore());
        viewHolder.mAwayTeamScore.setText(item.getAwayTeamScore());
        // The previous-match scores and the dots between them show or hide together. When
        // unavailable, all three go GONE and their texts are not rewritten.
        boolean isAvailable = item.previousMatchScoreAvailable();
        viewHolder.mFirstMatchHomeTeamScored.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        viewHolder.mFirstMatchAwayTeamScored.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        viewHolder.mFirstMatchTwoDots.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        if (isAvailable) {
            viewHolder.mFirstMatchHomeTeamScored.setText(item.getFirstMatchHomeTeamScore());
            viewHolder.mFirstMatchAwayTeamScored.setText(item.getFirstMatchAwayTeamScore());
        }
        // The favourite mark is set both ways on each bind, so recycled rows keep no stale mark.
        viewHolder.mMatchIsFavourite.setVisibility(item.isFavourite() ? View.VISIBLE : View.GONE);
        Picasso.with(view.getContext()).load(item.getHomeTeamLogo()).into(viewHolder.mHomeTeamLogo);
        Picasso.with(view.getContext()).load(item.getAwayTeamLogo()).into(viewHolder.mAwayTeamLogo);
        Picasso.with(view.getContext()).load(item.getTournamentLogo()).into(viewHolder.mTournamentLogo);
        return view;
    }

    /**
     * Holds a row's views so getView looks them up only once per inflated row. The fields are
     * package-visible so the injector in this package can assign them.
     */
    protected static class ViewHolder {

        @InjectView(R.id.parallel_match_time)
        TextView mMatchTime;
        @InjectView(com.ukrainetv.app.R.id.home_team)
        TextView mHomeTeam;
        @InjectView(com.ukrainetv.app.R.id.away_team)
        TextView mAwayTeam;
        @InjectView(com.ukrainetv.app.R.id.home_team_score)
        TextView mHomeTeamScore;
        @InjectView(com.ukrainetv.app.R.id.away_team_score)
        TextView mAwayTeamScore;
        @InjectView(R.id.first_match_home_team_scored)
        TextView mFirstMatchHomeTeamScored;
        @InjectView(R.id.first_match_away_team_scored)
        TextView mFirstMatchAwayTeamScored;
        @InjectView(R.id.two_dots_previous_match)
        View mFirstMatchTwoDots;
        @InjectView(com.ukrainetv.app.R.id.home_team_logo)
        ImageView mHomeTeamLogo;
        @InjectView(com.ukrainetv.app.R.id.away_team_logo)
        ImageView mAwayTeamLogo;
        @InjectView(R.id.tournament_logo)
        ImageView mTournamentLogo;
        @InjectView(R.id.match_is_favourite)
        View mMatchIsFavourite;

        /**
         * Injection fills the annotated fields from the row view, and each id must exist in the
         * row layout or injection fails.
         */
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
