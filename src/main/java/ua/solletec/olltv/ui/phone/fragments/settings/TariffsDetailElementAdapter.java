/*
 * Binds a list of TariffsDetailElement items to list rows of an icon and a title. getView inflates
 * a row only when no recycled view is offered, keeps the row's two views in a ViewHolder stored as
 * the view's tag, and fills them from the element at that position.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ua.solletec.olltv.R;

/**
 * The features of a tariff on the phone's tariff card: an icon and a line of text each.
 */
public class TariffsDetailElementAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * This is the caller's list itself, not a copy, so changes to it show once the adapter is
     * notified.
     */
    private final List<TariffsDetailElement> mElements;

    public TariffsDetailElementAdapter(Context context, List<TariffsDetailElement> elements) {
        mInflater = LayoutInflater.from(context);
        mElements = elements;
    }

    @Override
    public int getCount() {
        return mElements.size();
    }

    @Override
    public Object getItem(int position) {
        return mElements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with its element if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_tariff_detail_element, parent, false);
            holder = new ViewHolder();
            holder.mIcon = (ImageView) convertView.findViewById(R.id.tariff_detail_icon);
            holder.mTitle = (TextView) convertView.findViewById(R.id.tariff_detail_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are set on every bind, so a recycled row never keeps the previous element's
        // icon or text.
        TariffsDetailElement element = mElements.get(position);
        holder.mIcon.setImageResource(element.getImageView());
        holder.mTitle.setText(element.getTitle());
        return convertView;
    }

    private static class ViewHolder {
        ImageView mIcon;
        TextView mTitle;
    }
}
