/*
 * Feeds a list of channel icon locations to an AdapterView through a classic BaseAdapter and loads
 * each one into its row with Picasso. When a convert view is passed, getView reuses the ViewHolder
 * stored as that row's tag. Otherwise it inflates a new row and tags it with a fresh holder, so
 * later calls can skip the view lookup.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ua.solletec.olltv.R;

public class TariffsAllChannelsAdapter extends BaseAdapter{

    /**
     * Icon locations passed to Picasso as strings; the list size is the row count.
     */
    private ArrayList<String> mIconsList;

    public TariffsAllChannelsAdapter(ArrayList<String> mIconsList) {
        this.mIconsList = mIconsList;
    }

    @Override
    public int getCount() {
        return mIconsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mIconsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView!=null) {
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tariffs_all_channels_item, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        // Sets the icon's minimum height to a quarter of the parent's measured height; for
        // example, an 800 px parent gives 200 px. Before the parent has been measured, this value
        // is 0.
        mViewHolder.mChannelIcon.setMinimumHeight(parent.getMeasuredHeight() / 4);
        Picasso.with(parent.getContext()).load(mIconsList.get(position)).into(mViewHolder.mChannelIcon);
        return convertView;
    }

    protected static class ViewHolder {

        @InjectView(R.id.tariffs_channel_item) ImageView mChannelIcon;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public ViewHolder(){ }

        public ImageView getImage(){
            return mChannelIcon;
        }

    }
}
