/*
 * Lists language names as plain rows for a selectable list, inflating or reusing each row view,
 * setting its text and hiding the separator on the last row. Selection state comes from the
 * SelectableListAdapter base: the row at currentElement gets resetStyle and then setChosenStyle,
 * whose tablet branch also sets a background drawable.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.adapters.SelectableListAdapter;

public class LanguagePhoneAdapter extends SelectableListAdapter {

    private List<String> settingsMenuItems;
    private Context context;

    public LanguagePhoneAdapter(List<String> settingsMenuItems) {
        this.settingsMenuItems = settingsMenuItems;
        // Selected and unselected rows get the same color resource.
        mSelectedColor = R.color.no_selected_color;
        mNotSelectedColor = R.color.no_selected_color;
    }

    @Override
    public int getCount() {
        return settingsMenuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return settingsMenuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_of_settings_languages_phone, parent, false);
        }
        // the style methods below need the context
        context = convertView.getContext();
        // Only the chosen position is restyled here; this method leaves other rows, recycled ones
        // included, with the style they already have.
        if (position == currentElement) {
            resetStyle();
            setChosenStyle(convertView);
        }
        TextView txtTitle = (TextView) convertView.findViewById(R.id.tvLanguageName);
        LinearLayout llSeparator = (LinearLayout) convertView.findViewById(R.id.llSeparator);
        if (position == getCount() - 1) {
            llSeparator.setVisibility(View.GONE);
        } else {
            llSeparator.setVisibility(View.VISIBLE);
        }

        txtTitle.setText(settingsMenuItems.get(position));
        return convertView;
    }

    @Override
    public void setNotChosenStyle(View view) {
        super.setNotChosenStyle(view);
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
        }
    }

    @Override
    public void setChosenStyle(View view) {
        super.setChosenStyle(view);
        // isTablet is a boolean resource, so the extra background applies only where that resource
        // is true.
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            view.setBackgroundResource(R.drawable.menu_item_background);
        }
    }
}
