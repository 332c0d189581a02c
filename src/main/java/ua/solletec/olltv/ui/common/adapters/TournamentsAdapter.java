/*
 * Lists FootballMenu items. ArrayAdapter inflates or reuses the item layout, then getView sets the
 * title and loads the item's tournament image into the poster with Picasso.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.FootballMenu;

public class TournamentsAdapter extends ArrayAdapter<FootballMenu> {

    public TournamentsAdapter(Context context) {
        // ArrayAdapter first writes each item's toString into the title view; getView then
        // overwrites it with getTitle.
        super(context, R.layout.item_of_tournament_list, R.id.title);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        final FootballMenu item = getItem(position);

        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(item.getTitle());

        ImageView poster = (ImageView) v.findViewById(R.id.poster);

        // The placeholder drawable is shown in the poster until Picasso delivers the image.
        Picasso.with(getContext())
               .load(item.getTournamentPlayerImage())
               .placeholder(R.drawable.football_tournament_placeholder)
               .into(poster);

        return v;
    }
}
