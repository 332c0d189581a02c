package ua.solletec.olltv.ui.tablet.adapters.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.model.SettingsMenuItems;

/**
 * A list of settings entries shown by their titles. getView also works without a parent, as the
 * settings screens call it to hand a row to their click listener.
 */
public class SettingsListAdapter extends BaseAdapter {

    protected final Context mContext;
    protected final List<SettingsMenuItems> mItems;

    public SettingsListAdapter(Context context, List<SettingsMenuItems> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_of_settings_list, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(mItems.get(position).getTitle());
        return convertView;
    }
}
