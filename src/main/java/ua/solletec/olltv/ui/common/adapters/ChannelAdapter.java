/*
 * Fills a selectable list of TV channels, one row per ChannelVideoItemEntity held in mChannels.
 * getView inflates or reuses a row, caches its ViewHolder in the row tag and the shared
 * mViewHolder field, applies chosen or normal styling, then fills number, texts, status icons and
 * the logo. swapData replaces the list and notifyDataSetChanged prunes non-favourites in
 * favorites-only mode before redrawing. Phone and tablet layouts differ, so optional views are
 * null-checked throughout, and several branches also depend on the feature manager's new-UI flag.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.NextShowEntity;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.interfaces.SwapAdapter;
import ua.solletec.olltv.utils.StringUtils;

public class ChannelAdapter extends SelectableListAdapter implements SwapAdapter, IAdapterForFloatingButtons {

    /**
     * Replaced by reference in swapData; in favorites-only mode notifyDataSetChanged removes
     * entries from this very list, so the caller's list is changed too.
     */
    protected List<ChannelVideoItemEntity> mChannels = new ArrayList<ChannelVideoItemEntity>();
    /**
     * Holder of the row most recently handled by getView; setViewTextFields and the logo load read
     * it right after it is set.
     */
    protected ViewHolder mViewHolder;
    private static final String TAG = ChannelAdapter.class.getSimpleName();
    private boolean mIsFavoritesOnly;
    private boolean mIsNeedToUpdateIcons;
    
    private boolean mIsPlayerPopup = false;

    /**
     * Icon loading is on by default; the other constructors chain here, so every instance starts
     * with it enabled.
     */
    public ChannelAdapter() {
        setIsNeedToUpdateIcons(true);
    }
    
    public ChannelAdapter(int selectedColor, int notSelectedColor, boolean isPlayerPopup) {
    	this(selectedColor, notSelectedColor);
    	mIsPlayerPopup = isPlayerPopup;
    }

    public ChannelAdapter(int selectedColor, int notSelectedColor) {
        this();
        super.mSelectedColor = selectedColor;
        super.mNotSelectedColor = notSelectedColor;
    }

    @Override
    public int getCount() {
        if (mChannels != null)
            return mChannels.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return mChannels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the numeric id, or the channel number when the id is null. Whichever is chosen must
        // parse as a long, otherwise Long.parseLong throws NumberFormatException.
        return mChannels.get(i).getId() != null ? Long.parseLong(mChannels.get(i).getId()) : Long.parseLong(mChannels.get(i).getChannelNumber());
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        // With a null parent nothing is inflated and the passed row, possibly null, is returned as
        // is.
        if (parent != null) {
            if (row != null) {
                // A reused row already carries its holder in its tag, so views are not looked up
                // again.
                mViewHolder = (ViewHolder) row.getTag();
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(getLayout(parent), parent, false);
                fillViewHolder(row);
                // The tag is set before styling because setChosenStyle and setNotChosenStyle read
                // the holder back from the row's tag.
                row.setTag(mViewHolder);
            }

            if (getCurrentElement() != position) {
                setNotChosenStyle(row);
            } else {
                setChosenStyle(row);
            }

            if (mChannels.size() > 0) {
                ChannelVideoItemEntity currentChannel = mChannels.get(position);

                // Text fields and the logo are filled only for channels that have a non-empty icon
                // path; otherwise the row keeps whatever a reused row showed before.
                if (currentChannel != null && !StringUtils.nullOrEmpty(currentChannel.getIconPath())) {
                    setViewTextFields(mViewHolder, row, parent, position);
                    // When disabled through setIsNeedToUpdateIcons, the logo view keeps its
                    // previous image.
                    if (mIsNeedToUpdateIcons)
                        Picasso.with(parent.getContext()).load(currentChannel.getIconPath()).
                                placeholder(R.drawable.radio_channel_icon_placeholder).
                                into(mViewHolder.mChannelIcon);
                }
            }
        }
        return row;
    }

    protected void setViewTextFields(ViewHolder holder, View row, ViewGroup parent, int position) {

        ChannelVideoItemEntity currentChannel = mChannels.get(position);

        updateIcons(holder, currentChannel, position);

        // Shows the value mapped for this channel number in OllTvApplication.channelsMap, plus
        // one, zero-padded: a mapped value of 6 gives 7 and the text "007".
        holder.mNumberOfElement.setText(formatNumber(OllTvApplication.channelsMap.get(currentChannel.getChannelNumber()) + 1));
        holder.mNumberOfElement.setTextColor(row.getResources().getColorStateList(R.color.dark_grey));

        List<NextShowEntity> callbackList = currentChannel.getNextShows();
        
        boolean isTablet = parent.getContext().getResources().getBoolean(R.bool.isTablet);
        
        // The next-show time is hidden only for own channels on phones with the new UI; in every
        // other case it is made visible again, which matters for reused rows.
        if(currentChannel.isOwnChannel() && AppFactory.getFeatureManager().isNewUINeeded() && !isTablet) {
        	holder.mNextTime.setVisibility(View.GONE);
        } else {
        	holder.mNextTime.setVisibility(View.VISIBLE);
        }

        // First line: for own channels the channel title, otherwise the first show's name. With no
        // shows it falls back to the menu title for own channels, or the no_tv string.
        if (callbackList.size() > 0) {
            holder.mFirstTextLine.setText(currentChannel.isOwnChannel() ? currentChannel.getTitle() : callbackList.get(0).getName());
            if(currentChannel.isOwnChannel() && AppFactory.getFeatureManager().isNewUINeeded()){
            	holder.mSecondTextLine.setText(callbackList.get(0).getName());
            }
        } else {
            if (!currentChannel.isOwnChannel()) {
                holder.mFirstTextLine.setText(R.string.no_tv);
            } else {
                holder.mFirstTextLine.setText(currentChannel.getMenuTitle());
            }
        }

        // Second line with at least two shows: own channels show the first show's name, others the
        // second. For a channel with shows A and B, the first line reads A, the second B, and
        // mNextTime gets B's start time.
        if (callbackList.size() > 1) {
            holder.mSecondTextLine.setText(currentChannel.isOwnChannel() ? callbackList.get(0).getName() : callbackList.get(1).getName());
            if(currentChannel.isOwnChannel() && AppFactory.getFeatureManager().isNewUINeeded()){
            	holder.mSecondTextLine.setText(callbackList.get(0).getName());
            }
            holder.mSecondTextLine.setTextColor(parent.getResources().getColorStateList(R.color.dark_grey));

            if (!AppFactory.getFeatureManager().isNewUINeeded() && holder.mNextTime != null) {
                holder.mNextTime.setTextColor(parent.getResources().getColorStateList(R.color.dark_grey));
            }

            // The time text is written only in the old UI with a time view present, or on tablets.
            // Own channels get an empty string, and a start time that fails to parse is shown as
            // "00:00".
            try {  //start time of the next show may fail to parse
                String timeFromList = callbackList.get(1).getStartHoursAndMinutes();
                if ((!AppFactory.getFeatureManager().isNewUINeeded() && holder.mNextTime != null) || isTablet) {
                    holder.mNextTime.setText(currentChannel.isOwnChannel() ? "" : timeFromList);
                }
            } catch (ParseException e) {
                Log.e(TAG, "Can't parse date from json.", e);
                if ((!AppFactory.getFeatureManager().isNewUINeeded() && holder.mNextTime != null) || isTablet) {
                    holder.mNextTime.setText(currentChannel.isOwnChannel() ? "" : "00:00");
                }
            }


        } else {
            // With fewer than two shows there is no next show, so the second line shows no_tv and
            // a non-own channel's time falls back to "00:00".
            holder.mSecondTextLine.setText(R.string.no_tv);
            if ((!AppFactory.getFeatureManager().isNewUINeeded() && holder.mNextTime != null) || isTablet ) {
                holder.mNextTime.setText(currentChannel.isOwnChannel() ? "" : "00:00");
            }
        }

    }

    /**
     * Works out which status icons a row shows: the lock for free channels under parental
     * protection, the trolley for non-free channels, and the favourite mark. It also decides when
     * the right chevron may appear. The lock and trolley both take the chevron's space, so showing
     * either one hides it.
     */
    protected void updateIcons(ViewHolder holder, ChannelVideoItemEntity currentChannel, int position) {
        //if channel free with parent protect - show lock icon (space is free, so hide arrow)
        if (holder.mLockIcon != null) {
            if (currentChannel.isUnderParentalProtect() && currentChannel.isFree()) {
                holder.mLockIcon.setVisibility(View.VISIBLE);
                if (holder.mRightArrow != null) {
                    holder.mRightArrow.setVisibility(View.GONE);
                }

            } else {
                holder.mLockIcon.setVisibility(View.GONE);
            }
        }
        //if channel not free - show trolley icon (space is free, so hide arrow)
        if (holder.mTrolleyIcon != null) {
            if (currentChannel.isFree()) {
                holder.mTrolleyIcon.setVisibility(View.GONE);
            } else {
                holder.mTrolleyIcon.setVisibility(View.VISIBLE);
                if (holder.mRightArrow != null) {
                    holder.mRightArrow.setVisibility(View.GONE);
                }
            }
        }
        //If trolley is shown and channel is not under parental protect:
        // -Show trolley and not show lock
        if (holder.mTrolleyIcon != null && holder.mTrolleyIcon.getVisibility() == View.VISIBLE && !currentChannel.isUnderParentalProtect()) {
            holder.mLockIcon.setVisibility(View.GONE);
        }
        //set favorites icon if needed
        if (currentChannel.isFavorite() && ApiParamsHolder.getHolder().getAuthorizationStatus()) {
            holder.mFavIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mFavIcon.setVisibility(View.GONE);
        }
        //In new UI show right chevron when neither lock nor trolley is visible
        if (holder.mLockIcon != null && holder.mLockIcon.getVisibility() != View.VISIBLE
                && holder.mTrolleyIcon != null && holder.mTrolleyIcon.getVisibility() != View.VISIBLE &&
                holder.mRightArrow != null && AppFactory.getFeatureManager().isNewUINeeded()) {
            holder.mRightArrow.setVisibility(View.VISIBLE);
        }
        
        // Runs last, so in the player popup the chevron stays hidden whatever the earlier steps
        // decided.
        if(mIsPlayerPopup) {
        	if(holder.mRightArrow != null) {
        		holder.mRightArrow.setVisibility(View.GONE);
        	}
        }
    }

    /**
     * Left-pads to three digits: 5 gives "005", 42 gives "042", and 123 or more is left unchanged.
     */
    protected String formatNumber(int number) {
        String result;
        if (number < 10) {
            result = "00" + Integer.toString(number);
        } else if (number < 100) {
            result = "0" + Integer.toString(number);
        } else {
            result = Integer.toString(number);
        }

        return result;
    }

    @Override
    public void setNotChosenStyle(View row) {
        super.setNotChosenStyle(row);
        // The row must already carry its ViewHolder tag, as getView sets it before calling this.
        ViewHolder holder = (ViewHolder) row.getTag();
        holder.mFirstTextLine.setTextColor(row.getResources().getColorStateList(R.color.content_main_color));
        if (holder.mNowTime != null) {
            holder.mNowTime.setTextColor(row.getResources().getColorStateList(R.color.content_main_color));
        }
    }

    @Override
    public void setChosenStyle(View row) {
        if (row != null) {
            super.setChosenStyle(row);
            ViewHolder holder = (ViewHolder) row.getTag();
            holder.mFirstTextLine.setTextColor(row.getResources().getColorStateList(R.color.selected_text_color));
            if (holder.mNowTime != null) {
                holder.mNowTime.setTextColor(row.getResources().getColorStateList(R.color.selected_text_color));
            }
        }
    }

    /**
     * Need to set chosen style to not created rows.
     *
     * @param position place where channel allocated
     * @param parent   parent of row
     */
    public void setChosenStyle(int position, ViewGroup parent) {
        if (parent != null) {
            View targetRow = getView(position, null, parent);
            super.setChosenStyle(targetRow);
            ViewHolder targetHolder = (ViewHolder) targetRow.getTag();
            targetHolder.mFirstTextLine.setTextColor(targetRow.getResources().getColorStateList(R.color.selected_text_color));
            if (targetHolder.mNowTime != null) {
                targetHolder.mNowTime.setTextColor(targetRow.getResources().getColorStateList(R.color.selected_text_color));
            }
        }
    }

    @Override
    public void swapData(List data) {
        // Assigns the caller's list without copying, then notifyDataSetChanged applies the
        // favourites filter and redraws.
        mChannels = data;
        notifyDataSetChanged();
    }

    public void clear() {
        // Passes a new mutable list, so a later favourites filter can remove items from it.
        swapData(new ArrayList<ChannelVideoItemEntity>());
    }

    protected int getLayout(ViewGroup parent) {
        boolean isTablet = parent.getResources().getBoolean(R.bool.isTablet);
        // Tablet and phone layouts differ, so views marked optional in ViewHolder may be missing
        // and left null.
        return isTablet ? R.layout.item_of_chanel_list : R.layout.item_of_chanel_list_phone;
    }

    protected void fillViewHolder(View row) {
        mViewHolder = new ViewHolder(row);
    }

    /**
     * Holds a row's child views, bound by id when the holder is built. Fields marked optional are
     * null when the current layout has no view with that id.
     */
    public static class ViewHolder {
        @InjectView(R.id.number_of_chanel)
        TextView mNumberOfElement;
        @InjectView(R.id.chanel_image)
        ImageView mChannelIcon;
        @InjectView(R.id.trolley_img)
        @Optional
        ImageView mTrolleyIcon;
        @InjectView(R.id.lock_img)
        @Optional
        ImageView mLockIcon;
        @InjectView(R.id.fav_img)
        ImageView mFavIcon;
        @InjectView(R.id.first_text_line)
        TextView mFirstTextLine;
        @InjectView(R.id.second_text_line)
        TextView mSecondTextLine;
        @InjectView(R.id.now_shows_time)
        @Optional
        TextView mNowTime;
        @InjectView(R.id.next_shows_time)
        @Optional
        TextView mNextTime;
        @InjectView(R.id.radio_list_button)
        @Optional
        ImageView mRadioListButton;
        @InjectView(R.id.right_chevron)
        @Optional
        ImageView mRightArrow;

        public ImageView getChannelIcon() {
            return mChannelIcon;
        }

        public TextView getSecondTextLine() {
            return mSecondTextLine;
        }

        public TextView getNextTime() {
            return mNextTime;
        }

        public TextView getFirstTextLine() {
            return mFirstTextLine;
        }

        public TextView getNowTime() {
            return mNowTime;
        }

        public TextView getNumberOfElement() {
            return mNumberOfElement;
        }

        public ImageView getRadioListButton() {
            return mRadioListButton;
        }

        public ViewHolder(View row) {
            ButterKnife.inject(this, row);
        }
    }

    public boolean isFavoritesOnly() {
        return mIsFavoritesOnly;
    }

    public void setFavoritesOnly(boolean isFavoritesOnly) {
        this.mIsFavoritesOnly = isFavoritesOnly;
    }

    @Override
    public void notifyDataSetChanged() {
        // Walks backward so that removing an item does not shift the indices still to be visited.
        // For entries [fav, not, fav], the loop removes index 1 and leaves two.
        if (mIsFavoritesOnly && mChannels != null) {
            for (int i = mChannels.size() - 1; i >= 0; i--) {
                if (!mChannels.get(i).isFavourite()) {
                    mChannels.remove(i);
                }
            }
        }
        super.notifyDataSetChanged();

    }

    /**
     * Controls only whether getView loads the channel logo with Picasso; the text fields and
     * status icons are always refreshed.
     */
    public void setIsNeedToUpdateIcons(boolean isNeedToUpdateIcons) {
        mIsNeedToUpdateIcons = isNeedToUpdateIcons;
    }
}
