/*
 * Feeds a RecyclerView with programme search results. The items are SearchResultTVChannelsEntity
 * objects held by reference in a caller-supplied LinkedList. Each bound row shows the programme
 * name as its title, the start time, the channel name and logo, and a live or archive mark.
 * Tapping a row reports its current adapter position to the listener set through setItemListener.
 * getItems returns the same list the adapter reads.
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

public class SearchTVProgramsAdapter extends RecyclerView.Adapter {
    private LinkedList<SearchResultTVChannelsEntity> items;
    private ISearchClickListener itemListener;

    public SearchTVProgramsAdapter(LinkedList<SearchResultTVChannelsEntity> items) {
        this.items = items;
    }

    public LinkedList<SearchResultTVChannelsEntity> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params without the row being attached; RecyclerView attaches
        // it later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_search_tv_programs, parent, false);
        return new PosterViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PosterViewHolder h = (PosterViewHolder) holder;
        // The mark is set on every bind, so a recycled holder never keeps the mark of its previous
        // item.
        setOnlineMark(position, h);
        Picasso.with(h.context).load(items.get(position).getChannelLogo()).into(h.channelLogo);
        h.topLineText.setText(items.get(position).getProgramName());
        // The start time is shown exactly as the entity returns it, with no formatting here.
        h.time.setText(items.get(position).getStartTime());
        h.channelName.setText(items.get(position).getChannelName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * isLive wins over isDvr. Live 1 with DVR 1 gives the green mark, live 0 with DVR 1 gives the
     * red mark, and both 0 hides the mark with GONE so it takes no space.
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

    public void setItemListener(ISearchClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Keeps the parent's context for Picasso loads and makes the whole row clickable.
     */
    public class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.channel_logo)
        ImageView channelLogo;
        @InjectView(R.id.online_mark)
        ImageView onlineMark;
        @InjectView(R.id.top_line)
        TextView topLineText;
        @InjectView(R.id.program_time)
        TextView time;
        @InjectView(R.id.channel_name)
        TextView channelName;
        Context context;

        public PosterViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.context = context;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setItemListener has to be called before any row is tapped. The position passed on
            // reflects any changes made since the row was bound.
            itemListener.onClick(getAdapterPosition());
        }
    }
}
