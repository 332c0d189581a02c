/*
 * Binds recommended collections to list rows. getView lets the base adapter build the row, then
 * loads the collection bottom strip and the parental-lock overlay into the holder left in
 * viewHolder. Unlike the poster adapter, only parental protection drives the overlays here. The
 * inflation path reads the tablet flag before choosing the phone or tablet row layout.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MediaEntity;

public class MainPageRecommendedListAdapter extends MainPageListAdapter {
    private Context mCtx;
    /**
     * Built once and shared by all lock icons; it aligns each lock to the four edges of
     * grid_item_image.
     */
    private RelativeLayout.LayoutParams mIconLayoutParams;
    public MainPageRecommendedListAdapter(String tag) {
        super(tag);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base getView is expected to leave a CollectionsViewHolder in viewHolder, which the
        // casts below rely on.
        final View view = super.getView(position,convertView,parent);
        // fit() scales the bottom strip to the ImageView's measured bounds.
        Picasso.with(parent.getContext()).load(R.drawable.collection_bottom).fit().into(((CollectionsViewHolder)viewHolder).getBottom());
        CollectionsViewHolder holder = (CollectionsViewHolder) viewHolder;
        MediaEntity item = (MediaEntity) getItem(position);

        addPosterLogos(holder,item);
        return view;
    }

    protected void addPosterLogos(CollectionsViewHolder holder, MediaEntity item) {
        // The grey background depends only on parental protection here. A paid but unprotected
        // collection keeps it hidden.
        if ( item.isUnderParentalProtect()) {

            holder.getBackground().setVisibility(View.VISIBLE);
        } else {
            holder.getBackground().setVisibility(View.GONE);
        }
        if (mIconLayoutParams == null) {
            mIconLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mIconLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.grid_item_image);
            mIconLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.grid_item_image);
            mIconLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.grid_item_image);
            mIconLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.grid_item_image);
        }
        mCtx = holder.mBackground.getContext();
        // The holder may be recycled from a protected item, so its lock is hidden before the
        // current item's flag is checked.
        if (holder.mPosterLock != null) {
            holder.mPosterLock.setVisibility(View.GONE);
        }
        if (item.isUnderParentalProtect()){
            // The lock ImageView is created and added to the poster root only once per holder;
            // later binds just make it visible again.
            if (holder.mPosterLock == null) {
                holder.mPosterLock = new ImageView(mCtx);
                holder.mPosterLock.setLayoutParams(mIconLayoutParams);
                holder.mPosterLock.setAdjustViewBounds(true);
                holder.mPosterLock.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.mPosterRoot.addView(holder.mPosterLock);
                Picasso.with(mCtx).load(R.drawable.lock_poster).into(holder.mPosterLock);
            } else {
                //already have created icon, need simply to display it
                holder.mPosterLock.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected int getLayout() {
        // In fillViewWithHolder, isTablet is assigned before getLayout is called, so a newly
        // inflated row uses the layout for the current device.
        return isTablet?R.layout.item_of_recomended_list:R.layout.item_of_recomended_list_phone;
    }

    @Override
    public View fillViewWithHolder(View convertView, ViewGroup parent) {
        if (convertView != null) {
            viewHolder = (CollectionsViewHolder) convertView.getTag();
        } else {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            isTablet = parent.getResources().getBoolean(R.bool.isTablet);
            convertView = vi.inflate(getLayout(), parent, false);
            viewHolder =new CollectionsViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return convertView;
    }


    public static class CollectionsViewHolder extends ViewHolder {

        @InjectView(R.id.grey_background)
        protected ImageView mBackground;
        @InjectView(R.id.collection_bottom)
        ImageView bottom;
        @InjectView(R.id.poster_root)
        protected RelativeLayout mPosterRoot;
        protected ImageView mPosterLock;
        /**
         * Binds the annotated fields by injecting directly on the row view.
         */
        public CollectionsViewHolder(View v) {
            ButterKnife.inject(this, v);
        }

        public ImageView getBottom() {
            return bottom;
        }

        public ImageView getBackground() {
            return mBackground;
        }

        public ImageView getPosterLock() {
            return mPosterLock;
        }
    }
}
