/*
 * Supplies views for a grid of collection posters from a list, with a parental overlay per item, a
 * top separator on first-row items and a bottom separator on the last item. numOfColumns decides
 * which positions count as the first row. getView reuses convertView when given one, so it sets
 * each visibility on every call.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;

public class CollectionGridAdapter extends BaseAdapter implements IAdapterForFloatingButtons {

    private LayoutInflater inflater;

    private List<ChannelVideoItemEntity> collections;

    private Context context;

    private int numOfColumns;

    public CollectionGridAdapter(List<ChannelVideoItemEntity> collections, Context context, int numOfColumns) {
        this.collections = collections;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.numOfColumns = numOfColumns;
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public ChannelVideoItemEntity getItem(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelVideoItemEntity entity = getItem(position);
        if (convertView == null) {
            // Inflated with no parent, so layout params from the item layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.new_item_of_vl_collections, null);
        }
        LinearLayout llSeparatorTop = (LinearLayout) convertView.findViewById(R.id.llSeparatorTop);
        ImageView ivPoster = (ImageView) convertView.findViewById(R.id.collections_poster);
        LinearLayout llParental = (LinearLayout) convertView.findViewById(R.id.parental_foreground);
        LinearLayout llBottomSeparator = (LinearLayout) convertView.findViewById(R.id.llBottomSeparator);
        Picasso.with(context).load(entity.getImagePath()).placeholder(R.drawable.collection_placeholder).into(ivPoster);
        // Both branches set visibility so a reused view does not keep the overlay of its previous
        // item.
        if (entity.isUnderParentalProtect()) {
            llParental.setVisibility(View.VISIBLE);
        } else {
            llParental.setVisibility(View.GONE);
        }
        // Only the final position shows the bottom separator: with 7 items, position 6.
        if (position == getCount() - 1) {
            llBottomSeparator.setVisibility(View.VISIBLE);
        } else {
            llBottomSeparator.setVisibility(View.GONE);
        }
        // With numOfColumns 3, positions 0, 1 and 2 show the top separator; with 0, no position
        // does.
        if (position < numOfColumns) {
            llSeparatorTop.setVisibility(View.VISIBLE);
        } else {
            llSeparatorTop.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Returns the list reference given to the constructor.
     */
    public List<ChannelVideoItemEntity> getCollections() {
        return collections;
    }
}
