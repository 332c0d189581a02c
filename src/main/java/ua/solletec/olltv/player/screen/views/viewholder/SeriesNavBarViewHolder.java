/*
 * Gives access to the series navigation bar's root and its series-list button, both injected from
 * the view passed to the constructor. Construction throws if either is missing.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;

public class SeriesNavBarViewHolder {
    @InjectView(R.id.player_nav_bar_series_root)
    View mRoot;
    @InjectView(R.id.series_button)
    View mSeriesList;

    public SeriesNavBarViewHolder(View seriesNavBar) {
        ButterKnife.inject(this, seriesNavBar);
    }

    public View seriesList() {
        return mSeriesList;
    }

    public View root() {
        return mRoot;
    }
}
