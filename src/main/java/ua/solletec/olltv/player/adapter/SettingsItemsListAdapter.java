package ua.solletec.olltv.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.player.SettingItem;
import ua.solletec.olltv.player.model.SettingsModel;

/**
 * The settings categories of the model (quality, sound, subtitles), each by its title, with the
 * selection mark on the one whose options are shown (the model's current position). The rows are
 * those of SettingsOptionsAdapter.
 */
public class SettingsItemsListAdapter extends ArrayAdapter<SettingItem> {

    private final SettingsModel mModel;

    public SettingsItemsListAdapter(Context context, SettingsModel model) {
        super(context, R.layout.item_of_tv_stream_settings_items,
                R.id.current_setting_item_text, model.getSettingsItemsList());
        mModel = model;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the mark is set both ways on every call.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.current_setting_item_text)).setText(getItem(position).getTitle());
        view.findViewById(R.id.current_selection).setVisibility(
                position == mModel.getCurrentPosition() ? View.VISIBLE : View.GONE);
        return view;
    }
}
