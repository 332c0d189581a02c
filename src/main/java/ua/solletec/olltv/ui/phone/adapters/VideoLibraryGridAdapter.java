/*
 * Renders video library grid items on top of MainPagePosterListAdapter. Each bind reuses or
 * creates a NewPopularViewHolder stored as the view's tag, sets the item title, loads the element
 * image with a poster placeholder, then adds the poster logos.
 */
package ua.solletec.olltv.ui.phone.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.ui.common.adapters.MainPagePosterListAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.interfaces.SwapAdapter;

/**
 * Adapter for videos library.
 */
public class VideoLibraryGridAdapter extends MainPagePosterListAdapter implements SwapAdapter, IAdapterForFloatingButtons {

    public VideoLibraryGridAdapter(String instanceTag) {
        super(instanceTag);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view != null) {
            // The cast assumes a recycled view was created by this method and so carries a
            // NewPopularViewHolder.
            viewHolder = (NewPopularViewHolder) view.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(getLayout(), viewGroup, false);
            viewHolder = new NewPopularViewHolder(view);
            view.setTag(viewHolder);
        }

        // Items must be ChannelVideoItemEntity; the title comes from getItem, while the image
        // source comes from mItems at the same index.
        ChannelVideoItemEntity item = (ChannelVideoItemEntity) getItem(i);

        viewHolder.getText().setText(item.getTitle());

        Picasso.with(viewGroup.getContext())
                .load(getElementSrc(mItems.get(i)))
                .placeholder(R.drawable.poster_placeholder)
                .into(viewHolder.mImage);

        // addPosterLogos receives the same holder that was just bound, cast to
        // NewPopularViewHolder.
        addPosterLogos((NewPopularViewHolder)viewHolder,item);

        return view;
    }

}
