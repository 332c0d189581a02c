/*
 * Lists language names as single text rows in a SelectableListAdapter. getView reuses or inflates
 * a row, sets its text, and restyles the row at currentElement by calling resetStyle and then
 * setChosenStyle. The selected and not-selected colour fields are both set to the same resource.
 * Both style overrides read the isTablet flag through the context field that getView records.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.adapters.SelectableListAdapter;

public class LanguagesListAdapter extends SelectableListAdapter {
    private ArrayList<String> settingsMenuItems;
    private Context context;

    public LanguagesListAdapter(ArrayList<String> settingsMenuItems) {
        this.settingsMenuItems = settingsMenuItems;
        // The same colour resource is used for both states, so any visible difference comes from
        // the background set in setChosenStyle.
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

        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_settings_languages, parent, false);

        // Only the row at currentElement is styled here. resetStyle from the superclass runs
        // first, then this row gets the chosen look.
        if (position == currentElement) {
            resetStyle();
            setChosenStyle(convertView);
        }
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        txtTitle.setText(settingsMenuItems.get(position));
        // Recorded on every getView call and read by both style overrides to check the isTablet
        // flag.
        context = convertView.getContext();

        return convertView;
    }

    @Override
    public void setNotChosenStyle(View view) {
        super.setNotChosenStyle(view);
        if (context.getResources().getBoolean(R.bool.isTablet))
        {
        }
    }

    @Override
    public void setChosenStyle(View view) {
        super.setChosenStyle(view);
        // The chosen row gets the menu item background only on tablets.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            view.setBackgroundResource(R.drawable.menu_item_background);
        }
    }
}
