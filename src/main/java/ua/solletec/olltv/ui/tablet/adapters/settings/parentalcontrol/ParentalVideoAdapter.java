/*
 * Shows media items as posters in the parental settings list, where clicking a poster toggles its
 * parental protection. Binding loads the poster image and title for the position in mItems. It
 * also sets the lock icon and grey overlay from the item's isUnderParentalProtect flag. The click
 * handler calls the protect manager's add or remove method. Its callback then updates the same
 * flag and views directly, so the row shows the new state without a rebind, and a later rebind of
 * that position shows the same state.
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
import butterknife.Optional;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.manager.parental.listener.ChangeParentalProtectCallback;

public class ParentalVideoAdapter extends ParentalSettingsAdapter {

    private static final String TAG = ParentalVideoAdapter.class.getSimpleName();

    public ParentalVideoAdapter(String passowrd, MediaEntity ... items) {
        super(passowrd, items);
        Log.d(TAG, "created ");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_of_parental_video, parent, false);
        Log.d(TAG, "onCreateViewHolder ");
        return new PosterHolder(v, parent.getContext());
    }

    /**
     * The base bind runs before the poster image and title are loaded.
     */
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Log.d(TAG, "onBindViewHolder, position " + position);
        loadPicture((PosterHolder) holder, position);
        loadText((PosterHolder) holder, position);
    }

    private void loadText(PosterHolder holder, int position) {
        MediaEntity item = (MediaEntity) mItems.get(position);
        holder.mText.setText(item.getTitle());
    }

    /**
     * Both branches set the lock state and overlay because holders are recycled and would
     * otherwise keep the previous item's protection look.
     */
    protected void loadPicture(PosterHolder holder, int position){
        MediaEntity item = (MediaEntity) mItems.get(position);
        Picasso.with(holder.context)
                .load(item.getImagePath())
                .placeholder(R.drawable.poster_placeholder)
                .into(holder.mImg);
        if (item.isUnderParentalProtect()) {
            holder.mLockIcon.setActivated(true);
            holder.mGreyBackGround.setVisibility(View.VISIBLE);
        } else {
            holder.mLockIcon.setActivated(false);
            holder.mGreyBackGround.setVisibility(View.GONE);
        }
    }

    public class PosterHolder extends ParentalSettingsAdapter.ParentalItemHolder {
        @InjectView(R.id.img)
        ImageView mImg;
        @InjectView(com.ukrainetv.app.R.id.text)
        TextView mText;
        @InjectView(R.id.grey_background)
        ImageView mGreyBackGround;

        /**
         * Returns null when the layout has no collection_bottom view, since that binding is
         * optional.
         */
        public ImageView getBottom() {
            return bottom;
        }

        @Optional
        @InjectView(R.id.collection_bottom)
        ImageView bottom;

        public PosterHolder(View view, Context context) {
            super(view, context);
            Log.d(TAG, "PosterHolder is created");
        }

        @Override
        public void onClick(View v ) {
            if (mItem.isUnderParentalProtect()){
                mParentalProtectManager.removeItemParentalProtect(mItem, String.valueOf(mPassword), context,
                        new ChangeParentalProtectCallback() {
                            @Override
                            public void onProtectChanged() {
                                mLockIcon.setActivated(false);
                                mItem.setIsUnderParentalProtect(false);
                                mGreyBackGround.setVisibility(View.GONE);
                            }
                        });
            } else {
                mParentalProtectManager.addItemParentalProtect(mItem, context, new ChangeParentalProtectCallback() {
                    @Override
                    public void onProtectChanged() {
                        mLockIcon.setActivated(true);
                        mItem.setIsUnderParentalProtect(true);
                        mGreyBackGround.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}
