/*
 * Backs the subscriber profile settings list with ProfileSettingsMenuItems rows, each showing two
 * text views. getView inflates item_of_profile when no recycled row is given and fills both texts.
 * It then marks the row at currentElement as chosen, after resetStyle. Both style overrides set a
 * border background on top of the superclass styling. The selected colour is the slide menu chosen
 * colour; the not-selected colour is the no-selected colour.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.model.ProfileSettingsMenuItems;
import ua.solletec.olltv.ui.common.adapters.SelectableListAdapter;

public class SubscriberProfileSettingsListAdapter extends SelectableListAdapter {
    private ArrayList<ProfileSettingsMenuItems> settingsMenuItems;
    private Context context;
    private int selectedTextColor;
    private int notSelectedTextColor;

    public SubscriberProfileSettingsListAdapter(Context context, ArrayList<ProfileSettingsMenuItems> settingsMenuItems) {
        this.context = context;
        this.settingsMenuItems = settingsMenuItems;
        mSelectedColor = R.color.slide_menu_chosen;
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
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout_ attributes on the item's root are not
            // applied.
            convertView = mInflater.inflate(R.layout.item_of_profile, null);
        }
        TextView rightTxtTitle = (TextView) convertView.findViewById(R.id.txt);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);

        // The title view gets getTxt and the txt view gets getTitle, so the two values cross over
        // between views.
        txtTitle.setText(settingsMenuItems.get(position).getTxt());
        rightTxtTitle.setText(settingsMenuItems.get(position).getTitle());

        // Styling runs after the texts are set, so the chosen look applies to a fully filled row.
        if (position == currentElement) {
            resetStyle();
            setChosenStyle(convertView);
        }
        return convertView;
    }

    @Override
    public void setNotChosenStyle(View view) {
        super.setNotChosenStyle(view);
        // Rows that are not chosen keep the right border background.
        view.setBackgroundResource(R.drawable.border_right);
    }

    @Override
    public void setChosenStyle(View view) {
        super.setChosenStyle(view);
        view.setBackgroundResource(R.drawable.border_right);
        // This second call replaces the first, so the chosen row ends with the left border
        // background.
        view.setBackgroundResource(R.drawable.menu_left_border);
    }
}
