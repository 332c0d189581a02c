/*
 * Shows the films of one video library category as horizontal cards in a RecyclerView. The
 * constructor keeps the full item list and, for most categories, trims the category entity itself
 * to its first ten items, so every later count and lookup sees only the trimmed list.
 * onBindViewHolder works out the favourite, premium, purchase and parental badges from each item's
 * flags and the category id, and shows placeholder art for entries with neither a title nor a
 * genre. A tap goes through the parental check in showFilmCard before the card activity opens.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.VLCategoryEntity;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.utils.DateUtils;
import ua.solletec.olltv.utils.LanguageController;
import ua.solletec.olltv.utils.SocialButtonsController;

public class FilmAdapter extends RecyclerView.Adapter<FilmAdapter.ViewHolder> {

    /**
     * Measured in dp. It is turned into pixels for the last card's end margin.
     */
    private final int MARGIN_END_LAST_ELEMENT = 15;
    private final int MINUTES_IN_HOUR = 60;

    /**
     * This is the caller's own category object. The constructor may replace its item list, so
     * anything else holding this entity sees the trimmed list too.
     */
    private VLCategoryEntity videos;
    private List<ChannelVideoItemEntity> allEntities;
    private Activity activity;
    /**
     * The reference time that DateUtils measures the remaining subscription time against.
     */
    private long currentTime;


    public FilmAdapter(VLCategoryEntity videos, Activity activity, long currentTime) {
        this.videos = videos;
        allEntities = videos.getItems();
        // For example, a "premium" category with 25 items shows 10, while "favorites" or
        // "purchases" with 25 items shows all 25. allEntities still refers to the full list, and
        // the subList is a view backed by it.
        if (!videos.getId().equals("favorites") && !videos.getId().equals("purchases") && videos.getItems().size() > 10)
            this.videos.setItems(videos.getItems().subList(0, 10));
        this.activity = activity;
        this.currentTime = currentTime;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //Create a new view
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_longrid_film, viewGroup, false);

        // Applies the language saved in the preferences file each time a new card view is
        // inflated.
        LanguageController.configureLanguage(activity.getSharedPreferences("UTW.TV.PREFS.FILE", 0), activity.getResources());

        return new ViewHolder(v);
    }

    @Override public void onBindViewHolder(ViewHolder holder, final int position) {
        final ChannelVideoItemEntity entity = getItem(position);

        // A TextView only runs its marquee while it is selected, so this lets long titles and
        // genres scroll on one line.
        holder.tvTitle.setSelected(true);
        holder.tvGenre.setSelected(true);
        holder.tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.tvGenre.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.tvTitle.setSingleLine(true);
        holder.tvGenre.setSingleLine(true);

        if (entity.isFavorite())
            holder.ivFavIcon.setVisibility(View.VISIBLE);
        else
            holder.ivFavIcon.setVisibility(View.GONE);

        // In the favourites category, an item with an empty title and an empty genre is a
        // placeholder slot. It gets the favourites placeholder image and no heart icon.
        if (videos.getId().equals("favorites")) {
            if (TextUtils.isEmpty(entity.getTitle()) && TextUtils.isEmpty(entity.getGenre())) {
                holder.ivPoster.setImageResource(R.drawable.ic_fav_placeholder);
                holder.ivFavIcon.setVisibility(View.GONE);
            } else
                holder.ivFavIcon.setVisibility(View.VISIBLE);
        }

        // Premium items that the user cannot watch for free get the premium badge.
        if (entity.isPremium() && !entity.isFree())
            holder.rlPremiumIcon.setVisibility(View.VISIBLE);
        else
            holder.rlPremiumIcon.setVisibility(View.GONE);

        //Check if entity has been purchased
        if(entity.isPremium() && entity.isFree() && entity.getSubscriptionAvailableTo() != -1){
            // This branch covers premium items marked free with a subscription end time, meaning
            // the item was bought for a limited time.
            holder.rlPurchaseIcon.setVisibility(View.VISIBLE);
            if(entity.getSubscriptionAvailableTo() != -1){
                // The stored server time offset, which defaults to 0 when it has not been saved
                // yet.
                long serverTimeDiff = activity.getSharedPreferences("UTW.TV.PREFS.FILE", 0).getLong("prefs.time.diff", 0);
                long milliseconds = DateUtils.getMillisecondsLeftSubscription(currentTime, entity.getSubscriptionAvailableTo(), serverTimeDiff);
                long valueInMinutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
                // For example, 150 minutes left gives 150/60 = 2 and shows 2 with the hours word.
                // Exactly 60 minutes fails the test and is shown as 60 minutes.
                if(valueInMinutes > MINUTES_IN_HOUR){
                    holder.tvAvailableTo.setText(valueInMinutes/MINUTES_IN_HOUR + " " +activity.getResources().getString(DateUtils.getHoursStringRes(valueInMinutes/MINUTES_IN_HOUR)));
                }else {
                    // Less than a full minute left still reads as 1 minute, never 0.
                    if (valueInMinutes == 0)
                        valueInMinutes = 1;

                    holder.tvAvailableTo.setText(valueInMinutes + " " +activity.getResources().getString(DateUtils.getMinutesStringRes(valueInMinutes)));
                }
            }
        }else {
            holder.rlPurchaseIcon.setVisibility(View.GONE);
        }

        //Purchased without time limit: show the purchases flag instead of the purchase icon
        if(entity.isPremium() && entity.isFree() && entity.getSubscriptionAvailableTo() == -1){
            // A purchase with no time limit reuses the premium badge area with the purchases flag
            // and hides the timer. The else branch restores the premium flag, because a recycled
            // holder may still show the purchases flag.
            holder.rlPremiumIcon.setVisibility(View.VISIBLE);
            holder.ivPremiumFlag.setImageResource(R.drawable.ic_my_purchases_flag);
            holder.rlPurchaseIcon.setVisibility(View.GONE);
        }else {
            holder.ivPremiumFlag.setImageResource(R.drawable.ic_premium_flag);
        }

        // Reset on every bind, because holders are recycled.
        holder.rlPremiumIconPlaceholder.setVisibility(View.GONE);

        // Empty entries in the purchases or premium categories get the premium placeholder art
        // instead of a badge.
        if((videos.getId().equals("purchases") ||
                videos.getId().equals("premium")) &&
                TextUtils.isEmpty(entity.getTitle()) &&
                TextUtils.isEmpty(entity.getGenre())) {

            holder.ivPoster.setImageResource(R.drawable.ic_premium_placeholder_background);
            holder.rlPremiumIconPlaceholder.setVisibility(View.VISIBLE);
            holder.rlPremiumIcon.setVisibility(View.GONE);
        }

        // Images are loaded only for real entries, so Picasso does not overwrite the placeholder
        // drawables set above.
        if (!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getGenre()))
            Picasso.with(activity)
                    .load(getItem(position)
                            .getImagePath())
                    .placeholder(R.drawable.ic_longrid_film_placeholder)
                    .into(holder.ivPoster);

        holder.tvTitle.setText(entity.getTitle());
        holder.tvGenre.setText(entity.getGenre());

        //Parental control icon
        if (entity.isUnderParentalProtect())
            holder.ivParent.setVisibility(View.VISIBLE);
        else
            holder.ivParent.setVisibility(View.GONE);

        //Add an end margin to the last film
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only the last card gets a 15 dp end margin, for example 30 px at density 2. Every other
        // card is explicitly reset to zero, because a recycled holder may have been the last card
        // before.
        if (position == getItemCount() - 1) {
            layoutParams.setMargins
                    (0, 0, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_END_LAST_ELEMENT,
                                    activity.getResources().getDisplayMetrics()), 0);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        }

        // The listener captures this bind's entity, so a recycled view opens the item it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showFilmCard(entity);
            }
        });
    }

    /**
     * The card opens only after the parental check calls back with access granted, and only when
     * the item has an id, which is passed under the "ID" extra.
     */
    private void showFilmCard(final ChannelVideoItemEntity entity) {
        SocialButtonsController.checkIfUnderParentalControl(entity, activity, new ParentalAccessCallback() {
            @Override public void accessIsProvided() {
                if (entity.getId() != null) {
                    Intent startIntent = new Intent(activity, VideoLibraryCardActivity.class);
                    startIntent.putExtra("ID", entity.getId());
                    activity.startActivity(startIntent);
                }
            }
        });
    }

    /**
     * Counts the trimmed list, at most ten items except in the favourites and purchases
     * categories.
     */
    @Override public int getItemCount() {
        return videos.getItems().size();
    }

    /**
     * Indexes the trimmed list, matching getItemCount.
     */
    private ChannelVideoItemEntity getItem(int position) {
        return videos.getItems().get(position);
    }

    /**
     * Returns the list from before any trimming, so it can hold more items than the adapter
     * displays.
     */
    public List<ChannelVideoItemEntity> getAllEntities() {
        return allEntities;
    }

    public VLCategoryEntity getVideos() {
        return videos;
    }

    /**
     * The annotated fields stay null until ButterKnife.inject in the constructor fills them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.ivPoster) ImageView ivPoster;
        @InjectView(R.id.tvTitle) TextView tvTitle;
        @InjectView(R.id.tvGenre) TextView tvGenre;
        @InjectView(R.id.ivFavIcon) ImageView ivFavIcon;
        @InjectView(R.id.ivParent) ImageView ivParent;
        @InjectView(R.id.rlPremiumIcon) RelativeLayout rlPremiumIcon;
        @InjectView(R.id.rlPremiumIconPlaceholder) RelativeLayout rlPremiumIconPlaceholder;
        @InjectView(R.id.rlPurchaseIcon) RelativeLayout rlPurchaseIcon;
        @InjectView(R.id.tvAvailableTo)TextView tvAvailableTo;
        @InjectView(R.id.ivPremiumFlag) ImageView ivPremiumFlag;

        ViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }
}
