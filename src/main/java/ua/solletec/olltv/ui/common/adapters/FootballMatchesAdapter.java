package ua.solletec.olltv.ui.common.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.Set;

import ua.solletec.olltv.utils.FloatingButtonsManager;

/**
 * The football matches where the new phone UI is off (the tablet): the same day-grouped rows as
 * NewFootballMatchesAdapter, a live match showing its minute without the progress bar.
 */
public class FootballMatchesAdapter extends NewFootballMatchesAdapter {

    public FootballMatchesAdapter(boolean isTablet, boolean isFav, FloatingButtonsManager floatingButtonsManager,
                                  RecyclerView list, Set<String> footballFavouritesTeams) {
        super(isTablet, isFav, floatingButtonsManager, list, footballFavouritesTeams);
    }

    @Override
    protected boolean isLiveProgressShown() {
        return false;
    }
}
