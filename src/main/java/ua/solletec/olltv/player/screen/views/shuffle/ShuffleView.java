/*
 * Drives the shuffle (random) and repeat toggles held by a ShuffleViewHolder: it attaches click
 * listeners, mirrors on/off state through each view's activated flag, and shows the root only when
 * the landscape flag is true. Every method reads its view from the holder at call time rather than
 * keeping its own reference.
 */
package ua.solletec.olltv.player.screen.views.shuffle;

import android.view.View;

import ua.solletec.olltv.player.screen.views.viewholder.ShuffleViewHolder;

public class ShuffleView {

    private ShuffleViewHolder mViewHolder;

    public ShuffleView(ShuffleViewHolder viewHolder) {
        mViewHolder = viewHolder;
    }

    public void setRandomClickListener(View.OnClickListener clickListener) {
        mViewHolder.getRandom().setOnClickListener(clickListener);
    }

    public void setRepeatClickListener(View.OnClickListener clickListener) {
        mViewHolder.getRepeat().setOnClickListener(clickListener);
    }

    /**
     * Activated is a view state separate from enabled, so the repeat button stays clickable while
     * its on/off look changes.
     */
    public void setRepeatActivated(boolean repeatActivated) {
        mViewHolder.getRepeat().setActivated(repeatActivated);
    }

    /**
     * Clears both listeners in one call, while the setters above attach them one at a time.
     */
    public void clearClickListeners() {
        mViewHolder.getRandom().setOnClickListener(null);
        mViewHolder.getRepeat().setOnClickListener(null);
    }

    public void setShuffleActivated(boolean shuffleActivated) {
        mViewHolder.getRandom().setActivated(shuffleActivated);
    }

    public void setRootVisible(boolean isLandscape) {
        // true gives VISIBLE and false gives GONE, so the root takes no space when hidden.
        mViewHolder.root().setVisibility(isLandscape ? View.VISIBLE : View.GONE);
    }
}
