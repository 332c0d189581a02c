/*
 * Binds match rows and per-day header rows, reading the match list, weak context, click listener,
 * floating-buttons manager and favourite teams that the base adapter holds. onCreateViewHolder
 * records the parent context and every created holder. onBindViewHolder fills a row from
 * mMatchesList and wires its tap and long press. extractDate and onBindHeaderViewHolder produce
 * the day label. isLiveProgressShown is the hook a subclass overrides to hide the live progress
 * bar.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Date;
import java.util.Set;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.common.view.MatchStatusProgressLayout;
import ua.solletec.olltv.utils.DateUtils;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.FootballUtils;

/**
 * The football matches of the phone's new UI, under a sticky header per day: the teams with
 * their logos, the score of a match that has started, its time or minute, a mark for a live or a
 * finished match, and for a live match the bar of its progress. A tap opens the match, a long
 * press the floating buttons (play, favourite).
 */
public class NewFootballMatchesAdapter extends AbstractFootballMatchesAdapter {

    public NewFootballMatchesAdapter(boolean isTablet, boolean isFav, FloatingButtonsManager floatingButtonsManager,
                                     RecyclerView list, Set<String> footballFavouritesTeams) {
        super(isTablet, isFav, floatingButtonsManager, list, footballFavouritesTeams);
    }

    /**
     * Whether a live match's row shows its progress bar.
     */
    protected boolean isLiveProgressShown() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A WeakReference does not keep the context reachable; once it is cleared, extractDate
        // returns an empty label.
        mContext = new WeakReference<>(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_football_match_row, parent, false);
        ItemOfMatchesListHolder holder = new ItemOfMatchesListHolder(view);
        // Every created holder is added to the base class's set.
        mHolderSets.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemOfMatchesListHolder holder = (ItemOfMatchesListHolder) viewHolder;
        final FootballMatch match = mMatchesList.get(position);
        Context context = holder.itemView.getContext();

        holder.mHomeTeam.setText(match.getHomeTeam());
        holder.mAwayTeam.setText(match.getAwayTeam());
        // Picasso loads asynchronously; a new request into the same ImageView replaces the one a
        // recycled row still had pending.
        Picasso.with(context).load(match.getHomeTeamLogo()).into(holder.mHomeTeamLogo);
        Picasso.with(context).load(match.getAwayTeamLogo()).into(holder.mAwayTeamLogo);

        // A match that has not started shows a blank score. Otherwise the two scores are joined,
        // so 2 and 1 give "2 : 1".
        if (match.isTranslationNotStarted()) {
            holder.mScore.setText("");
        } else {
            holder.mScore.setText(match.getHomeTeamScore() + " : " + match.getAwayTeamScore());
        }
        try {
            // A match time that cannot be parsed leaves the field blank instead of failing the
            // bind.
            holder.mMatchTime.setText(FootballUtils.getMatchStatusText(context, match, false));
        } catch (ParseException e) {
            Log.e(TAG, "onBindViewHolder: can't parse the match time", e);
            holder.mMatchTime.setText("");
        }

        // A recycled row may still hold another match's mark, so the container is emptied before a
        // new mark is inflated into it.
        holder.mMarkContainer.removeAllViews();
        int markLayout = getMatchMark(match);
        if (markLayout != 0) {
            LayoutInflater.from(context).inflate(markLayout, holder.mMarkContainer);
            holder.mMarkContainer.setVisibility(View.VISIBLE);
        } else {
            holder.mMarkContainer.setVisibility(View.GONE);
        }

        // clean runs for every row, live or not, before the visibility is chosen. Only a live
        // match, and only when the subclass allows it, is given its match, a timer runnable and a
        // start, in that order.
        holder.matchStatusProgressLayout.clean();
        if (isLiveProgressShown() && match.isTranslationLive()) {
            holder.matchStatusProgressLayout.setVisibility(View.VISIBLE);
            holder.matchStatusProgressLayout.setFootballMatch(match);
            holder.matchStatusProgressLayout.createTimerRunnable();
            holder.matchStatusProgressLayout.start();
        } else {
            holder.matchStatusProgressLayout.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured, since rows can move after
                // binding; NO_POSITION, a row no longer in the data, is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(adapterPosition);
                }
            }
        });

        // Long press is wired only when a manager was given. The authorization status is read at
        // bind time, so it is the status when the row was last bound.
        if (mFloatingButtonsManager != null) {
            boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
            FloatingButtonsLongClickListener longClickListener = new FloatingButtonsLongClickListener(this,
                    true, false, isAuthorized, ContentType.NewFootball, mFloatingButtonsManager);
            // Unlike the tap, this keeps the position and match from bind time.
            longClickListener.setPosition(position);
            longClickListener.setItemAtPosition(match);
            if (mFootballFavouritesTeams != null) {
                longClickListener.setFootballFavTeams(mFootballFavouritesTeams);
            }
            holder.itemView.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * The mark layout for the match's state: soon, live or best (finished); 0 for none.
     */
    @Override
    public int getMatchMark(FootballMatch footballMatch) {
        // The checks run in order: not started, then live, then finished. A match that reports
        // none of them gets 0 and no mark.
        return footballMatch.isTranslationNotStarted() ? R.layout.match_mark_card_soon :
                footballMatch.isTranslationLive() ? R.layout.match_mark_card_live :
                        footballMatch.isTranslationFinished() ? R.layout.match_mark_card_best : 0;
    }

    /**
     * The day header: "today/tomorrow/yesterday, 05 <month>, <weekday>".
     */
    @Override
    public String extractDate(FootballMatch football) throws ParseException {
        Date start = football.getWebStart();
        // A context that was never set or has been cleared gives an empty label, as does a match
        // without a start date.
        Context context = mContext != null ? mContext.get() : null;
        if (start == null || context == null) {
            return "";
        }
        // The current time is passed so the day can be named relative to now.
        return DateUtils.convertDate(context, start, new Date(), true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header layout's root must be a TextView, because onBindHeaderViewHolder casts
        // itemView to one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_football_date_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // With no matches the header is left as it is, keeping whatever text it had.
        if (mMatchesList == null || mMatchesList.isEmpty()) {
            return;
        }
        // The position is clamped to the last match, so position 12 with 10 matches reads match 9
        // instead of throwing.
        FootballMatch match = mMatchesList.get(Math.min(position, mMatchesList.size() - 1));
        String date;
        try {
            date = extractDate(match);
        } catch (ParseException e) {
            Log.e(TAG, "onBindHeaderViewHolder: can't parse the match date", e);
            date = "";
        }
        ((TextView) viewHolder.itemView).setText(date);
    }

    /**
     * Looks up the row's views once, when the holder is made, so each bind only sets their
     * content.
     */
    public static class ItemOfMatchesListHolder extends RecyclerView.ViewHolder {
        public final TextView mHomeTeam;
        public final TextView mAwayTeam;
        public final ImageView mHomeTeamLogo;
        public final ImageView mAwayTeamLogo;
        public final TextView mScore;
        public final TextView mMatchTime;
        public final FrameLayout mMarkContainer;
        // Named as AbstractFootballMatchesAdapter reads it.
        public final MatchStatusProgressLayout matchStatusProgressLayout;

        public ItemOfMatchesListHolder(View itemView) {
            super(itemView);
            mHomeTeam = (TextView) itemView.findViewById(R.id.match_row_home_team);
            mAwayTeam = (TextView) itemView.findViewById(R.id.match_row_away_team);
            mHomeTeamLogo = (ImageView) itemView.findViewById(R.id.match_row_home_team_logo);
            mAwayTeamLogo = (ImageView) itemView.findViewById(R.id.match_row_away_team_logo);
            mScore = (TextView) itemView.findViewById(R.id.match_row_score);
            mMatchTime = (TextView) itemView.findViewById(R.id.match_row_time);
            mMarkContainer = (FrameLayout) itemView.findViewById(R.id.match_row_mark);
            matchStatusProgressLayout = (MatchStatusProgressLayout) itemView.findViewById(R.id.match_row_progress);
        }
    }

    /**
     * Header rows cache no views; their text is set on itemView itself.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
