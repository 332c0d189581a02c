/*
 * Supplies the rows and sticky date headers of a scrollable TV programme schedule that lives in a
 * TVProgramsFragmentPhone list. Each row is inflated anew and filled with the programme name,
 * start time, text colour, online or DVR mark, paid icon and, under the old UI, an icon image. The
 * helpers called from getView all write into the shared mViewHolder field, so they must run after
 * it is set. Headers are grouped by getHeaderId, which turns a programme's start day into a
 * yyyyMMdd number, and they show a formatted day label. swapData replaces the list and scrolls
 * near the first online programme, while addData appends or prepends pages and, when prepending,
 * keeps the same rows on screen.
 */
package ua.solletec.olltv.ui.phone.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MediaEntityWithDate;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.TVProgramsFragmentPhone;
import ua.solletec.olltv.utils.DateUtils;
import ua.solletec.olltv.utils.StringUtils;

public class TVScheduleAdapterPhone<T extends MediaEntityWithDate> extends BaseAdapter implements StickyListHeadersAdapter {

    private static final String TAG = TVScheduleAdapterPhone.class.getSimpleName();

    /**
     * Holder of the header most recently bound in getHeaderView; each call overwrites it.
     */
    protected HeaderViewHolder mHeaderViewHolder;
    List<T> mChannels;
    /**
     * Row view that getView is filling; setStyles, setOnlineMark and setTrolleyIcon read it, so
     * calling them outside getView acts on the last inflated row.
     */
    private View mViewHolder;
    protected boolean headerBorderWithoutPadding = false;
    /**
     * Adapter position that the prepend path of addData restores once the new rows are laid out.
     */
    private int mNewPosition;
    /**
     * Pixel offset of that row from the list's top padding, restored together with mNewPosition.
     */
    private int mNewPositionY;
    private TVProgramsFragmentPhone mTvScheduleFragment;
    protected boolean isInitialLoading;
    /**
     * Taken from the first inflated row or header view; colours and date labels need it, so a view
     * must have been inflated before they are built.
     */
    private Context mContext;
    /**
     * When true, rows show an empty start time and skip parsing it.
     */
    protected boolean isOwnChannel;

    /**
     * The fragment may be null, in which case swapData skips scrolling; the prepend path of
     * addData needs it non-null.
     */
    public TVScheduleAdapterPhone(TVProgramsFragmentPhone tvProgramsFragment) {
        this.mTvScheduleFragment = tvProgramsFragment;
        this.isInitialLoading = true;
    }

    public void setIsInitialLoading(boolean isInitialLoading) {
        this.isInitialLoading = isInitialLoading;
    }

    @Override
    public int getCount() {
        // The count stays 0 until swapData supplies a list.
        return (mChannels != null) ? mChannels.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return (mChannels != null) ? mChannels.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so the same programme gets a new id after a prepend.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // A new row is inflated on every call and the recycled view is not reused, so nothing from
        // an earlier programme carries over.
        mViewHolder = inflater.inflate(getLayout(), viewGroup, false);

        if (mContext == null) {
            mContext = mViewHolder.getContext();
        }

        // The cast means the list must hold ChannelVideoItemEntity items even though the adapter
        // is generic.
        ChannelVideoItemEntity channel = (ChannelVideoItemEntity) getItem(i);

        ((TextView) mViewHolder.findViewById(R.id.program_name)).setText(channel.getName());
        if(AppFactory.getFeatureManager().isNewUINeeded()){
            ((TextView) mViewHolder.findViewById(R.id.channel_title)).setText(channel.getChannelName());
        }

        // Left empty for own channels or when the start time cannot be parsed, which blanks the
        // time cell.
        String currentTime = "";
        if (!isOwnChannel) {
            try {
                currentTime = channel.getStartHoursAndMinutes();
            } catch (ParseException e) {
                Log.e(TAG, "Can't get channel date for channel " + channel.getId(), e);
            }
        }
        ((TextView) mViewHolder.findViewById(R.id.channel_time)).setText(currentTime);

        // These helpers rely on mViewHolder and mContext having been set above.
        setStyles(channel);
        setOnlineMark(channel);
        setTrolleyIcon(channel);

        if(!AppFactory.getFeatureManager().isNewUINeeded()) {
            // Under the old UI a row with no icon path hides the image slot; with a path, Picasso
            // shows the placeholder until the icon loads.
            if (!StringUtils.nullOrEmpty(channel.getIconPath())) {
                Picasso.with(mContext)
                        .load(channel.getIconPath())
                        .placeholder(R.drawable.radio_channel_icon_placeholder)
                        .into(((ImageView) mViewHolder.findViewById(R.id.channel_image)));
            } else {
                mViewHolder.findViewById(R.id.channel_image).setVisibility(View.GONE);
            }
        }
        return mViewHolder;
    }

    private void setTrolleyIcon(MediaEntityWithDate channel) {
        // Paid items show the trolley icon; free ones use INVISIBLE, so the icon's space is kept.
        if (!channel.isFree()) {
            mViewHolder.findViewById(R.id.trolley_img).setVisibility(View.VISIBLE);
        } else {
            mViewHolder.findViewById(R.id.trolley_img).setVisibility(View.INVISIBLE);
        }
    }

    public void setStyles(MediaEntityWithDate channel) {
        // Online or DVR programmes get the selected text colour, and all others get the
        // not-selected colour.
        if (channel.isOnline() || channel.isDvr()) {
            ((TextView) mViewHolder.findViewById(R.id.program_name)).setTextColor(mContext.getResources().getColor(R.color.menu_item_selected_text));
        } else {
            ((TextView) mViewHolder.findViewById(R.id.program_name)).setTextColor(mContext.getResources().getColor(R.color.menu_item_not_selected_text));
        }
    }

    public List<T> getChannels() {
        return mChannels;
    }

    public void swapData(List<T> channels) {
        // The list is kept by reference; when the fragment is set it must be non-null, because
        // getSelectionPosition reads its size before notifying.
        this.mChannels = channels;
        if (mTvScheduleFragment != null) {
            int selection = getSelectionPosition();
            mTvScheduleFragment.getChannelsSchedule().setSelection(selection); // scroll to selected row
        }
        Log.w(TAG, " swapData");
        notifyDataSetChanged();
    }

    /**
     * Returns the position to select, based on the first online program in the list
     *
     * @return the position to scroll to, or 0 if no program is online
     */
    private int getSelectionPosition() {
        // Kept at 0 when nothing is online; only the first online item counts. For example, a
        // first online item at index 5 selects 3, and one at index 1 selects 1.
        int selection = 0;
        for (int i = 0; i < mChannels.size(); i++) {
            if (mChannels.get(i).isOnline()) {
                // if the index is greater than or equal to two then
                // we scroll to two rows before the online program
                // else
                // the online program itself is selected
                selection = i >= 2 ? i - 2 : i;
                break;
            }
        }
        return selection;
    }

    /**
     * Direction "1" appends and "-1" prepends; any other value only logs. Both paths add into
     * mChannels, so swapData must have supplied a list that can grow, and channels must be
     * non-null because its size is logged first.
     */
    public void addData(List<T> channels, String direction) {
        Log.w(TAG, "addData direction = " + direction);
        Log.w(TAG, "addData channels size = " + channels.size());
        if ("1".equals(direction)) {
            mChannels.addAll(channels);
            notifyDataSetChanged();
        } else if ("-1".equals(direction)) {

            // For example, first visible position 4 with 10 prepended items gives 14.
            mNewPosition = (mTvScheduleFragment.getChannelsSchedule().getFirstVisiblePosition() + channels.size());

            // The first child's top minus the padding is how far the first visible row sits from
            // the content edge; with no children the offset is 0.
            View v = mTvScheduleFragment.getChannelsSchedule().getChildAt(0);
            mNewPositionY = (v == null) ? 0 : (v.getTop() - mTvScheduleFragment.getChannelsSchedule().getPaddingTop());

            if (mChannels != null) {
                Log.d("TvEndlessScroll", "notifyDataSetChanged, mMediaItems.size " + mChannels.size());
            }
            // Inserting the reversed page at 0 puts the page's last element at position 0.
            List<T> reversed = Lists.reverse(channels);
            Log.d("Scrollbug", "need to move; Position = " + mNewPosition
                    + " mNewPositionY " + mNewPositionY);

            final StickyListHeadersListView channelsSchedule =
                    mTvScheduleFragment.getChannelsSchedule();

            // The listener fires on the next layout after notifyDataSetChanged, when the new rows
            // exist, and removes itself so the restore happens only once.
            channelsSchedule.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The fields are read at layout time, so the values from the latest prepend
                    // are the ones used.
                    channelsSchedule.setSelectionFromTop(mNewPosition, mNewPositionY);
                    channelsSchedule.removeOnLayoutChangeListener(this);
                }
            });
            mChannels.addAll(0, reversed);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // A position one past the end is clamped to the last item before mChannels is indexed.
        position = getCorrectId(position);

        // Recycled headers already carry their holder as the tag, so only new header views are
        // inflated and bound.
        if (convertView != null) {
            mHeaderViewHolder = (HeaderViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Both header layouts must contain schedule_date, which the holder's binding requires.
            if (AppFactory.getFeatureManager().isNewUINeeded()) {
                convertView = inflater.inflate(R.layout.new_item_of_tvprograms_schedule_date_no_padding, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_of_tvchannels_schedule_date_no_padding, parent, false);
            }
            mHeaderViewHolder = new HeaderViewHolder(convertView);
            convertView.setTag(mHeaderViewHolder);
        }

        if (mContext == null) {
            mContext = convertView.getContext();
        }
        // Moves the header vertically by schedule_header_offset, truncated to whole pixels.
        convertView.offsetTopAndBottom(((int) mContext.getResources().getDimension(R.dimen.schedule_header_offset)));
        try {
            String date = getDateFromChannel(mChannels.get(position));
            mHeaderViewHolder.getScheduleDate().setText(date);
            mHeaderViewHolder.getScheduleDate().setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            // INVISIBLE hides an unparseable date but keeps the header's height.
            mHeaderViewHolder.getScheduleDate().setVisibility(View.INVISIBLE);
            Log.e(TAG, "Can't parse channel date", e);
        }

        return convertView;
    }

    public boolean isHeaderBorderWithoutPadding() {
        return headerBorderWithoutPadding;
    }

    /**
     * For the 5th of a month the old UI uses day "05" and the new UI uses "5"; the month is "03"
     * for March in both. The new UI label also gets the relative-day prefix and weekday, with its
     * first letter capitalised.
     */
    private String getDateFromChannel(MediaEntityWithDate channelVideoItemEntity) throws ParseException {

        String currentDay;
        Date currentDate = channelVideoItemEntity.getStartDate();
        String currentMonth = (String) DateFormat.format("MM", currentDate);
        if (AppFactory.getFeatureManager().isNewUINeeded()) {
            currentDay = (String) DateFormat.format("d", currentDate);
        } else {
            currentDay = (String) DateFormat.format("dd", currentDate);
        }
        return !AppFactory.getFeatureManager().isNewUINeeded() ?
                convertDate(currentDay, currentMonth) : StringUtils.capitalizeFirst(convertDate(currentDay, currentMonth, currentDate));
    }

    private String convertDate(String currentDay, String currentMonth) {
        // DateUtils turns the two-digit month string into a name using mContext.
        return currentDay + " " + DateUtils.monthIntToString(mContext, currentMonth);
    }

    private String convertDate(String currentDay, String currentMonth, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK); // in format SUNDAY(or any other day) (1) - SATURDAY (7)
        // The ", " separator is added only when DateUtils returns a relation, so other days start
        // directly with the day number.
        String dayRelation = DateUtils.dayRelatedToCurrent(mContext, date, new Date());
        dayRelation += (!StringUtils.nullOrEmpty(dayRelation) ? ", " : "");
        String dayOfWeekName = DateUtils.dayOfWeekToString(mContext, dayOfWeek);
        return dayRelation + convertDate(currentDay, currentMonth) + ", " + dayOfWeekName;
    }

    @Override
    public long getHeaderId(int position) {
        // Items that start on the same calendar day share this id and so fall under one header.
        return getChannelDateId(position);
    }

    private long getChannelDateId(int position) {
        long dateId;
        try {
            position = getCorrectId(position);
            MediaEntityWithDate channelVideoItemEntity = mChannels.get(position);
            Date currentDate = channelVideoItemEntity.getStartDate();
            String year = (String) DateFormat.format("yyyy", currentDate);
            String currentMonth = (String) DateFormat.format("MM", currentDate);
            String currentDay = (String) DateFormat.format("dd", currentDate);
            // Year, month and day are joined as eight digits, which fits in an int and orders the
            // headers by date.
            dateId = Integer.parseInt(year + currentMonth + currentDay);
        } catch (ParseException e) {
            Log.e(TAG, "Can't parse start date ", e);
            // All items with unparseable dates share header id 0.
            dateId = 0;
        }
        return dateId;
    }

    // positions past the end of the list are shifted back by one
    private int getCorrectId(int position) {
        // For example, with 10 items position 10 maps to 9 while 9 stays 9; only one step back is
        // applied.
        return position >= mChannels.size() ? position - 1 : position;
    }

    public void setOnlineMark(MediaEntityWithDate channel) {
        // An item that is both online and DVR gets the green mark, because online is checked
        // first.
        if (channel.isOnline()) {
            mViewHolder.findViewById(R.id.online_mark).setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(R.drawable.green_mark)
                    .into(((ImageView) mViewHolder.findViewById(R.id.online_mark)));
        } else if (channel.isDvr()) {
            mViewHolder.findViewById(R.id.online_mark).setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(R.drawable.red_mark)
                    .into(((ImageView) mViewHolder.findViewById(R.id.online_mark)));
        } else {
            // INVISIBLE keeps the mark's space, so the row's alignment does not change.
            mViewHolder.findViewById(R.id.online_mark).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stored as the header view's tag, so recycled headers skip the view lookup.
     */
    protected static class HeaderViewHolder {

        @InjectView(R.id.schedule_date)
        protected TextView mScheduleDate;

        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public TextView getScheduleDate() {
            return mScheduleDate;
        }
    }

    /**
     * An override must supply a layout with program_name, channel_time, online_mark and
     * trolley_img, and with channel_title or channel_image depending on the UI mode.
     */
    public int getLayout() {
        return R.layout.item_of_tvchannels_schedule_phone;
    }
}
