/*
 * Supplies grid cells for a list of video items, each showing a poster loaded with Picasso, a
 * scrolling title and genre, favourite and parental overlays, and premium or purchase badges with
 * the subscription time left. getView recycles cells through a ViewHolder stored as the view's
 * tag. It shows a top separator on cells in the first row of numOfColumns and a bottom separator
 * on the last cell. swapData either replaces or extends the backing list and then refreshes the
 * grid.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.utils.DateUtils;

public class OtherGridAdapter extends BaseAdapter implements IAdapterForFloatingButtons {

    private final int MINUTES_IN_HOUR = 60;
    private List<ChannelVideoItemEntity> listGenres;
    private LayoutInflater inflater;
    private int numOfColumns;
    /**
     * Fixed at construction; the time left on each badge is computed against this value, not the
     * live clock.
     */
    private long currentTime;
    private Context context;

    public OtherGridAdapter(List<ChannelVideoItemEntity> genres, Context context, int numOfColumns, long currentTime) {
        this.listGenres = genres;
        // The inflater and context are set only for a non-null context, and getView needs both to
        // inflate cells and read strings.
        if (context != null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }
        this.numOfColumns = numOfColumns;
        this.currentTime = currentTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChannelVideoItemEntity entity = getItem(position);
        ViewHolder viewHolder;

        // On first use the cell is inflated and its child views are looked up once and kept in the
        // tag; a recycled cell reuses that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.new_item_of_vl_content, parent, false);
            }

            if (convertView != null) {
                viewHolder.llSeparatorTop = (LinearLayout) convertView.findViewById(R.id.llSeparatorTop);
                viewHolder.ivPoster = (ImageView) convertView.findViewById(R.id.poster);
                viewHolder.llParental = (LinearLayout) convertView.findViewById(R.id.parental_foreground);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.tvGenre = (TextView) convertView.findViewById(R.id.genre);
                viewHolder.ivFavor = (ImageView) convertView.findViewById(R.id.fav_img);
                viewHolder.llBottomSeparator = (LinearLayout) convertView.findViewById(R.id.llBottomSeparator);
                viewHolder.rlPremiumIcon = (RelativeLayout) convertView.findViewById(R.id.rlPremiumIcon);
                viewHolder.rlPurchaseIcon = (RelativeLayout) convertView.findViewById(R.id.rlPurchaseIcon);
                viewHolder.tvAvailableTo = (TextView) convertView.findViewById(R.id.tvAvailableTo);
                viewHolder.ivPremiumFlag = (ImageView) convertView.findViewById(R.id.ivPremiumFlag);

                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (convertView != null) {
            Picasso.with(convertView.getContext())
                    .load(entity.getImagePath())
                    .placeholder(R.drawable.vl_content_placeholder)
                    .into(viewHolder.ivPoster);
        }

        viewHolder.tvTitle.setText(entity.getTitle());
        // The text must be selected and on a single line for MARQUEE ellipsizing to scroll long
        // titles.
        viewHolder.tvTitle.setSelected(true);
        viewHolder.tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        viewHolder.tvTitle.setSingleLine(true);

        viewHolder.tvGenre.setText(entity.getGenre());
        viewHolder.tvGenre.setSelected(true);
        viewHolder.tvGenre.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        viewHolder.tvGenre.setSingleLine(true);

        if (entity.isFavorite()) {
            viewHolder.ivFavor.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivFavor.setVisibility(View.GONE);
        }

        if (entity.isUnderParentalProtect()) {
            viewHolder.llParental.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llParental.setVisibility(View.GONE);
        }
        // Badge cases: premium and not free shows the premium icon; premium and free shows the
        // purchase icon with the time left; premium, free and an end time of -1 is overridden
        // below to show the premium icon with the purchases flag. Any non-premium item hides both.
        if (entity.isPremium() && !entity.isFree()) {
            viewHolder.rlPremiumIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rlPremiumIcon.setVisibility(View.GONE);
        }

        if (entity.isPremium() && entity.isFree()) {
            viewHolder.rlPurchaseIcon.setVisibility(View.VISIBLE);

            // Example: 150 minutes left is over 60, so TimeUnit gives 2 hours and the text reads
            // "2" plus the hours word. 60 or fewer minutes stay in minutes, with 0 shown as 1.
            if (entity.getSubscriptionAvailableTo() != -1) {
                long minutesLeft = DateUtils.getMinutesLeftSubscription(currentTime, entity.getSubscriptionAvailableTo());
                if (minutesLeft > MINUTES_IN_HOUR) {
                    long hoursLeft = TimeUnit.MINUTES.toHours(minutesLeft);
                    viewHolder.tvAvailableTo.setText(hoursLeft + " " + context.getResources().getString(
                            DateUtils.getHoursStringRes(hoursLeft)));
                } else {
                    if (minutesLeft == 0) {
                        minutesLeft = 1;
                    }
                    viewHolder.tvAvailableTo.setText(minutesLeft + " " + context.getResources().getString(
                            DateUtils.getMinutesStringRes(minutesLeft)));
                }
            }
        } else {
            viewHolder.rlPurchaseIcon.setVisibility(View.GONE);
        }

        if (entity.isPremium() && entity.isFree() && entity.getSubscriptionAvailableTo() == -1) {
            viewHolder.rlPremiumIcon.setVisibility(View.VISIBLE);
            viewHolder.ivPremiumFlag.setImageResource(R.drawable.ic_my_purchases_flag);
            viewHolder.rlPurchaseIcon.setVisibility(View.GONE);

        } else {
            // Resets the flag on every other cell, because a recycled cell may still carry the
            // purchases flag.
            viewHolder.ivPremiumFlag.setImageResource(R.drawable.ic_premium_flag);
        }

        if (position == getCount() - 1) {
            viewHolder.llBottomSeparator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llBottomSeparator.setVisibility(View.GONE);
        }
        // Positions below numOfColumns form the top row; with 3 columns, positions 0 to 2 show the
        // top separator.
        if (position < numOfColumns) {
            viewHolder.llSeparatorTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llSeparatorTop.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return listGenres.size();
    }

    @Override
    public ChannelVideoItemEntity getItem(int position) {
        return listGenres.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    /**
     * With needToReplace, the list is cleared before appending; otherwise data is added after the
     * existing items. Either way the list that was passed to the constructor is changed in place.
     */
    public void swapData(List<ChannelVideoItemEntity> data, boolean needToReplace) {
        if (needToReplace) {
            listGenres.clear();
        }
        listGenres.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * Holder of Views.
     */

    static class ViewHolder {
        private ImageView ivPoster;
        private TextView tvTitle;
        private TextView tvGenre;
        private ImageView ivFavor;
        private RelativeLayout rlPremiumIcon;
        private TextView tvAvailableTo;
        private LinearLayout llParental;
        private LinearLayout llBottomSeparator;
        private LinearLayout llSeparatorTop;
        private RelativeLayout rlPurchaseIcon;
        private ImageView ivPremiumFlag;
    }

    /**
     * Returns the backing list itself, so changes to it show in the grid after the next
     * notifyDataSetChanged.
     */
    public List<ChannelVideoItemEntity> getListGenres() {
        return listGenres;
    }

}
