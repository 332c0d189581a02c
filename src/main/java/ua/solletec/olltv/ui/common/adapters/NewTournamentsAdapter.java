/*
 * Shows tournament rows from a caller's List of FootballMenu, kept by reference. Each bound row
 * gets the tournament's title and an image that Picasso loads with a placeholder. The click
 * handler is attached once per holder, in its constructor, and looks up the position when tapped,
 * so it stays right after rows are rebound or moved.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.FootballMenu;

/**
 * The championships of the phone's new football UI: each tournament's player image and title. A
 * tap goes to the listener with the tournament's position.
 */
public class NewTournamentsAdapter extends RecyclerView.Adapter implements OnItemClickable {

    private final List<FootballMenu> mTournaments;
    /**
     * May be null or set after the rows exist; onClick reads this field on each tap, so a listener
     * set later still applies.
     */
    private OnClickListener mOnItemClickListener;

    public NewTournamentsAdapter(List<FootballMenu> tournaments) {
        mTournaments = tournaments;
    }

    @Override
    public void setOnItemClickListener(OnClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public OnClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_tournament_list, parent, false);
        return new TournamentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TournamentHolder holder = (TournamentHolder) viewHolder;
        FootballMenu tournament = mTournaments.get(position);
        holder.mTitle.setText(tournament.getTitle());
        // The placeholder stands in until the image arrives, so a recycled row does not keep
        // showing the previous tournament's poster.
        Picasso.with(holder.itemView.getContext())
                .load(tournament.getTournamentPlayerImage())
                .placeholder(R.drawable.football_tournament_placeholder)
                .into(holder.mPoster);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mTournaments != null ? mTournaments.size() : 0;
    }

    /**
     * Not static, so onClick can reach the adapter's listener field.
     */
    private class TournamentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView mTitle;
        final ImageView mPoster;

        TournamentHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mPoster = (ImageView) itemView.findViewById(R.id.poster);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is gone from the data or not laid out yet, so the tap is
            // dropped.
            int position = getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(position);
            }
        }
    }
}
