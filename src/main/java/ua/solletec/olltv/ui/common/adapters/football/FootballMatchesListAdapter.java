/*
 * Array adapter for football matches, one row per match. Each row shows the time, team names,
 * scores, logos and, when available, the previous match score. getView reuses rows through a
 * ViewHolder kept in the view tag and sets every field from the item on each call. It starts
 * Picasso loads for both logos.
 */
package ua.solletec.olltv.ui.common.adapters.football;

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

public class FootballMatchesListAdapter extends ArrayAdapter<FootballMatch> {

    private final static String TAG = FootballMatchesListAdapter.class.getCanonicalName();

    public FootballMatchesListAdapter(Context context) {
        // The home team id is the text view for ArrayAdapter's own rows, but getView below
        // inflates its own rows and never calls the super implementation.
        super(context, R.layout.item_of_football_matches_list, com.ukrainetv.app.R.id.home_team);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FootballMatch item = getItem(position);

        ViewHolder holder;
        View view = convertView;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {

            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_of_football_matches_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        String matchTimeText = null;
        try {
            // Live matches show elapsed minutes: 37 becomes "37 " plus the min string, and 0 gives
            // an empty time. Other matches show the match date and time, whose parsing can throw
            // ParseException.
            if (item.isTranslationLive()) {
                if (item.getPassedTime() == 0) {
                    matchTimeText = "";
                } else {
                    matchTimeText =   String.valueOf(item.getPassedTime()) + " "
                                    + view.getContext().getString(R.string.min);
                }
            } else {
                matchTimeText = item.getMatchDateAndTime();
            }
            holder.mMatchTime.setText(matchTimeText);
        } catch (ParseException e) {
            Log.e(TAG, "failed to display football date: ", e);
        }

        holder.mHomeTeam.setText(item.getHomeTeam());
        holder.mAwayTeam.setText(item.getAwayTeam());
        holder.mHomeTeamScore.setText(item.getHomeTeamScore());
        holder.mAwayTeamScore.setText(item.getAwayTeamScore());

        boolean previousMatchScoreAvailable = item.previousMatchScoreAvailable();

        // All three previous-match views share one visibility, so they appear or vanish together.
        // Their scores are written only when they are shown.
        holder.mFirstMatchHomeTeamScored.setVisibility(previousMatchScoreAvailable ? View.VISIBLE : View.GONE);
        holder.mFirstMatchAwayTeamScored.setVisibility(previousMatchScoreAvailable ? View.VISIBLE : View.GONE);
        holder.mFirstMatchTwoDots.setVisibility(previousMatchScoreAvailable ? View.VISIBLE : View.GONE);

        if (previousMatchScoreAvailable) {
            holder.mFirstMatchHomeTeamScored.setText(item.getFirstMatchHomeTeamScore());
            holder.mFirstMatchAwayTeamScored.setText(item.getFirstMatchAwayTeamScore());
        }

        // Picasso loads each logo asynchronously; a new load into a reused holder's ImageView
        // replaces the pending one.
        Picasso.with(view.getContext()).load(item.getHomeTeamLogo()).into(holder.mHomeTeamLogo);
        Picasso.with(view.getContext()).load(item.getAwayTeamLogo()).into(holder.mAwayTeamLogo);

        return view;
    }

    /**
     * Filled by ButterKnife.inject through FootballMatchesListAdapter$ViewHolder$$ViewInjector, so
     * every annotated id must exist in the row layout.
     */
    protected static class ViewHolder {

        @InjectView(R.id.match_time)
        TextView mMatchTime;
        @InjectView(com.ukrainetv.app.R.id.home_team)
        TextView mHomeTeam;
        @InjectView(com.ukrainetv.app.R.id.away_team)
        TextView mAwayTeam;
        @InjectView(com.ukrainetv.app.R.id.home_team_score)
        TextView mHomeTeamScore;
        @InjectView(com.ukrainetv.app.R.id.away_team_score)
        TextView mAwayTeamScore;
        @InjectView(R.id.previous_match_two_dots)
        View     mFirstMatchTwoDots;
        @InjectView(R.id.first_match_home_team_scored)
        TextView mFirstMatchHomeTeamScored;
        @InjectView(R.id.first_match_away_team_scored)
        TextView mFirstMatchAwayTeamScored;
        @InjectView(com.ukrainetv.app.R.id.home_team_logo)
        ImageView mHomeTeamLogo;
        @InjectView(com.ukrainetv.app.R.id.away_team_logo)
        ImageView mAwayTeamLogo;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

}
