/*
 * Backs a list of series rows whose items may be Episode objects or any other object shown through
 * toString. getView keeps each row's ViewHolder as its tag, shows the watched mark only for a
 * watched Episode when setMovieInstance(true) has been called, and picks the title text by mode.
 * In mIsEpisodesUnderSeason mode titles come from getItemTitle and every item must be an Episode.
 */
package ua.solletec.olltv.ui.tablet.adapters.videocard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.series.Episode;

public class VideoCardSeriesAdapter extends BaseAdapter {

    /**
     * Raw list, so it can hold Episodes mixed with other objects.
     */
    private List mItems;
    protected ViewHolder viewHolder;
    private boolean isFree;
    private boolean mIsEpisodesUnderSeason;

    public VideoCardSeriesAdapter(List mItems) {
        this.mItems = mItems;
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        if (this.mItems == null) {
            this.mItems = new ArrayList();
        }
    }

    public VideoCardSeriesAdapter(List mItems, boolean mIsEpisodesUnderSeason) {
        this.mItems = mItems;
        if (this.mItems == null) {
            this.mItems = new ArrayList();
        }
        // When true, getView casts every item to Episode to read its title.
        this.mIsEpisodesUnderSeason = mIsEpisodesUnderSeason;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_video_card_series_list, parent, false);
            viewHolder = new ViewHolder(convertView, parent.getContext());
            convertView.setTag(viewHolder);
        }
        // Every branch below sets the mark's visibility because a recycled row may still show an
        // earlier item's mark.
        Object item = mItems.get(position);
        if (item instanceof Episode) {
            Episode ep = (Episode) item;
            if (isFree && ep.isWatched()) {
                viewHolder.mMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mMark.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mMark.setVisibility(View.GONE);
        }
        if (mIsEpisodesUnderSeason) {
            // In this mode a non-Episode item throws ClassCastException.
            Episode episode = (Episode) mItems.get(position);
            viewHolder.mName.setText(episode.getItemTitle());
        } else {
            // Outside season mode the row shows toString, even for Episode items.
            viewHolder.mName.setText(mItems.get(position).toString());
        }
        return convertView;
    }

    /**
     * Defaults to false, hiding every mark; rows already drawn change only when the list is
     * redrawn.
     */
    public void setMovieInstance(boolean isFree) {
        this.isFree = isFree;
    }

    /**
     * Used only as a holder stored in the row tag by getView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.mark)
        ImageView mMark;

        @InjectView(R.id.name)
        TextView mName;

        Context context;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.context = context;
        }
    }

}
