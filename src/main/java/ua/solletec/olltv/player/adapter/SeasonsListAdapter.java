package ua.solletec.olltv.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.series.Season;
import ua.solletec.olltv.entities.series.SeriesInfo;

/**
 * The seasons of a series, in the rows the episodes list uses: the season title, the watched mark
 * when every episode of it is watched, and the "now" mark on the season whose episodes are listed
 * (the series info's selected season). The series info must have seasons.
 */
public class SeasonsListAdapter extends ArrayAdapter<Season> {

    private final SeriesInfo mSeriesInfo;

    public SeasonsListAdapter(Context context, SeriesInfo seriesInfo) {
        super(context, R.layout.item_of_tv_episodes, R.id.episode_title, seriesInfo.getSeasons());
        mSeriesInfo = seriesInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView writes the season's toString, its title, into episode_title.
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.watched_icon).setVisibility(getItem(position).isWatched() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.now_icon).setVisibility(
                position == mSeriesInfo.getSelectedSeasonPosition() ? View.VISIBLE : View.GONE);
        return view;
    }
}
