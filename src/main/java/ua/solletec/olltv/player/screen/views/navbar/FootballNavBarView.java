/*
 * Drives a football nav bar through its view holder. It attaches or clears the click handlers on
 * the time and football player buttons, and it shows or collapses each button depending on whether
 * parallel matches or highlights exist. Hidden views use GONE, so they take no layout space.
 */
package ua.solletec.olltv.player.screen.views.navbar;

import android.support.annotation.Nullable;
import android.view.View;

import ua.solletec.olltv.player.screen.views.viewholder.FootballNavBarViewHolder;

public class FootballNavBarView {

    private FootballNavBarViewHolder mFootballNavBarViewHolder;

    public FootballNavBarView(FootballNavBarViewHolder footballNavBarViewHolder) {
        mFootballNavBarViewHolder = footballNavBarViewHolder;
    }

    public void setTimeButtonClickListener(View.OnClickListener listener) {
        mFootballNavBarViewHolder.timeButton().setOnClickListener(listener);
    }

    public void setFootballPlayerButtonClickListener(View.OnClickListener footballPlayerListener) {
        mFootballNavBarViewHolder.footballPlayerButton().setOnClickListener(footballPlayerListener);
    }

    /**
     * Setting null detaches both handlers, so the buttons no longer keep references to the
     * listeners.
     */
    public void removeListeners() {
        mFootballNavBarViewHolder.timeButton().setOnClickListener(null);
        mFootballNavBarViewHolder.footballPlayerButton().setOnClickListener(null);
    }

    public void displayParallelMatchesIcon(boolean isParallelMatchesPresent) {
        displayParallelMatchesIcon(isParallelMatchesPresent, null);
    }

    /**
     * The callback is posted to the time button, so it runs later on the UI thread instead of
     * before this method returns. When the callback is null, nothing is posted.
     */
    public void displayParallelMatchesIcon(boolean isParallelMatchesPresent, @Nullable Runnable layoutCompletedCallback) {
        mFootballNavBarViewHolder.timeButton().setVisibility(isParallelMatchesPresent ? View.VISIBLE : View.GONE);
        if (layoutCompletedCallback != null) {
            mFootballNavBarViewHolder.timeButton().post(layoutCompletedCallback);
        }
    }

    public void displayHighlightsIcon(boolean areHighlightsPresent) {
        mFootballNavBarViewHolder.footballPlayerButton().setVisibility(areHighlightsPresent ? View.VISIBLE : View.GONE);
    }

    /**
     * The root is visible only when the flag is true; otherwise it is GONE.
     */
    public void setRootVisible(boolean isNewLandscapeMode) {
        mFootballNavBarViewHolder.root()
                .setVisibility(isNewLandscapeMode ? View.VISIBLE : View.GONE);
    }
}
