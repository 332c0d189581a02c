package ua.solletec.olltv.ui.tablet.adapters.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.List;

import ua.solletec.olltv.entities.model.SettingsMenuItems;

/**
 * The menus of the tablet settings (categories, profile, system, parental control, help): the
 * entries by title, the row the list has checked (the section shown beside it) highlighted.
 */
public class MenuSettingsListAdapter extends SettingsListAdapter {

    private static final int CHECKED_ROW_COLOR = 0x33FFFFFF;

    public MenuSettingsListAdapter(Context context, List<SettingsMenuItems> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        boolean isChecked = parent instanceof AbsListView && ((AbsListView) parent).isItemChecked(position);
        view.setBackgroundColor(isChecked ? CHECKED_ROW_COLOR : Color.TRANSPARENT);
        return view;
    }
}
