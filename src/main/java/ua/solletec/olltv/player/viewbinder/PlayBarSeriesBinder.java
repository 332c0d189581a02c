/*
 * Builds the play bar's single bottom line for a series episode by joining the series, season and
 * episode titles with commas. The series title, and the choice of which episode title to use, come
 * from the series info in the player model passed at construction. When that info is null, the
 * episode's own fields are used instead.
 */
package ua.solletec.olltv.player.viewbinder;

import ua.solletec.olltv.entities.series.Episode;
import ua.solletec.olltv.entities.series.SeriesInfo;
import ua.solletec.olltv.player.model.PlayerModel;
import ua.solletec.olltv.player.model.SeriesModel;

public class PlayBarSeriesBinder implements PlayBarViewBinder<Episode> {

    private PlayerModel mPlayerModel;

    public PlayBarSeriesBinder(PlayerModel playerModel) {
        mPlayerModel = playerModel;
    }

    @Override
    public boolean hasTopTitle() {
        return false;
    }

    @Override
    public boolean hasBottomTitle() {
        return true;
    }

    @Override
    public String topTitle(Episode entity) {
        return null;
    }

    @Override
    public String bottomTitle(Episode entity) {
        // The cast requires a SeriesModel; any other PlayerModel throws ClassCastException here.
        SeriesModel playerModel = (SeriesModel) mPlayerModel;
        SeriesInfo seriesInfo = playerModel.getSeriesInfo();
        // Uses the series-level title when series info is present, otherwise the episode's own
        // copy.
        String seriesTitle = seriesInfo != null ? seriesInfo.getSeriesTitle() : entity.getSeriesTitle();

        StringBuilder result = new StringBuilder();

        if (seriesTitle != null) {
            result.append(seriesTitle);
        }

        if (entity.getSeasonTitle() != null) {
            result.append(", ").append(entity.getSeasonTitle());
        }

        // Null series info counts as having no seasons, which selects the plain title below.
        boolean hasSeasons = seriesInfo != null && seriesInfo.hasSeasons();

        // Example: series "Show", season "Season 2", seasons present and item title "Episode 5"
        // give "Show, Season 2, Episode 5". Without seasons, getTitle() replaces the item title.
        String itemTitle = hasSeasons ? entity.getItemTitle() : entity.getTitle();
        if (itemTitle != null) {
            result.append(", ").append(itemTitle);
        }

        // When all three parts are null, the result is an empty string, not null.
        return result.toString();
    }
}
