/*
 * Lists media clips and gives each row a parental-lock toggle. Binding goes through the base
 * adapter first, which stores the row's entity in the holder and sets the lock icon; then the
 * clip's image, title and artist are loaded. Tapping the lock asks ParentalProtectManager to add
 * or remove protection, and the row changes its icon and the entity's flag only when the manager's
 * callback fires.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.FavorableControllableEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.manager.parental.listener.ChangeParentalProtectCallback;

public class ParentalClipsAdapter extends ParentalSettingsAdapter {

    private static final String TAG = ParentalClipsAdapter.class.getSimpleName();

    public ParentalClipsAdapter(String password, FavorableControllableEntity... mediaEntities) {
        super(password, mediaEntities);
        Log.d(TAG, "created ");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()
        ).inflate(
                R.layout.item_of_parental_clips,
                parent,
                false
        );
        Log.d(TAG, "onCreateViewHolder ");
        return new ClipHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind has to run first, because it gives the holder the entity that onClick
        // later reads.
        super.onBindViewHolder(holder, position);
        Log.d(TAG, "onBindViewHolder, position " + position);
        loadPicture(((ClipHolder) holder), position);
        loadText(((ClipHolder) holder), position);
    }

    private void loadPicture(ClipHolder h, int position) {
        // Items are cast to MediaEntity, so every entry in this adapter must be one; any other
        // FavorableControllableEntity would throw ClassCastException here.
        MediaEntity item = (MediaEntity) mItems.get(position);
        Picasso.with(h.context)
                .load(item.getImagePath())
                .placeholder(R.drawable.collection_placeholder)
                .into(h.mImg);
        if (item.isUnderParentalProtect()) {
            h.mLockIcon.setActivated(true);
        } else {
            h.mLockIcon.setActivated(false);
        }
    }

    private void loadText(ClipHolder holder, int position) {
        MediaEntity item = (MediaEntity) mItems.get(position);
        holder.mTitle.setText(item.getTitle());
        holder.mBand.setText(item.getArtist());
    }


    public class ClipHolder extends ParentalItemHolder {

        @InjectView(R.id.img)
        ImageView mImg;
        @InjectView(R.id.title)
        TextView mTitle;
        @InjectView(R.id.band)
        TextView mBand;

        public ClipHolder(View itemView, Context context) {
            super(itemView, context);
            Log.d(TAG, "PosterHolder is created");
        }

        /**
         * Only clicks on the lock icon arrive here, because the base holder registers itself on
         * mLockIcon. The current flag on mItem decides the direction: a protected item is released
         * using the adapter's password, and an unprotected one is protected without it.
         */
        @Override
        public void onClick(View v) {
            if (mItem.isUnderParentalProtect()) {
                mParentalProtectManager.removeItemParentalProtect(mItem, String.valueOf(mPassword), context, new ChangeParentalProtectCallback() {
                    @Override
                    public void onProtectChanged() {
                        // The icon and the flag change only inside this callback, so the row keeps
                        // showing the old state until the manager confirms the change.
                        mLockIcon.setActivated(false);
                        mItem.setIsUnderParentalProtect(false);
                    }
                });
            } else
                mParentalProtectManager.addItemParentalProtect(mItem, context, new ChangeParentalProtectCallback() {
                    @Override
                    public void onProtectChanged() {
                        mLockIcon.setActivated(true);
                        mItem.setIsUnderParentalProtect(true);
                    }
                });
        }
    }

}
