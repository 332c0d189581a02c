/*
 * Shows the parentally protected TV channels as numbered rows, each with a logo, a favourite mark
 * and the names of the first two upcoming shows. The second show also gets its start time. Binding
 * runs the base bind and then three loaders in turn, and each loader reads the shared mItems list
 * by position and casts the entry to ChannelVideoItemEntity. Clicking a row asks the parental
 * protect manager to remove protection from that item. When that succeeds, the callback prunes
 * every item that is no longer protected from the list and notifies the RecyclerView of each
 * removal.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.NextShowEntity;
import ua.solletec.olltv.event.ParentalEvent;
import ua.solletec.olltv.manager.parental.listener.ChangeParentalProtectCallback;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.utils.DateUtils;

public class ParentalTvChannelsAdapter extends ParentalSettingsAdapter {

    /**
     * Static, so one parser and one formatter are shared by every instance; the parser reads a
     * show's start time string and the formatter turns it into hours and minutes.
     */
    protected static final SimpleDateFormat SOURCE_DATE_FORMAT = new SimpleDateFormat("yy-mm-dd kk:mm:ss", Locale.US);
    protected static final SimpleDateFormat OUT_DATE_FORMAT = new SimpleDateFormat("kk:mm", Locale.US);

    private static final String TAG = ParentalTvChannelsAdapter.class.getSimpleName();

    /**
     * The password and items go to the base adapter, whose mItems list every bind step and the
     * click callback read and change.
     */
    public ParentalTvChannelsAdapter(String passowrd, MediaEntity ... items) {
        super(passowrd, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_of_parental_tv_channels, parent, false);
        return new ChannelHolder(v, parent.getContext());
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first so the inherited holder state is set before the channel fields
        // are filled.
        super.onBindViewHolder(holder, position);
        ChannelHolder channelHolder = (ChannelHolder) holder;
        loadLogo(channelHolder, position);
        loadTextFields(channelHolder, position);
        loadFavMark(channelHolder, position);
    }

    /**
     * Both branches set the visibility because holders are recycled, and a reused holder would
     * otherwise keep the previous channel's mark.
     */
    private void loadFavMark(ChannelHolder channelHolder, int position) {
        if (mItems.get(position).isFavourite()) {
            channelHolder.mFavIcon.setVisibility(View.VISIBLE);
        } else {
            channelHolder.mFavIcon.setVisibility(View.GONE);
        }
    }

    public ChannelVideoItemEntity getItem(int position) {
        return (ChannelVideoItemEntity) mItems.get(position);
    }

    /**
     * Fills the row number and the two text lines. The row number is the position plus one,
     * padded, so position 4 shows "005". With one or no upcoming shows, the missing lines show the
     * no_tv string and the time shows "00:00".
     */
    private void loadTextFields(ChannelHolder viewHolder, int position) {
        ChannelVideoItemEntity currentChannel = (ChannelVideoItemEntity) mItems.get(position);
        Log.i(TAG, currentChannel.toString());
        viewHolder.mNumberOfElement.setText(formatNumber(position + 1));
        List<NextShowEntity> nextShows = currentChannel.getNextShows();
        if (nextShows.size() > 0) {
            viewHolder.mFirstTextLine.setText(nextShows.get(0).getName());

        } else {
            viewHolder.mFirstTextLine.setText(R.string.no_tv);
        }

        if (nextShows.size() > 1) {
            viewHolder.mSecondTextLine.setText(nextShows.get(1).getName());
            try {
                int mGMTOffset = DateUtils.getGsmOfset();
                // The DateUtils offset is added to the parsed epoch milliseconds before
                // formatting, so the shown time is the parsed time shifted by that offset.
                long time = SOURCE_DATE_FORMAT.parse(nextShows.get(1).getStartTime()).getTime() + mGMTOffset;
                Date rightGsmDate = new Date(time);
                String formattedTime = OUT_DATE_FORMAT.format(rightGsmDate);
                viewHolder.mNextTime.setText(formattedTime);
            } catch (ParseException e) {
                Log.e(TAG, "Can't parse date from json.", e);
                // A start time that cannot be parsed still leaves the row with a placeholder time
                // instead of the recycled holder's old text.
                viewHolder.mNextTime.setText("00:00");
            }
        } else {
            viewHolder.mSecondTextLine.setText(R.string.no_tv);
            viewHolder.mNextTime.setText("00:00");
        }
    }

    /**
     * Pads to three digits: 7 becomes "007", 42 becomes "042", and 123 or more is returned
     * unchanged.
     */
    protected String formatNumber(int number) {
        if (number < 10) {
            return "00" + Integer.toString(number);
        } else if (number < 100) {
            return "0" + Integer.toString(number);
        }
        return Integer.toString(number);
    }

    /**
     * Picasso shows the placeholder until the channel icon has loaded into the holder's image
     * view.
     */
    private void loadLogo(ChannelHolder channelHolder, int position) {
        Picasso.with(channelHolder.context)
                .load(((ChannelVideoItemEntity) mItems.get(position)).getIconPath())
                .placeholder(R.drawable.radio_channel_icon_placeholder)
                .into(channelHolder.mChannelIcon);
    }

    public class ChannelHolder extends ParentalSettingsAdapter.ParentalItemHolder { ;
        @InjectView(R.id.number_of_chanel)
        TextView mNumberOfElement;
        @InjectView(R.id.chanel_image)
        ImageView mChannelIcon;
        @InjectView(R.id.fav_img)
        ImageView mFavIcon;
        @InjectView(R.id.first_text_line)
        TextView mFirstTextLine;
        @InjectView(R.id.second_text_line)
        TextView mSecondTextLine;
        @InjectView(R.id.now_shows_time)
        TextView mNowTime;
        @InjectView(R.id.next_shows_time)
        TextView mNextTime;


        public ChannelHolder(View view, Context context) {
            super(view, context);
        }

        /**
         * Removes protection from this holder's item, passing the password as a string.
         */
        @Override
        public void onClick(View v ) {
            mParentalProtectManager.removeItemParentalProtect(mItem, String.valueOf(mPassword), context,
                    new ChangeParentalProtectCallback() {
                        @Override
                        public void onProtectChanged() {
                            // drop the items that are no longer protected
                            for (int i = mItems.size() - 1; i >= 0; i--) {
                                if (!mItems.get(i).isUnderParentalProtect()) {
                                    mItems.remove(i);
                                    notifyItemRemoved(i);

                                }
                            }
                            // The condition holds only when exactly one item is left after
                            // pruning, and only then is a ParentalEvent posted on the bus.
                            if (mItems.size() - 1 == 0){
                                BusProvider.getInstance().post(new ParentalEvent());
                            }

                        }
                    });
        }
    }
}
