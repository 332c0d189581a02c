/*
 * Shows a grid of poster images from a list of image address strings, loading each into its item
 * view with Picasso. Item views are reused through a holder kept as the view's tag, and subclasses
 * can change the item layout through getLayout.
 */
package ua.solletec.olltv.ui.phone.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ua.solletec.olltv.R;

public class VLCardPosterGridAdapter extends BaseAdapter {

    protected ViewHolder viewHolder;
    private ArrayList<String> posters;

    /**
     * The list is kept by reference and must be non-null, because getCount reads its size.
     */
    public VLCardPosterGridAdapter(ArrayList<String> posters) {
        this.posters = posters;
    }

    @Override
    public int getCount() {
        return posters.size();
    }

    @Override
    public Object getItem(int i) {
        return posters.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view != null) {
            // Reused views already hold their ViewHolder as the tag; only new views are inflated
            // and bound.
            viewHolder = (ViewHolder) view.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(getLayout(), viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // On a recycled view, Picasso replaces any earlier request that targets the same image
        // view.
        Picasso.with(viewGroup.getContext())
                .load(posters.get(i))
                .into(viewHolder.getImage());

        return view;
    }

    protected int getLayout() {
        return R.layout.item_vod_posters_grid_phone;
    }

    protected static class ViewHolder {

        @InjectView(R.id.grid_item_image)
        public ImageView mImage;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }

        /**
         * This constructor leaves mImage null until a caller sets it.
         */
        public ViewHolder() {
        }

        public ImageView getImage() {
            return mImage;
        }
    }
}
