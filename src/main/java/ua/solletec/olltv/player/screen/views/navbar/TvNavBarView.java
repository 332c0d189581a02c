/*
 * Wraps a TV nav bar view holder. It attaches click handlers to the channels and programs buttons,
 * clears the activated state of both buttons together, and shows or collapses the bar root.
 */
package ua.solletec.olltv.player.screen.views.navbar;

import android.view.View;

import ua.solletec.olltv.player.screen.views.viewholder.TvNavBarViewHolder;

public class TvNavBarView {

    private final TvNavBarViewHolder mTvNavBarViewHolder;

    public TvNavBarView(TvNavBarViewHolder tvNavBarViewHolder) {
        mTvNavBarViewHolder = tvNavBarViewHolder;
    }

    public void setOnChannelsButtonClick(View.OnClickListener listener) {
        mTvNavBarViewHolder.tvChannelsButton().setOnClickListener(listener);
    }

    public void setOnProgramsButtonClick(View.OnClickListener listener) {
        mTvNavBarViewHolder.channelProgramsButton().setOnClickListener(listener);
    }

    /**
     * Resets the activated flag on both buttons, so neither keeps an activated-state drawable.
     */
    public void deactivateIcons() {
        mTvNavBarViewHolder.tvChannelsButton().setActivated(false);
        mTvNavBarViewHolder.channelProgramsButton().setActivated(false);
    }

    /**
     * The root is visible only when the flag is true; otherwise it is GONE.
     */
    public void setRootVisible(boolean isNewLandscapeMode) {
        mTvNavBarViewHolder.root()
                .setVisibility(isNewLandscapeMode ? View.VISIBLE : View.GONE);
    }
}
