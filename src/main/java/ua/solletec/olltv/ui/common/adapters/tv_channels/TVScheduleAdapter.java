/*
 * Feeds a sticky-header list with schedule rows, each showing a name, start time, online or DVR
 * mark, optional icon and an expandable description, grouped under one header per calendar day.
 * getView binds a row into the recycled holder kept in mViewHolder, and setStyles and
 * setOnlineMark read that same field, so they act only on the row most recently bound. Rows whose
 * description is open are remembered in mWithDescription by position; swapData clears that list
 * and addData shifts it when rows are prepended. addData pages rows in at either end and, when
 * prepending, restores the scroll offset after the next layout through the attached fragment's
 * list.
 */
package ua.solletec.olltv.ui.common.adapters.tv_channels;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MediaEntityWithDate;
import ua.solletec.olltv.entities.ProgramEntity;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.tablet.fragments.tvchannels.TvScheduleFragment;
import ua.solletec.olltv.utils.DateUtils;
import ua.solletec.olltv.utils.StringUtils;

public class TVScheduleAdapter<T extends MediaEntityWithDate> extends BaseAdapter implements StickyListHeadersAdapter {

    private final static String TAG = TVScheduleAdapter.class.getSimpleName();
    private int mHeaderLayout;
    private int mItemLayout;
    private TvScheduleFragment mTvScheduleFragment;
    /**
     * Starts true on every constructor path and is only read and written through its accessors
     * here.
     */
    private boolean isInitialLoading;
    /**
     * Taken from the first row or header view that gets bound, then kept for resource lookups,
     * Picasso and the date text.
     */
    private Context mContext;

    /**
     * Holder of the row currently being bound; setStyles and setOnlineMark write to whichever
     * holder this field holds.
     */
    private ViewHolder mViewHolder;
    private HeaderViewHolder mHeaderViewHolder;
    List<T> mChannels;
    /**
     * Positions, as returned by getItemId, of rows whose description is expanded; contains and
     * remove compare the boxed values by equality.
     */
    private List<Long> mWithDescription = new ArrayList<>();
    /**
     * When set, rows show no start time.
     */
    private boolean isOwnChannel;

    public TVScheduleAdapter() {
        // null matches only the TvScheduleFragment overload, so this builds an adapter with no
        // fragment and the default header layout.
        this(null);
    }

    public TVScheduleAdapter(final boolean noPadding) {
        // Only the header layout differs; the item layout stays the default.
        this(noPadding ? R.layout.item_of_tvchannels_schedule_date_no_padding : R.layout.item_of_tvchannels_schedule_date);
    }

    public TVScheduleAdapter(final int headerLayout) {
        this(null, headerLayout);
    }

    public TVScheduleAdapter(final TvScheduleFragment tvScheduleFragment) {
        this(tvScheduleFragment, R.layout.item_of_tvchannels_schedule_date);
    }

    public TVScheduleAdapter(final TvScheduleFragment tvScheduleFragment, final int headerLayout, final
    int itemLayout) {
        // Delegation sets the default item layout first, which the next line then replaces.
        this(tvScheduleFragment, headerLayout);
        mItemLayout = itemLayout;
    }

    public TVScheduleAdapter(final TvScheduleFragment tvScheduleFragment, final int headerLayout) {
        mHeaderLayout = headerLayout;
        mItemLayout = R.layout.item_of_tvchannels_schedule;
        mTvScheduleFragment = tvScheduleFragment;
        isInitialLoading = true;

    }

    @Override
    public int getCount() {
        // A null list reads as empty.
        return mChannels != null ? mChannels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mChannels != null ? mChannels.get(position) : null;
    }

    /**
     * Linear scan comparing program ids; every item must be a ProgramEntity for the cast to
     * succeed. Returns the first match or -1.
     */
    public int getPositionByID(String id) {
        int res = -1;
        for (int i = 0; i < mChannels.size(); i++) {
            if(((ProgramEntity)mChannels.get(i)).getProgramId().equals(id)) {
                res = i;
                break;
            }
        }
        return res;
    }

    /**
     * Finds the first row whose item id and start date both equal the arguments; a row whose date
     * can't be parsed is logged and skipped, and -1 means no row matched.
     */
    public int getOwnProgramByID(String id, Date startDate){
        for (int i = 0; i < mChannels.size(); i++) {
            try {
                if(((ProgramEntity)mChannels.get(i)).getIdItem().equals(id)
                        && ((ProgramEntity)mChannels.get(i)).getStartDate().equals(startDate))
                    return i;
            } catch (ParseException e) {
                Log.e(TAG, "Can't parse start date.");
         }
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are inserted before them, which is why
        // mWithDescription must be shifted in addData.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {

        // A recycled row already carries its holder as tag, so no new view lookup is done.
        if (contentView != null) {
            mViewHolder = (ViewHolder) contentView.getTag();
        }
        else {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            contentView = inflater.inflate(getItemLayout(), viewGroup, false);
            mViewHolder = new ViewHolder(contentView);
            contentView.setTag(mViewHolder);
        }

        if (mContext == null) {
            mContext = contentView.getContext();
        }

        final MediaEntityWithDate            channel      = (MediaEntityWithDate) getItem(position);
        mViewHolder.getChannelName().setText(channel.getName());
        // Stays empty for own channels and when the start time can't be parsed, so a recycled row
        // never keeps an old time.
        String time = "";
        if(!isOwnChannel){
            try {
                time = channel.getStartHoursAndMinutes();
            } catch (ParseException e) {
                Log.e(TAG, "Can't get channel date for channel " + channel.getId(), e);
            }
        }
        mViewHolder.getChannelTime().setText(time);

        // Must follow the holder assignment above, since setStyles paints the name on mViewHolder.
        setStyles(channel);

        // Only the exact empty string counts as no description, so a null description also takes
        // this branch. The wrapper is shown on tablets; on other devices it is hidden but keeps
        // its space.
        if(!"".equals(channel.getDescription()))
        {
            if(mContext.getResources().getBoolean(R.bool.isTablet)) {
                mViewHolder.getInfoMarkWrapper().setVisibility(View.VISIBLE);
            } else {
                mViewHolder.getInfoMarkWrapper().setVisibility(View.INVISIBLE);
            }

            mViewHolder.getInfoMarkWrapper().setOnClickListener(new View.OnClickListener() {

                // Captures this row's holder and position at bind time, because mViewHolder
                // changes with every later bind; each bind installs a fresh listener, so the pair
                // matches the row's current content.
                final ViewHolder vh = mViewHolder;
                final int localPosition = position;

                @Override
                public void onClick(View view)
                {
                    // Visibility gives the current state: an open description is closed and a
                    // closed one opened, then the row is redrawn from the updated list.
                    if(vh.getChannelDescription().getVisibility() == View.VISIBLE) {
                        removeWithDescription(getItemId(localPosition));
                    } else {
                        addWithDescription(getItemId(localPosition));
                    }

                    setDescriptionAndInfoMark(localPosition, vh);
                }
            });
        }
        else {
            mViewHolder.getInfoMarkWrapper().setVisibility(View.INVISIBLE);
        }


        setOnlineMark(channel);


        // Runs on every bind so a recycled view shows the description state of its new position,
        // not its old one.
        setDescriptionAndInfoMark(position, mViewHolder);

        // Only channel items have an icon; for other items the wrapper is removed from layout
        // entirely, so the row closes up that space.
        if(channel instanceof ChannelVideoItemEntity) {
            ChannelVideoItemEntity ch = (ChannelVideoItemEntity) channel;
            Picasso.with(mContext)
                    .load(ch.getIconPath())
                    .placeholder(R.drawable.radio_channel_icon_placeholder)
                    .into(mViewHolder.getChannelImage());
        } else {
            mViewHolder.getChannelImageWrapper().setVisibility(View.GONE);
        }

        return contentView;
    }

    public void addWithDescription(Long channelId) {
        // Adds without checking for an existing entry.
        mWithDescription.add(channelId);
    }

    public void removeWithDescription(Long channelId) {
        // The Long parameter selects List.remove(Object), so the matching value is removed rather
        // than the element at that index, and only its first occurrence goes.
        mWithDescription.remove(channelId);
    }

    /**
     * Sets the description text, then opens or closes it based on mWithDescription. Open
     * descriptions get padding whose left inset depends on whether the row has an icon, and the
     * info mark is activated to match.
     */
    public void setDescriptionAndInfoMark(Integer position, ViewHolder viewHolder) {
        final MediaEntityWithDate channel = (MediaEntityWithDate) getItem(position);
        final String                  description = channel.getDescription();
        viewHolder.getChannelDescription().setText(description);

        ImageView info = viewHolder.getInfoMark();
        // getItemId returns the position, boxed to Long for this comparison.
        if(mWithDescription.contains(getItemId(position))) {
            viewHolder.getChannelDescription().setVisibility(View.VISIBLE);
            int rightP = (int) mContext.getResources().getDimension(R.dimen.channel_schedule_item_desc_rp);
            int bottomP = (int) mContext.getResources().getDimension(R.dimen.schedule_item_bottom_padding);
            if(channel instanceof ChannelVideoItemEntity) {
                int leftP = (int) mContext.getResources().getDimension(R.dimen.channel_schedule_item_desc_lp);
                viewHolder.getChannelDescription().setPadding(leftP, 0, rightP, bottomP);
            } else {
                int leftP = (int) mContext.getResources().getDimension(R.dimen.channel_schedule_item_desc_no_icon_lp);
                viewHolder.getChannelDescription().setPadding(leftP, 0, rightP, bottomP);
            }
            info.setActivated(true);
        }
        else {
            viewHolder.getChannelDescription().setVisibility(View.GONE);
            info.setActivated(false);
        }
    }

    public void setIsOwnChannel(boolean isOwnChannel) {
        this.isOwnChannel = isOwnChannel;
    }

    public void setStyles(MediaEntityWithDate channel) {
        // The name uses the not-selected color only when the item is neither online nor DVR.
        if(!channel.isOnline() && !channel.isDvr()) {
            mViewHolder.getChannelName().setTextColor(mContext.getResources().getColor(R.color
                    .menu_item_not_selected_text));
        } else {
            mViewHolder.getChannelName().setTextColor(mContext.getResources().getColor(R.color
                    .menu_item_selected_text));
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it affect the rows directly.
     */
    public List<T> getChannels() {
        return mChannels;
    }

    public void swapData(List<T> channels) {
        // The caller's list is stored as is; later addData calls change it in place.
        mChannels = channels;
        // Expanded rows are kept by position, which a new list no longer matches.
        mWithDescription.clear();
        if(mTvScheduleFragment != null)
        {
            // Jumps to the fixed position 26 whenever a fragment is attached, before the change is
            // announced.
            mTvScheduleFragment.getChannelsSchedule().setSelection(26);
        }
        Log.w(TAG, " swapData");
        this.notifyDataSetChanged();
    }

    public void clear() {
        // Goes through swapData, so clearing also resets the expansions and, when a fragment is
        // attached, the selection.
        swapData(new ArrayList<T>());
    }

    public void addData(List<T> channels, String direction) {
        Log.w(TAG, "addData direction = " + direction);
        Log.w(TAG, "addData channels size = " + channels.size());
        // Direction "1" appends at the end and "-1" prepends; any other value leaves the data
        // unchanged.
        if("1".equals(direction)) {
            // Appending needs no scroll correction because existing positions don't move.
            mChannels.addAll(channels);
            notifyDataSetChanged();
        }
        else if("-1".equals(direction)) {
            // keep the visible item in place after prepending the new items
            final int count = channels.size();
            // Example: first visible position 3 with 10 new rows gives target position 13.
            mNewPosition = mTvScheduleFragment.getChannelsSchedule().getFirstVisiblePosition() + count;
            View child = mTvScheduleFragment.getChannelsSchedule().getChildAt(0);
            // Offset of the first visible child's top from the list's top padding, or 0 when no
            // child is laid out; restoring it keeps a partly scrolled row at the same pixel
            // position.
            mNewPositionY = ((child == null) ? 0 : (child.getTop() - mTvScheduleFragment.getChannelsSchedule().getPaddingTop()));
            if( mChannels != null) Log.d("TvEndlessScroll","notifyDataSetChanged, mMediaItems.size " + mChannels.size());

            // The incoming rows are inserted in opposite order, so the last incoming element
            // becomes row 0.
            List<T> transformList = Lists.reverse(channels);
            Log.d("Scrollbug", "need to move; Position = " + mNewPosition + " mNewPositionY " + mNewPositionY);
            final StickyListHeadersListView channelsSchedule = mTvScheduleFragment.getChannelsSchedule();
            // Registered before the data change so that it fires on the layout the change
            // triggers; it restores the saved position once and then unregisters itself.
            channelsSchedule.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    channelsSchedule.setSelectionFromTop(mNewPosition, mNewPositionY);
                    channelsSchedule.removeOnLayoutChangeListener(this);
                }
            });

            mChannels.addAll(0, transformList);
            // Expanded rows are kept by position, so they move down with their rows.
            for (int i = 0; i < mWithDescription.size(); i++) {
                // Example: an expanded row at position 2 becomes position 7 after 5 rows are
                // prepended.
                mWithDescription.set(i, mWithDescription.get(i) + count);
            }

            notifyDataSetChanged();

        }
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {

        // Clamps an out-of-range position to the last index: with 4 rows, position 6 reads row 3.
        final int correctId = getCorrectId(position);

        if (view != null) {
            mHeaderViewHolder = (HeaderViewHolder) view.getTag();
        }
        else {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(mHeaderLayout, viewGroup, false);
            mHeaderViewHolder = new HeaderViewHolder(view);
            view.setTag(mHeaderViewHolder);
        }

        if(mContext == null) {
            mContext = view.getContext();
        }
        try {
            String currentDate = getDateFromChannel(mChannels.get(correctId));
            mHeaderViewHolder.getScheduleDate().setText(currentDate);
            mHeaderViewHolder.getScheduleDate().setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            // INVISIBLE keeps the header's height, so rows don't shift when a date fails to parse.
            mHeaderViewHolder.getScheduleDate().setVisibility(View.INVISIBLE);
            Log.e(TAG, "Can't parse channel date", e);
        }

        return view;
    }

    /**
     * Builds the header label. The old UI gives a two-digit day and the month name; the new UI
     * drops the leading zero, prefixes the relation to today when there is one, appends the
     * weekday and capitalizes the first letter.
     */
    private String getDateFromChannel(MediaEntityWithDate channelVideoItemEntity)
            throws ParseException {
        Date   currentDate  = channelVideoItemEntity.getStartDate();
        String currentMonth = (String) DateFormat.format("MM", currentDate);
        String currentDay;
        if (AppFactory.getFeatureManager()
                .isNewUINeeded()) {
            currentDay = (String) DateFormat.format("d", currentDate);
        }
        else {
            currentDay = (String) DateFormat.format("dd", currentDate);
        }
        return !AppFactory.getFeatureManager()
                .isNewUINeeded() ? convertDate(currentDay, currentMonth)
                                 : StringUtils.capitalizeFirst(
                                         convertDate(currentDay, currentMonth, currentDate));
    }

    private String convertDate(String currentDay, String currentMonth) {
        return currentDay + " " + DateUtils.monthIntToString(mContext, currentMonth);
    }

    private String convertDate(String currentDay, String currentMonth, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        String dayRelation = DateUtils.dayRelatedToCurrent(mContext,date,new Date());
        // A separator is added only when a relation exists, so no leading comma appears otherwise.
        dayRelation += (StringUtils.nullOrEmpty(dayRelation) ? "" : ", ");
        String dayOfWeekName = DateUtils.dayOfWeekToString(mContext, dayOfWeek);
        return dayRelation + convertDate(currentDay, currentMonth) + ", " + dayOfWeekName;
    }

    @Override
    public long getHeaderId(final int position) {
        return getChannelDateId(position);
    }

    /**
     * Concatenates the year, month and day digits into one number, so all rows on the same
     * calendar day share a header and later days get larger ids; a parse failure gives 0.
     */
    private long getChannelDateId(int position) {
        long id = 0;
        try {
            int i = getCorrectId(position);
            MediaEntityWithDate channelVideoItemEntity = mChannels.get(i);
            Date   currentDate  = channelVideoItemEntity.getStartDate();
            String currentYear  = (String) DateFormat.format("yyyy", currentDate);
            String currentMonth = (String) DateFormat.format("MM", currentDate);
            String currentDay   = (String) DateFormat.format("dd", currentDate);
            // Eight digits always fit in an int, so parseInt cannot overflow here.
            id = Integer.parseInt(currentYear + currentMonth + currentDay);
        } catch (ParseException e) {
           Log.e(TAG, "Can't parse start date ", e);
        }
        return id;
    }

    private int getCorrectId(int position) {
        return position >= mChannels.size() ? mChannels.size() - 1 : position;
    }

    public void setOnlineMark(MediaEntityWithDate channel) {
        Log.d(TAG, "setOnlineMark() called with: " + "channel = [" + channel + "]");

        // Online takes precedence over DVR: a green mark for online, a red mark for DVR only, and
        // otherwise the mark is hidden but keeps its space.
        if(channel.isOnline()) {
            mViewHolder.getOnlineMark().setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(R.drawable.green_mark)
                    .into(mViewHolder.getOnlineMark());
        }
        else if(channel.isDvr()) {
            mViewHolder.getOnlineMark().setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(R.drawable.red_mark)
                    .into(mViewHolder.getOnlineMark());
        } else {
            mViewHolder.getOnlineMark().setVisibility(View.INVISIBLE);
        }
    }

    public boolean isInitialLoading() {
        return isInitialLoading;
    }

    public void setIsInitialLoading(boolean isInitialLoading) {
        this.isInitialLoading = isInitialLoading;
    }

    /**
     * Either the default row layout or the one passed to the three-argument constructor.
     */
    public int getItemLayout() {
        return mItemLayout;
    }

    /**
     * Holds a row's views, filled by ButterKnife through its ViewInjector at construction; getView
     * stores it as the row view's tag.
     */
    static public class ViewHolder {
        @InjectView(R.id.online_mark)         protected ImageView   mOnlineMark;
        @InjectView(R.id.channel_time)        protected TextView    mChannelTime;
        @InjectView(R.id.channel_image)       protected ImageView   mChannelImage;
        @InjectView(R.id.channel_name)        protected TextView    mChannelName;
        @InjectView(R.id.info_mark)           protected ImageView   mInfoMark;
        @InjectView(R.id.channel_description) protected TextView    mChannelDescription;
        @InjectView(R.id.info_mark_wrapper)   protected LinearLayout mInfoMarkWrapper;
        @InjectView(R.id.channel_image_wrapper)   protected LinearLayout channelImageWrapper;

        public ViewHolder(final View contentView) {
            ButterKnife.inject(this, contentView);
        }

        public TextView getChannelDescription() {
            return mChannelDescription;
        }

        public ImageView getChannelImage() {
            return mChannelImage;
        }

        public TextView getChannelName() {
            return mChannelName;
        }

        public TextView getChannelTime() {
            return mChannelTime;
        }

        public ImageView getInfoMark() {
            return mInfoMark;
        }

        public ImageView getOnlineMark() {
            return mOnlineMark;
        }

        public LinearLayout getInfoMarkWrapper() {
            return mInfoMarkWrapper;
        }

        public LinearLayout getChannelImageWrapper() {
            return channelImageWrapper;
        }
    }

    /**
     * Target position and pixel offset saved by addData and read later by its one-shot layout
     * listener.
     */
    private int mNewPosition;
    private int mNewPositionY;

    /**
     * Holds the header's date view, injected at construction and stored as the header view's tag.
     */
    protected static class HeaderViewHolder {
        @InjectView(R.id.schedule_date)       protected TextView mScheduleDate;

        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public TextView getScheduleDate() {
            return mScheduleDate;
        }
    }
}
