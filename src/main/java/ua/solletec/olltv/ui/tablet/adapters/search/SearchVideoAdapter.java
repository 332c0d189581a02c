/*
 * Shows search results from a LinkedList of SearchEntity items in a RecyclerView.
 * onCreateViewHolder inflates a row into a VideoViewHolder, and onBindViewHolder loads the poster
 * with Picasso and sets the title and release date. Each row's click is turned into an adapter
 * position for the ISearchClickListener set with setItemListener.
 */
package ua.solletec.olltv.ui.tablet.adapters.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.LinkedList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.search.SearchEntity;

/**
 * Search results for videos on the tablet: a row of posters with title and year. A tap goes to
 * the listener with the item's position.
 */
public class SearchVideoAdapter extends RecyclerView.Adapter {

    private final LinkedList<SearchEntity> mItems;
    private ISearchClickListener mItemListener;

    /**
     * The list is kept as given; the screen appends later pages to it and notifies.
     */
    public SearchVideoAdapter(LinkedList<SearchEntity> items) {
        mItems = items;
    }

    public void setItemListener(ISearchClickListener itemListener) {
        mItemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder h = (VideoViewHolder) holder;
        // LinkedList.get walks the list from its nearer end, so binding far into a long list costs
        // time in proportion to that distance.
        SearchEntity item = mItems.get(position);
        // Picasso loads the image asynchronously; loading into a reused ImageView replaces the
        // request made for its previous item.
        Picasso.with(h.itemView.getContext()).load(item.getImagePath()).into(h.mPoster);
        h.mTitle.setText(item.getTitle());
        h.mYear.setText(item.getVideoReleaseDate());
    }

    @Override
    public int getItemCount() {
        // A null list counts as no items, so nothing is bound.
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * This is an inner class, so a click reads the adapter's current listener, and a listener set
     * after the rows were created still receives clicks.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView mPoster;
        final TextView mTitle;
        final TextView mYear;

        VideoViewHolder(View itemView) {
            super(itemView);
            mPoster = (ImageView) itemView.findViewById(R.id.search_video_poster);
            mTitle = (TextView) itemView.findViewById(R.id.search_video_title);
            mYear = (TextView) itemView.findViewById(R.id.search_video_year);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes while the item is being removed or a layout is pending, and such
            // clicks are dropped.
            if (mItemListener != null && position != RecyclerView.NO_POSITION) {
                mItemListener.onClick(position);
            }
        }
    }
}
