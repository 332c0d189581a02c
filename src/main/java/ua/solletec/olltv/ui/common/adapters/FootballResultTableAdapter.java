/*
 * Feeds a sticky-header list with a football tournament table: each TournamentItem becomes one
 * row, and consecutive rows whose group strings hash alike share one header. getView inflates or
 * reuses a row and stores its holder in mViewHolder, and fillViewHolder then writes through that
 * same field, so the two must run back to back. mIsTablet picks between the wide columns (won,
 * drawn, lost, goals for and against) and a compact form showing goals as a "for-against" pair
 * plus the difference. getHeaderView labels a header from the group of the item at its position,
 * and getHeaderId gives the grouping key.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.picasso.Picasso;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.TournamentItem;
import ua.solletec.olltv.utils.StringUtils;

public class FootballResultTableAdapter extends BaseAdapter implements
        StickyListHeadersAdapter {

    /**
     * Holder of the row currently being bound; every getView call overwrites it, so it tracks no
     * particular row.
     */
    private ViewHolder mViewHolder;
    private HeaderViewHolder mHeaderViewHolder;

    private List<TournamentItem> mTournamentItem;
    /**
     * Fixed at construction; when true, fillViewHolder writes the optional won, drawn, lost and
     * missed views, so the inflated row must contain them.
     */
    private final boolean mIsTablet;

    public FootballResultTableAdapter(List<TournamentItem> tournamentItem, boolean isTablet) {
        mTournamentItem = tournamentItem;
        mIsTablet = isTablet;
    }

    @Override
    public int getCount() {
        return mTournamentItem != null ? mTournamentItem.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mTournamentItem != null ? mTournamentItem.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null parent nothing is inflated or filled, and convertView is returned as passed,
        // even when it is null.
        if (parent != null) {
            if (convertView != null) {
                mViewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_football_result_table, parent, false);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            }
            fillViewHolder(parent.getContext(), (TournamentItem) getItem(position));
        }
        return convertView;
    }

    private void fillViewHolder(Context ctx, TournamentItem tournamentItem) {
        mViewHolder.mGames.setText(tournamentItem.getPlayed());
        mViewHolder.mScore.setText(tournamentItem.getPoints());
        mViewHolder.mTeamName.setText(tournamentItem.getTitle());
        Picasso.with(ctx).load(tournamentItem.getLogo()).into(mViewHolder.mTeamLogo);
        if (mIsTablet) {
            mViewHolder.mWon.setText(tournamentItem.getWon());
            mViewHolder.mDrawn.setText(tournamentItem.getDrawn());
            mViewHolder.mLost.setText(tournamentItem.getLost());
            mViewHolder.mGoals.setText(tournamentItem.getGoalsFor());
            mViewHolder.mMissed.setText(tournamentItem.getGoalsAgainst());
        } else {
            // Compact form: goals for 12 and against 5 give the text "12-5", and match_result
            // receives the goal difference.
            mViewHolder.mGoals.setText(tournamentItem.getGoalsFor() + "-" + tournamentItem.getGoalsAgainst());
            mViewHolder.mMatchResult.setText(tournamentItem.getGoalsDiff());
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        int itemPosition = getCorrectId(position);

        if (convertView != null) {
            mHeaderViewHolder = (HeaderViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_football_result_group_header, parent, false);
            mHeaderViewHolder = new HeaderViewHolder(convertView);
            convertView.setTag(mHeaderViewHolder);
        }
        String group = parent.getContext().getResources().getString(R.string.group);
        // An item without a group gets empty header text. Otherwise the localized label and the
        // group value are joined by a space, e.g. label L and value A give "L A".
        if (StringUtils.nullOrEmpty(mTournamentItem.get(itemPosition).getGroup())) {
            mHeaderViewHolder.mGroupName.setText("");
        } else {
            mHeaderViewHolder.mGroupName.setText(group + " " + mTournamentItem.get(itemPosition).getGroup());
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // All items with a null group share id 0. Other items use the group string's hashCode, so
        // items with equal group strings share a header.
        return mTournamentItem.get(position).getGroup() == null ? 0 : mTournamentItem.get(position).getGroup().hashCode();
    }

    /**
     * Clamps a header position to the last index, e.g. position 10 on a 10-item list reads item 9.
     * On an empty list it yields -1.
     */
    private int getCorrectId(int position) {
        return position >= mTournamentItem.size() ? mTournamentItem.size() - 1 : position;
    }

    /**
     * Holder for a group header; ButterKnife fills its one view from group_name.
     */
    static class HeaderViewHolder {
        @InjectView(R.id.group_name)
        TextView mGroupName;

        HeaderViewHolder(View rootView) {
            ButterKnife.inject(this, rootView);
        }
    }

    static class ViewHolder {
        @InjectView(R.id.team_logo)
        ImageView mTeamLogo;

        @InjectView(R.id.team_name)
        TextView mTeamName;

        @InjectView(R.id.games)
        TextView mGames;

        @InjectView(R.id.won)
        @Optional
        TextView mWon;

        @InjectView(R.id.drawn)
        @Optional
        TextView mDrawn;

        @InjectView(R.id.lost)
        @Optional
        TextView mLost;

        @InjectView(R.id.goals)
        TextView mGoals;

        @InjectView(R.id.missed)
        @Optional
        TextView mMissed;

        @InjectView(R.id.match_result)
        @Optional
        TextView mMatchResult;

        @InjectView(R.id.score)
        TextView mScore;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
