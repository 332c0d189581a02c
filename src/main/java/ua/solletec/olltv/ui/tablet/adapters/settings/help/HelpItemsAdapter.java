/*
 * Fills a help list row. The base ArrayAdapter inflates or recycles the row layout, and then the
 * item's title and the text of its first child are written into the row's two text views.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings.help;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.settings.HelpEntity;

public class HelpItemsAdapter extends ArrayAdapter<HelpEntity> {

    public HelpItemsAdapter(Context context) {
        super(context, R.layout.item_of_help_list, R.id.help_item_title);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HelpEntity helpEntity = getItem(position);
        // The base call puts the item's toString() into help_item_title; the title set below
        // replaces it only when getTitle() is not null.
        View view = super.getView(position, convertView, parent);

        TextView itemTitle = (TextView) view.findViewById(R.id.help_item_title);
        TextView itemText = (TextView) view.findViewById(R.id.help_item_text);

        // Each view is written only when both the view and its value exist, so otherwise a
        // recycled row keeps the text it showed before.
        if (helpEntity != null) {
            if (helpEntity.getChild(0) != null && helpEntity.getChild(0).getText() != null
                    && itemText != null) {
                itemText.setText(helpEntity.getChild(0).getText());
            }

            if (itemTitle != null && helpEntity.getTitle() != null) {
                itemTitle.setText(helpEntity.getTitle());
            }
        }

        return view;
    }
}
