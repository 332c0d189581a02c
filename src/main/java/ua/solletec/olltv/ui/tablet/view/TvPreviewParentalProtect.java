package ua.solletec.olltv.ui.tablet.view;

import android.view.View;

import ua.solletec.olltv.ui.tablet.viewholder.TvPreviewParentalProtectViewHolder;

/**
 * The banner that covers the tablet main page's live preview while the selected channel is under
 * parental control: it shows the lock closed; the screen opens the PIN dialog from the lock.
 */
public class TvPreviewParentalProtect {

    private final TvPreviewParentalProtectViewHolder mViewHolder;

    public TvPreviewParentalProtect(TvPreviewParentalProtectViewHolder viewHolder) {
        mViewHolder = viewHolder;
        mViewHolder.getLock().setActivated(true);
        mViewHolder.getLock().setVisibility(View.VISIBLE);
    }
}
