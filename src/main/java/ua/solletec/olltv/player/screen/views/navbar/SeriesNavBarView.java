/*
 * Wraps a series nav bar view holder. It sets the series list button's click handler, clears that
 * button's activated state, and shows or collapses the bar root.
 */
package ua.solletec.olltv.player.screen.views.navbar;

import android.view.View;

import ua.solletec.olltv.player.screen.views.viewholder.SeriesNavBarViewHolder;

public class SeriesNavBarView {

    private final SeriesNavBarViewHolder mSeriesNavBarViewHolder;


    public SeriesNavBarView(SeriesNavBarViewHolder seriesNavBarViewHolder) {
        mSeriesNavBarViewHolder = seriesNavBarViewHolder;
    }

    public void setSeriesListClickListener(View.OnClickListener listener) {
        mSeriesNavBarViewHolder.seriesList().setOnClickListener(listener);
    }

    public void deactivatePopupButtons() {
        mSeriesNavBarViewHolder.seriesList().setActivated(false);
    }

    /**
     * The root is visible only when the flag is true; otherwise it is GONE.
     */
    public void setRootVisible(boolean isNewLandscapeMode) {
        mSeriesNavBarViewHolder.root()
                .setVisibility(isNewLandscapeMode ? View.VISIBLE : View.GONE);
    }
}
