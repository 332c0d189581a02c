/*
 * Lists tariffs with their name and a channel count line, using a classic BaseAdapter over map
 * entries whose values are TariffsPhoneEntity objects. getView reloads the three plural word forms
 * from resources on each call before building the count text. setTariffChannelsCount and
 * setCountTextValue therefore depend on getView having run first. A tariff with no channels shows
 * the VOD content string instead of a count.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.settings.tarrifs.TariffsPhoneChannelsEntity;
import ua.solletec.olltv.entities.settings.tarrifs.TariffsPhoneEntity;

public class TariffsListAdapter extends BaseAdapter {

    /**
     * Entries in display order: position i in the list is row i, and only the value of each entry
     * is shown.
     */
    private ArrayList<Map.Entry<String, TariffsPhoneEntity>> mRootEntry;
    private String oneChannel;
    private String twoChannels;
    private String moreChannels;

    public TariffsListAdapter(ArrayList<Map.Entry<String, TariffsPhoneEntity>> mRootEntry) {
        this.mRootEntry = mRootEntry;
    }

    @Override
    public int getCount() {
        return mRootEntry.size();
    }

    @Override
    public Object getItem(int position) {
        return mRootEntry.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_tariffs_list, parent, false);
        }
        TextView mTariffsName = ((TextView) convertView.findViewById(R.id.tariffs_name));
        TextView mChannelsCount = ((TextView) convertView.findViewById(R.id.channel_count));

        TariffsPhoneEntity mCurrentItem = mRootEntry.get(position).getValue();

        // The word forms are kept in fields so setCountTextValue can read them without a Context.
        oneChannel = convertView.getContext().getResources().getString(R.string.tariff_one_channel);
        twoChannels = convertView.getContext().getResources().getString(R.string.tariff_two_channels);
        moreChannels = convertView.getContext().getResources().getString(R.string.tariff_more_channels);

        mTariffsName.setText(mCurrentItem.getName());
        if (mCurrentItem.getChannelsEntity().getAllChannels().size()==0){

            mChannelsCount.setText(convertView.getContext().getResources().getString(R.string.tariff_vod_content));
        } else {
            mChannelsCount.setText(setTariffChannelsCount(mCurrentItem));
        }
        return convertView;
    }

    private String setTariffChannelsCount(TariffsPhoneEntity mCurrentItem) {
        TariffsPhoneChannelsEntity item = mCurrentItem.getChannelsEntity();
        int count = item.getAllChannels().size();
        // Builds text such as 21 followed by the singular form, then appends the HD count in
        // parentheses when any HD channels exist. For example, 45 channels with 12 HD gives 45,
        // the many-form word, then ( 12 HD).
        String channelText = count + setCountTextValue(count);
        if (item.getHDChannels().size()!=0){

            channelText = channelText + " ( " + item.getHDChannels().size() + " HD)";
        }

        return channelText;
    }

    // picks the plural form of the word "channel" for the given count
    private String setCountTextValue(int count) {
        String text;
        // Worked cases: 11 to 19 get the many form through this check, as does 112, whose last two
        // digits are 12. 21 ends in 1 and takes the one form, 23 takes the two form, and 0 and 25
        // take the many form.
        int lastTwoDigits = count % 100;
        if(lastTwoDigits>10 && lastTwoDigits<20){
            text = " " + moreChannels;

        } else {
            switch (count % 10) {
                case 1:
                    text = " " + oneChannel;
                    break;
                case 2:
                    text = " " + twoChannels;
                    break;
                case 3:
                    text = " " + twoChannels;
                    break;
                case 4:
                    text = " " + twoChannels;
                    break;
                default:
                    text = " " + moreChannels;
                    break;
            }
        }
        return text;
    }
}
