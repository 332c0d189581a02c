/*
 * Binds main-page media posters to list rows. getView obtains a recycled or newly inflated row
 * through fillViewWithHolder, sets the title and margins, loads the poster image with Picasso,
 * then lets addPosterLogos set the overlays: grey background, trolley or lock icon, premium badge,
 * purchase countdown and favourite corner. The shared viewHolder field is written by
 * fillViewWithHolder and read by the later steps, so that call must come first. The adapter
 * registers on the event bus so favourite and parental events update matching items in place.
 * setCurrentTime must receive a nonzero time before the countdown can appear.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.utils.DateUtils;

public class MainPagePosterListAdapter extends MainPageListAdapter {
    private static final String TAG = MainPagePosterListAdapter.class.getSimpleName();
    private final int MINUTES_IN_HOUR = 60;
    protected Context mCtx;
    private boolean isTablet;
    /**
     * Shared by every holder and built once on first use; it aligns an icon to all four edges of
     * grid_item_image so the icon covers the poster.
     */
    protected RelativeLayout.LayoutParams mIconLayoutParams;
    /**
     * Zero means no time has been set, and the purchase countdown stays hidden in that case.
     */
    private long currentTime;

    public MainPagePosterListAdapter(String tag) {
        super(tag);
        // Registering makes the two @Subscribe methods below receive favourite and parental status
        // events.
        BusProvider.getInstance().register(this);
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must run first because it sets viewHolder, which every later step in this method reads.
        final View view = fillViewWithHolder(convertView, parent);

        final MediaEntity item = (MediaEntity) getItem(position);

        viewHolder.getText().setText(item.getMenuTitle());
        setPosterMarginsint(position, viewHolder);

        loadPoster(parent.getContext(),position);
        // The cast holds because fillViewWithHolder in this class stores a NewPopularViewHolder in
        // every row tag.
        addPosterLogos((NewPopularViewHolder)viewHolder,item);

        return view;
    }

    protected void loadPoster(Context context, int position) {
        // Reads the viewHolder field instead of taking a holder, so it draws into the holder
        // prepared for this row; the placeholder shows until the image loads.
        Picasso.with(context).load(getElementSrc(mItems.get(position))).placeholder(R.drawable.poster_placeholder).into( viewHolder.mImage);

    }

    @Override
    public View fillViewWithHolder(View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A recycled row carries the holder it was given when first inflated, so no new view
            // lookups are needed.
            viewHolder = (NewPopularViewHolder) convertView.getTag();
        } else {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            // isTablet is only refreshed when a new row is inflated.
            isTablet = parent.getResources().getBoolean(R.bool.isTablet);
            convertView = vi.inflate(getLayout(), parent, false);
            viewHolder = new NewPopularViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return convertView;
    }
    // add icons to posters like lock or trolley

    protected void addPosterLogos(NewPopularViewHolder viewHolder,MediaEntity item) {
        // The grey background is hidden only for items that are both free and not parentally
        // protected. For example, a paid item, or a free but protected item, shows it.
        if (!item.isUnderParentalProtect() && item.isFree()) {
            viewHolder.getBackground().setVisibility(View.GONE);
        } else {
            viewHolder.getBackground().setVisibility(View.VISIBLE);
        }
        if (mIconLayoutParams == null) {
            mIconLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mIconLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.grid_item_image);
            mIconLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.grid_item_image);
            mIconLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.grid_item_image);
            mIconLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.grid_item_image);
        }
        // The holder may be recycled from another item, so any lock or trolley icon created
        // earlier is hidden before the checks decide again.
        mCtx = viewHolder.mBackground.getContext();
        if (viewHolder.mPosterLock != null) {
            viewHolder.mPosterLock.setVisibility(View.GONE);
        }
        if (viewHolder.mPosterTrolley != null) {
            viewHolder.mPosterTrolley.setVisibility(View.GONE);
        }

        // The trolley takes precedence: a paid item never gets the lock, and the lock shows only
        // for free protected items. Each icon is created once per holder, added to the poster
        // root, and only toggled visible on later binds.
        if (!item.isFree()) {
            if (viewHolder.mPosterTrolley == null) {
                viewHolder.mPosterTrolley = new ImageView(mCtx);
                viewHolder.mPosterTrolley.setLayoutParams(mIconLayoutParams);
                viewHolder.mPosterTrolley.setAdjustViewBounds(true);
                viewHolder.mPosterTrolley.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                viewHolder.mPosterRoot.addView(viewHolder.mPosterTrolley);
                Picasso.with(mCtx).load(R.drawable.trolley_poster).into(viewHolder.mPosterTrolley);
            } else {
                //already have created icon, need simply to display it
                viewHolder.mPosterTrolley.setVisibility(View.VISIBLE);
            }
        } else if (item.isUnderParentalProtect()) {
            if (viewHolder.mPosterLock == null) {
                viewHolder.mPosterLock = new ImageView(mCtx);
                viewHolder.mPosterLock.setLayoutParams(mIconLayoutParams);
                viewHolder.mPosterLock.setAdjustViewBounds(true);
                viewHolder.mPosterLock.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                viewHolder.mPosterRoot.addView(viewHolder.mPosterLock);
                Picasso.with(mCtx).load(R.drawable.lock_poster).into(viewHolder.mPosterLock);
            } else {
                //already have created icon, need simply to display it
                viewHolder.mPosterLock.setVisibility(View.VISIBLE);
            }
        }
        //add poster for premium media
        if (item.isPremium() && !item.isFree()) {
            if (viewHolder.rlPremiumIcon != null) {
                viewHolder.rlPremiumIcon.setVisibility(View.VISIBLE);
            }
        }else {
            if (viewHolder.rlPremiumIcon != null) {
                viewHolder.rlPremiumIcon.setVisibility(View.GONE);
            }
        }
        if(item.isPremium()){
            Log.d(TAG,"addPosterLogos: " );
        }
        // The countdown needs a premium, free item, an expiry other than -1, and a currentTime
        // that has been set.
        if (item.isPremium() && item.isFree() && item.getSubscriptionAvailableTo() != -1L && currentTime != 0) {
            viewHolder.rlPurchaseIcon.setVisibility(View.VISIBLE);
            // timeDiff comes from shared preferences, defaulting to 0, and DateUtils uses it to
            // adjust the remaining time.
            long timeDiff = viewHolder.mBackground.getContext().getSharedPreferences("UTW.TV.PREFS.FILE", 0).getLong("prefs.time.diff", 0L);

            long timeLeft = DateUtils.getMillisecondsLeftSubscription(currentTime, item.getSubscriptionAvailableTo(), timeDiff);
            long minute = TimeUnit.MILLISECONDS.toMinutes(timeLeft);
            // The remaining time is shown in whole hours only above 60 minutes. For example, 150
            // minutes shows "2" with the hours word by integer division, and exactly 60 minutes
            // shows "60" with the minutes word.
            if (minute > MINUTES_IN_HOUR) {
                if (viewHolder.tvAvailableTo != null) {
                    viewHolder.tvAvailableTo.setText(minute / MINUTES_IN_HOUR + " " + mCtx.getResources().getString(DateUtils.getHoursStringRes(minute /MINUTES_IN_HOUR)));
                }
            } else {
                // Less than a full minute left rounds down to 0, so it is shown as 1 minute.
                if (minute == 0L) {
                    minute = 1L;
                }

                if (viewHolder.tvAvailableTo != null) {
                    viewHolder.tvAvailableTo.setText(minute + " " + mCtx.getResources().getString(DateUtils.getMinutesStringRes(minute)));
                }

            }

        }else {
            if (viewHolder.rlPurchaseIcon != null) {
                viewHolder.rlPurchaseIcon.setVisibility(View.GONE);

            }
        }

        // A free premium item with no expiry (-1) shows the premium badge with the my-purchases
        // flag and never the countdown. Every other item gets the standard premium flag image.
        if (item.isPremium() && item.isFree() && item.getSubscriptionAvailableTo() == -1L) {
            if (viewHolder.rlPremiumIcon != null) {
                viewHolder.rlPremiumIcon.setVisibility(View.VISIBLE);
            }
            if(viewHolder.ivPremiumFlag != null){
                viewHolder.ivPremiumFlag.setImageResource(R.drawable.ic_my_purchases_flag);
            }
            if (viewHolder.rlPurchaseIcon != null) {
                viewHolder.rlPurchaseIcon.setVisibility(View.GONE);
            }
        }else {
            if(viewHolder.ivPremiumFlag != null){
                viewHolder.ivPremiumFlag.setImageResource(R.drawable.ic_premium_flag);
            }
        }
        if (item.isFavourite()) {
            viewHolder.getFavCorner().setVisibility(View.VISIBLE);

        } else {
            viewHolder.getFavCorner().setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.item_of_new_popular_list;
    }

    /**
     * Poster views for one row. mPosterLock and mPosterTrolley are not bound from the layout:
     * addPosterLogos creates them on demand and keeps them on the holder for reuse.
     */
    public static class NewPopularViewHolder extends MainPageListAdapter.ViewHolder {
        @InjectView(R.id.grey_background)
        protected ImageView mBackground;
        @InjectView(R.id.fav_img)
        protected ImageView favCorner;

        @Optional
        @InjectView(R.id.poster_root)
        protected RelativeLayout mPosterRoot;
        protected ImageView mPosterLock,mPosterTrolley;
        @InjectView(R.id.rlPremiumIcon)
        @Optional
        protected
        RelativeLayout rlPremiumIcon;
        @InjectView(R.id.rlPurchaseIcon)
        @Optional
        protected
        RelativeLayout rlPurchaseIcon;
        @InjectView(R.id.tvAvailableTo)
        @Optional
        protected TextView tvAvailableTo;
        @InjectView(R.id.ivPremiumFlag)
        @Optional
        protected
        ImageView ivPremiumFlag;



        public NewPopularViewHolder(View v) {
            super(v);
        }
        public ImageView getPosterTrolley() {
            return mPosterTrolley;
        }
        public ImageView getBackground() {
            return mBackground;
        }
        public ImageView getFavCorner() {
            return favCorner;
        }

        public RelativeLayout getPosterRoot() {
            return mPosterRoot;
        }
    }
    /**
     * Updates the favourite flag of every loaded item whose id matches the event. This method does
     * not notify the list, so the corner changes the next time getView binds that item.
     */
    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        for (Object item : getItems()) {
            MediaEntity media = (MediaEntity) item;
            if (media.getId().equals(event.getId())) {
                media.setIsFavourite(event.isFavourite());
            }
        }
    }
    /**
     * Works like the favourite handler, but for the parental-protection flag, which drives the
     * grey background and the lock icon.
     */
    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        for (Object item : getItems()) {
            MediaEntity media = (MediaEntity) item;
            if (media.getId().equals(event.getId())) {
                media.setIsUnderParentalProtect(event.isUnderParentalProtect());
            }
        }
    }

}
