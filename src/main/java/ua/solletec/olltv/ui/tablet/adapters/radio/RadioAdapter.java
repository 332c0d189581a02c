/*
 * Reuses the channel adapter's row binding for the radio list, filling number, title and first
 * upcoming show, and picking a tablet or phone layout. It keeps the playing channel id, a playing
 * flag and a map from channel id to the holder of the row now showing it, so updateRadioButton can
 * show the playing indicator on that channel's row and hide it on the previously playing one.
 */
package ua.solletec.olltv.ui.tablet.adapters.radio;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.NextShowEntity;
import ua.solletec.olltv.ui.common.adapters.ChannelAdapter;

public class RadioAdapter extends ChannelAdapter {

    private static final String TAG = RadioAdapter.class.getSimpleName();
    private boolean mIsRadioPlaying;
    /**
     * Channel id last marked as playing, or -1 before any, used to hide its indicator once another
     * channel takes over.
     */
    private int mPrevPlayingElement = -1;
    /**
     * Each holder appears at most once, because getView drops its old entry before remapping it.
     */
    private SparseArray<ViewHolder> mHolders = new SparseArray<ViewHolder>();
    private int mPlayingId = -1;

    public RadioAdapter(int colorBg, int colorOtherBg) {
        super(colorBg, colorOtherBg);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = super.getView(position, convertView, parent);
        if (itemView != null){
            ViewHolder holder = (ViewHolder) itemView.getTag();
            // A recycled row's holder is still registered under its previous channel id; removing
            // that entry keeps updateRadioButton off a row now showing another channel.
            int oldIndex = mHolders.indexOfValue(holder);
            if (oldIndex >= 0) {
                mHolders.removeAt(oldIndex);
            }
            mHolders.put((int) getItemId(position), holder);
            updateRadioButton((int)getItemId(position));
            convertView = itemView;
        }
        return convertView;
    }

    @Override
    protected void setViewTextFields(ViewHolder viewHolder, View convertView, ViewGroup parent, int position) {
        ChannelVideoItemEntity currentItem = mChannels.get(position);
        Log.i(TAG, currentItem.toString());
        updateIcons(viewHolder, currentItem, position);
        // The number shown is the shared channel map's value for this channel plus one, so a value
        // of 4 displays as 5.
        viewHolder.getNumberOfElement().setText(formatNumber(OllTvApplication.channelsMap.get(currentItem.getChannelNumber()) + 1));
        viewHolder.getNumberOfElement().setTextColor(convertView.getResources().getColorStateList(R.color.content_secondary_color));
        List<NextShowEntity> list = currentItem.getNextShows();
        viewHolder.getFirstTextLine().setText(currentItem.getTitle());
        if (list.size() > 0) {
            viewHolder.getSecondTextLine().setText(list.get(0).getName());
            viewHolder.getSecondTextLine().setTextColor(parent.getResources().getColorStateList(R.color.content_secondary_color));
            viewHolder.getSecondTextLine().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getSecondTextLine().setVisibility(View.GONE);
        }
        // The holder's time views can be null, so each is checked before being hidden.
        if (viewHolder.getNowTime() != null) {
            viewHolder.getNowTime().setVisibility(View.GONE);
        }
        if (viewHolder.getNextTime() != null) {
            viewHolder.getNextTime().setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayout(ViewGroup parent) {
        return parent.getResources().getBoolean(R.bool.isTablet) ? R.layout.item_of_radio_list : R.layout.item_of__phone_radio_list;
    }


    public int getPlayingId() {
        return mPlayingId;
    }

    public void setPlayingId(int id) {
        Log.i(TAG, "setPlayingId " + id);
        mPlayingId = id;
    }

    public void updateRadioButton(int currentId) {
        Log.i(TAG, "Current id " + currentId + " playingElement " + mPlayingId);
        if (mHolders.get(currentId) != null){
            // The playing row shows its indicator only while playback is on; the previous row is
            // hidden if it is another channel or playback stopped, so switching from id 7 to 9
            // hides 7's indicator.
            if (currentId == mPlayingId) {
                if (mIsRadioPlaying) {
                    mHolders.get(currentId).getRadioListButton().setVisibility(View.VISIBLE);
                }

                if (mPrevPlayingElement != -1) {
                    if (mHolders.get(mPrevPlayingElement) != null && (!mIsRadioPlaying || mPrevPlayingElement != mPlayingId)) {
                        mHolders.get(mPrevPlayingElement).getRadioListButton().setVisibility(View.INVISIBLE);
                    }
                }
                mPrevPlayingElement = mPlayingId;
            } else {
                mHolders.get(currentId).getRadioListButton().setVisibility(View.INVISIBLE);
            }
        }

    }

    public boolean isRadioPlaying() {
        return mIsRadioPlaying;
    }

    public void setIsRadioPlaying(boolean playing) {
        mIsRadioPlaying = playing;
    }

}
