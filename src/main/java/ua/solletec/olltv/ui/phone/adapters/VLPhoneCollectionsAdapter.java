/*
 * Renders the collection rows of a phone list on top of PhoneCollectionAdapter, reusing
 * MainPageListAdapter's view holder for the title and image. Each bind sets the item's menu title,
 * applies the normal margins and loads the element image with a collection placeholder fitted to
 * the view. It then passes a collections holder built on the same view to addPosterLogos.
 */
package ua.solletec.olltv.ui.phone.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.ui.common.adapters.MainPageListAdapter;
import ua.solletec.olltv.ui.common.adapters.MainPageRecommendedListAdapter;
import ua.solletec.olltv.ui.common.interfaces.SwapAdapter;

public class VLPhoneCollectionsAdapter extends PhoneCollectionAdapter implements SwapAdapter {

    public VLPhoneCollectionsAdapter(String instanceTag) {
        super(instanceTag);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view != null) {
            viewHolder = (MainPageListAdapter.ViewHolder) view.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(getLayout(), viewGroup, false);
            viewHolder = new MainPageListAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }
        // The item is cast to MediaEntity, while the image source is read from mItems at the same
        // index, so both must describe the same entry.
        MediaEntity item = (MediaEntity) getItem(i);

        viewHolder.getText().setText(item.getMenuTitle());

        setNormalMargins(viewHolder);

        Picasso.with(viewGroup.getContext())
                .load(getElementSrc(mItems.get(i)))
                .placeholder(R.drawable.collection_placeholder)
                .fit()
                .into(viewHolder.getImage());

        // A fresh collections holder is built on every bind, because the tag holds the list
        // holder.
        MainPageRecommendedListAdapter.CollectionsViewHolder collectionsViewHolder
                = new MainPageRecommendedListAdapter.CollectionsViewHolder(view);

        addPosterLogos(collectionsViewHolder, item);

        return view;
    }
}
