/*
 * Base adapter for grids of media items whose subclasses supply the row layout through getLayout.
 * getView gets or builds a row through fillViewWithHolder, which leaves that row's holder in the
 * shared viewHolder field. It then writes the title, sets the poster margins by position, and has
 * Picasso load the image source with a placeholder. Items arrive as a raw List through swapData
 * and are cast to MediaEntity when bound, so every item must be one.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.interfaces.SwapAdapter;
import ua.solletec.olltv.ui.tablet.adapters.ViewHolderAdapter;

public abstract class MainPageListAdapter extends BaseAdapter implements ViewHolderAdapter, SwapAdapter, IAdapterForFloatingButtons {

    /**
     * Set by fillViewWithHolder and read right after in getView, so it refers only to the most
     * recently bound row.
     */
    protected ViewHolder viewHolder;
    /**
     * Read from R.bool.isTablet only when a row is first inflated, and false until then.
     */
    protected boolean isTablet;
    private String TAG;
    private String instanceTag;
    /**
     * Starts empty, so getCount is 0 before the first swapData.
     */
    protected List mItems = new ArrayList();

    public static class ViewHolder {

        @InjectView(R.id.grid_item_image)
        public ImageView mImage;

        @InjectView(R.id.grid_item_text)
        protected TextView mText;

        /**
         * Performs no injection, so both fields stay null unless set elsewhere.
         */
        public ViewHolder() {
        }

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public ImageView getImage() {
            return mImage;
        }

        public TextView getText() {
            return mText;
        }
    }

    public MainPageListAdapter(String instanceTag) {
        this.TAG = MainPageListAdapter.class.getSimpleName() + " " + instanceTag;
        this.instanceTag = instanceTag;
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
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = fillViewWithHolder(convertView, parent);
        MediaEntity item = (MediaEntity) getItem(position);
        viewHolder.getText().setText(item.getMenuTitle());
        // Margins are set on every bind because a recycled row keeps the layout params from its
        // previous position.
        setPosterMarginsint(position, viewHolder);
        // The image source comes from getElementSrc, which subclasses may override; fit() scales
        // the image to the ImageView's size.
        Picasso.with(parent.getContext())
                .load(getElementSrc(mItems.get(position)))
                .placeholder(R.drawable.collection_placeholder)
                .fit()
                .into(viewHolder.mImage);
        return convertView;
    }

    @Override
    public View fillViewWithHolder(View convertView, ViewGroup parent) {
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            isTablet = parent.getResources().getBoolean(R.bool.isTablet);
            convertView = vi.inflate(getLayout(), parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return convertView;
    }

    /**
     * Layout inflated for new rows; it must contain grid_item_image and grid_item_text, which the
     * holder binds as required.
     */
    protected abstract int getLayout();

    protected String getElementSrc(Object object) {
        MediaEntity mediaEntity = (MediaEntity) object;
        return mediaEntity.getImagePath();
    }

    /**
     * Position 0 gets the extra top margin and every other position gets zero margins, which also
     * undoes a top margin left on a recycled row.
     */
    protected void setPosterMarginsint(int position, ViewHolder holder) {
        if (position == 0) {
            setAdditionalMarginForTop(holder);
        } else {
            setNormalMargins(holder);
        }
    }

    protected void setNormalMargins(ViewHolder holder) {
        ImageView image = holder.getImage();
        // The cast assumes the image's parent uses margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        image.setLayoutParams(layoutParams);
    }

    private void setAdditionalMarginForTop(ViewHolder holder) {
        ImageView image = holder.getImage();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
        // The dimension is truncated to int pixels, e.g. 12.7 becomes 12.
        float topMargin = image.getResources().getDimension(R.dimen.main_page_additional_mt);
        layoutParams.setMargins(0, (int) topMargin, 0, 0);
        image.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the list reference and tells attached views to refresh.
     */
    @Override
    public void swapData(List listItems) {
        this.mItems = listItems;
        notifyDataSetChanged();
    }

    public List getItems() {
        return mItems;
    }

    /**
     * Removes this adapter from the bus returned by BusProvider.getInstance().
     */
    public void unregisterFromBusEvents() {
        BusProvider.getInstance().unregister(this);
    }
}
