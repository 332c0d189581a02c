/*
 * Feeds a RecyclerView with channel search results from a LinkedList that the caller passes in and
 * the adapter keeps by reference. onCreateViewHolder inflates one row per holder. onBindViewHolder
 * fills the logo, channel name, programme name and a live or archive mark from the item at that
 * position. Tapping a row sends the holder's adapter position to the listener set through
 * setItemCLickListener. getItems returns that same list, so edits made through it change what the
 * adapter shows.
 */
package ua.solletec.olltv.ui.tablet.adapters.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.LinkedList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.search.SearchResultTVChannelsEntity;
import ua.solletec.olltv.player.PlayerLauncher;

public class SearchTVChannelsAdapter extends RecyclerView.Adapter {
    protected PlayerLauncher playerLauncher;
    private LinkedList<SearchResultTVChannelsEntity> items;
    private ISearchClickListener itemCLickListener;


    public SearchTVChannelsAdapter(LinkedList<SearchResultTVChannelsEntity> items) {
        this.items = items;
    }

    public LinkedList<SearchResultTVChannelsEntity> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_search_tv_channels, parent, false);
        return new PosterViewHolder(view, parent.getContext());
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PosterViewHolder h = (PosterViewHolder) holder;
        setOnlineMark(position, h);
        // Picasso loads the logo asynchronously and cancels any earlier load into the same
        // recycled ImageView.
        Picasso.with(h.context).load(items.get(position).getChannelLogo()).into(h.channelLogo);
        h.topLineText.setText(items.get(position).getChannelName());
        h.bottomLineText.setText(items.get(position).getProgramName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Live takes priority over archive: an item with isLive 1 and isDvr 1 gets the green mark. An
     * item with neither flag set to 1 has its mark GONE. The else branch matters because a
     * recycled holder may still show the mark of an earlier item.
     */
    private void setOnlineMark(int position, PosterViewHolder holder) {
        if (items.get(position).getIsLive() == 1) {
            holder.onlineMark.setVisibility(View.VISIBLE);
            Picasso.with(holder.context).load(R.drawable.green_mark).into(holder.onlineMark);
        } else if (items.get(position).getIsDvr() == 1) {
            holder.onlineMark.setVisibility(View.VISIBLE);
            Picasso.with(holder.context).load(R.drawable.red_mark).into(holder.onlineMark);
        } else {
            holder.onlineMark.setVisibility(View.GONE);
        }
    }

    public void setItemCLickListener(ISearchClickListener itemCLickListener) {
        this.itemCLickListener = itemCLickListener;
    }

    /**
     * Keeps the parent's context for Picasso calls and listens for taps on the whole row view.
     */
    public class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.channel_logo)
        ImageView channelLogo;
        @InjectView(R.id.online_mark)
        ImageView onlineMark;
        @InjectView(R.id.top_line)
        TextView topLineText;
        @InjectView(R.id.bottom_line)
        TextView bottomLineText;
        Context context;

        public PosterViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.context = context;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position rather than the one it was bound
            // at. setItemCLickListener has to be called before any row is tapped.
            itemCLickListener.onClick(getAdapterPosition());
        }
    }
}
