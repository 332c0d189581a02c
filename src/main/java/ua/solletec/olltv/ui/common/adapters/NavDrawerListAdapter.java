/*
 * Supplies the side menu's list rows from a caller's list of NavDrawerItem. getView reuses or
 * inflates a row, fills its icon and title, then reads the checked state from the parent list at
 * bind time. The adapter keeps no selection of its own, so a highlight changes only when the rows
 * are bound again.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.model.NavDrawerItem;

/**
 * The rows of the side menu: each item's icon and title. The row the list has checked (the
 * screen that is open) is highlighted; the screens call notifyDataSetChanged after checking a
 * row so the highlight moves.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    /**
     * Translucent white in ARGB (alpha 0x33 of 0xFF, about 20% opacity) that marks the checked
     * row.
     */
    private static final int CHECKED_ROW_COLOR = 0x33FFFFFF;

    private final Context mContext;
    /**
     * Kept by reference, not copied, so the caller's later edits show up after
     * notifyDataSetChanged.
     */
    private final List<NavDrawerItem> mNavDrawerItems;

    public NavDrawerListAdapter(Context context, List<NavDrawerItem> navDrawerItems) {
        mContext = context;
        mNavDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return mNavDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mNavDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place, not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled one to reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nav_drawer, parent, false);
        }
        NavDrawerItem item = mNavDrawerItems.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.nav_drawer_icon);
        TextView title = (TextView) convertView.findViewById(R.id.nav_drawer_title);
        // An icon id of 0 or less means no icon; INVISIBLE rather than GONE keeps the icon's space
        // in the row.
        if (item.getIcon() > 0) {
            icon.setImageResource(item.getIcon());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
        title.setText(item.getTitle());

        // A parent that is not an AbsListView counts as unchecked. Setting the background in both
        // cases clears a highlight left on a recycled row.
        boolean isChecked = parent instanceof AbsListView && ((AbsListView) parent).isItemChecked(position);
        convertView.setBackgroundColor(isChecked ? CHECKED_ROW_COLOR : Color.TRANSPARENT);
        return convertView;
    }
}
