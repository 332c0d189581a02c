/*
 * Feeds a list view with music rows: swapData replaces the backing list from a MusicList and
 * triggers a redraw, and getView reuses or inflates a row, fills artist and title, then sets the
 * poster and its overlay marks. Row widgets are reached through a ViewHolder stored as the row's
 * tag, whose fields ButterKnife binds from the layout. The holder of the row being bound sits in a
 * shared field, so fillViewWithHolder must run before any of the private marking methods, and
 * binding has to stay on one thread.
 */
package ua.solletec.olltv.ui.tablet.adapters.music;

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
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.MusicList;
import ua.solletec.olltv.ui.common.adapters.SwapDataAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.tablet.adapters.ViewHolderAdapter;

/**
 * Custom adapter for music tab in tablet interface
 * Fill rows of music list with band name, title, poster and appropriate marks
 */
public class MusicRecommendedListAdapter extends BaseAdapter implements ViewHolderAdapter, SwapDataAdapter<MusicList>, IAdapterForFloatingButtons {


    /**
     * Holder of the row currently being bound; fillViewWithHolder resets it on every getView call
     * and the marking helpers read it, so it is only meaningful during a single getView.
     */
    private ViewHolder viewHolder;

    /**
     * The Constant TAG.
     */
    private static final String TAG = MusicRecommendedListAdapter.class
            .getSimpleName();
    /**
     * The Constant TOP_MUSIC_MARK.
     */
    public static final String TOP_MUSIC_MARK = "top";
    /**
     * The Constant MUSIC_LIVE_MARK.
     */
    public static final String MUSIC_LIVE_MARK = "live";
    /**
     * The Constant MUSIC_NEW_MARK.
     */
    public static final String MUSIC_NEW_MARK = "new";
    /**
     * Items are cast to Music in getView; the list starts empty so getCount returns 0 before any
     * data arrives.
     */
    protected List mItems = new ArrayList();

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever swapData changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must come first: it points viewHolder at this row's holder, which the lines below and
        // setPictures rely on.
        convertView = fillViewWithHolder(convertView, parent);
        Music currentItem = (Music) getItem(position);
        viewHolder.getMusicBand().setText(currentItem.getArtist());
        viewHolder.getMusicName().setText(currentItem.getTitle());
        setPictures(parent, currentItem);
        return convertView;
    }

    private void setPictures(ViewGroup parent, Music currentItem) {
        // The poster loads from the item's image path, fit to the poster view and cropped to fill
        // it, with a placeholder shown until the image arrives.
        Picasso.with(parent.getContext())
                .load(currentItem.getImagePath())
                .placeholder(R.drawable.music_recomended_placeholder)
                .fit()
                .centerCrop()
                .into(viewHolder.getMusicPoster());
        setPosterMark(parent, currentItem);
        addAdditionalMarks(parent, currentItem);
    }

    /**
     * Every branch sets visibility explicitly so a recycled row never keeps marks from a previous
     * item. The lock shows only for free items under parental protection; a paid item gets the
     * trolley icon, grey overlay and darker text instead, so a paid, protected item shows trolley
     * and overlay but no lock.
     */
    private void addAdditionalMarks(ViewGroup parent, Music currentItem) {
        if (currentItem.isFavourite()) {
            viewHolder.getFavImg().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getFavImg().setVisibility(View.GONE);
        }
        if (currentItem.isUnderParentalProtect() && currentItem.isFree()) {
            viewHolder.getLockImg().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getLockImg().setVisibility(View.INVISIBLE);
        }
        if (currentItem.isFree()) {
            viewHolder.getTrolleyImg().setVisibility(View.INVISIBLE);
            viewHolder.getGreyForeground().setVisibility(View.GONE);
            viewHolder.getMusicName().setTextColor(parent.getResources().getColor(R.color.music_name_white));
            viewHolder.getMusicBand().setTextColor(parent.getResources().getColor(R.color.band_name_dark_grey));
        } else {
            viewHolder.getTrolleyImg().setVisibility(View.VISIBLE);
            viewHolder.getGreyForeground().setVisibility(View.VISIBLE);
            viewHolder.getMusicName().setTextColor(parent.getResources().getColor(R.color.music_name_dark_grey));
            viewHolder.getMusicBand().setTextColor(parent.getResources().getColor(R.color.band_name_dark_grey2));
        }
    }

    /**
     * At most one badge is shown, by priority top, then live, then new: markers holding both top
     * and new show only the top badge, while null markers or none of the three hide it.
     */
    private void setPosterMark(ViewGroup parent, Music item) {
        viewHolder.getPosterMark().setVisibility(View.VISIBLE);
        if (item.getMarkers() != null) {
            if (item.getMarkers().contains(TOP_MUSIC_MARK)) {
                Picasso.with(parent.getContext()).load(R.drawable.music_top).into(viewHolder.getPosterMark());
            } else if (item.getMarkers().contains(MUSIC_LIVE_MARK)) {
                Picasso.with(parent.getContext()).load(R.drawable.music_live).into(viewHolder.getPosterMark());
            } else if (item.getMarkers().contains(MUSIC_NEW_MARK)) {
                Picasso.with(parent.getContext()).load(R.drawable.music_new).into(viewHolder.getPosterMark());
            } else {
                viewHolder.getPosterMark().setVisibility(View.GONE);
            }
        } else {
            viewHolder.getPosterMark().setVisibility(View.GONE);
        }
    }

    @Override
    public View fillViewWithHolder(View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as the tag; a new row is inflated without
        // attaching to the parent, since the list attaches it, and gets a freshly bound holder
        // stored as its tag.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_music_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return convertView;
    }

    @Override
    public void swapData(MusicList o) {
        MusicList newData = o;
        mItems = newData.getItems();
        notifyDataSetChanged();
    }

    /**
     * The Class ViewHolder.
     */
    protected static class ViewHolder {
        public ViewHolder(View v) {
            // Binds the annotated fields to the row's views by id, so a missing view fails here
            // rather than at the first getter call.
            ButterKnife.inject(this, v);
        }

        /**
         * The m poster mark.
         */
        @InjectView(R.id.music_list_poster_mark)
        protected ImageView mPosterMark;

        /**
         * The m music poster.
         */
        @InjectView(R.id.music_list_poster)
        protected ImageView mMusicPoster;

        /**
         * The m music name.
         */
        @InjectView(R.id.music_list_name)
        protected TextView mMusicName;

        /**
         * The m music band.
         */
        @InjectView(R.id.music_list_band)
        protected TextView mMusicBand;

        /**
         * The m grey foreground.
         */
        @InjectView(R.id.music_list_grey)
        protected ImageView mGreyForeground;

        /**
         * The m lock img.
         */
        @InjectView(R.id.lock_img)
        protected ImageView mLockImg;

        /**
         * The m trolley img.
         */
        @InjectView(R.id.trolley_img)
        protected ImageView mTrolleyImg;

        /**
         * The m fav img.
         */
        @InjectView(R.id.fav_img)
        protected ImageView mFavImg;

        /**
         * Gets the poster mark.
         *
         * @return the poster mark
         */
        public ImageView getPosterMark() {
            return mPosterMark;
        }

        /**
         * Gets the music poster.
         *
         * @return the music poster
         */
        public ImageView getMusicPoster() {
            return mMusicPoster;
        }

        /**
         * Gets the music name.
         *
         * @return the music name
         */
        public TextView getMusicName() {
            return mMusicName;
        }

        /**
         * Gets the music band.
         *
         * @return the music band
         */
        public TextView getMusicBand() {
            return mMusicBand;
        }

        /**
         * Gets the grey foreground.
         *
         * @return the grey foreground
         */
        public ImageView getGreyForeground() {
            return mGreyForeground;
        }

        /**
         * Gets the lock img.
         *
         * @return the lock img
         */
        public ImageView getLockImg() {
            return mLockImg;
        }

        /**
         * Gets the trolley img.
         *
         * @return the trolley img
         */
        public ImageView getTrolleyImg() {
            return mTrolleyImg;
        }

        /**
         * Gets the fav img.
         *
         * @return the fav img
         */
        public ImageView getFavImg() {
            return mFavImg;
        }
    }
}
