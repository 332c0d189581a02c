/*
 * Lists football teams with name, logo and a favorite marker, and filters them by title.
 * mFootballMenus is the full source for filtering, and mFilteredMenus is what the rows show; both
 * start as the same list. performFiltering builds a new list of case-insensitive title matches
 * from the full list. publishResults swaps that list in and refreshes. Favorites are team ids,
 * matched against each row's params id.
 */
package ua.solletec.olltv.ui.phone.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;

public class FootballTeamsAdapter extends BaseAdapter implements Filterable, IAdapterForFloatingButtons {

    List<FootballMenu> mFootballMenus;
    List<FootballMenu> mFilteredMenus;

    /**
     * The constructor stores the caller's set reference, while setFootballFavouritesTeams copies
     * into a new set.
     */
    private Set<String> mFootballFavouritesTeams = new HashSet<>();

    public FootballTeamsAdapter(List<FootballMenu> footballMenus, Set<String> footballFavouritesTeams) {
        mFootballMenus = footballMenus;
        mFilteredMenus = footballMenus;
        mFootballFavouritesTeams = footballFavouritesTeams;
    }

    @Override
    public int getCount() {
        return mFilteredMenus == null ? 0: mFilteredMenus.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilteredMenus == null ? null : mFilteredMenus.get(position);
    }

    public void setFootballFavouritesTeams(Set<String> footballFavouritesTeams) {
        // Copying means later changes to the caller's set do not reach the rows. No refresh is
        // triggered here, so rows pick up the new set when next bound.
        mFootballFavouritesTeams = new HashSet<>();
        mFootballFavouritesTeams.addAll(footballFavouritesTeams);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so after filtering the same id can belong to a different
        // team.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_football_teams, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.team_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.logo);
            holder.favIcon = convertView.findViewById(R.id.match_is_favourite);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(mFilteredMenus.get(position).getTitle());
        // Each bind starts a new Picasso load, fitted and centered inside the icon view.
        Picasso.with(parent.getContext())
                .load(((FootballMenu) getItem(position)).getLogo())
                .fit()
                .centerInside()
                .into(holder.icon);
        String id = mFilteredMenus.get(position).getParams().getId();
        // Both branches set visibility, because a recycled row would otherwise keep the previous
        // team's marker.
        if (mFootballFavouritesTeams.contains(id)) {
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView text;
        View favIcon;
    }

    public List<FootballMenu> getFilteredMenus() {
        return mFilteredMenus;
    }

    @Override
    public Filter getFilter() {
        Filter result = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Filter delivers publishResults on the UI thread, so replacing the list and
                    // notifying happen where the list view reads them.
                    mFilteredMenus = (List<FootballMenu>) results.values;
                    notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<FootballMenu> filteredFootballMenus = new ArrayList<>();

                // Matching is a lowercase substring test. For example, "DYN" matches a title
                // "Dynamo", and an empty constraint matches every team. The loop always scans the
                // full list, so a shorter query widens the results again.
                String constraintInLowerCase = constraint.toString().toLowerCase();

                for (FootballMenu footballMenu : mFootballMenus) {
                    if (footballMenu.getTitle().toLowerCase().contains(constraintInLowerCase)) {
                        filteredFootballMenus.add(footballMenu);
                    }
                }
                results.count = filteredFootballMenus.size();
                results.values = filteredFootballMenus;
                Log.d("VALUES", results.values.toString());
                return results;
            }
        };
        return result;
    }
}
