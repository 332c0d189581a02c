/*
 * Fills the live TV info bar's channel name and program title through a LiveTvInfoBarViewHolder.
 */
package ua.solletec.olltv.player.screen.views.playback;

import ua.solletec.olltv.player.screen.views.viewholder.LiveTvInfoBarViewHolder;

public class LiveTvInfoBarView implements IPlayBarInfoView {

    /**
     * Package-private, so classes in this package can reach the same holder directly.
     */
    LiveTvInfoBarViewHolder mLiveTvInfoBarViewHolder;

    public LiveTvInfoBarView(LiveTvInfoBarViewHolder infoBarViewHolder){
        mLiveTvInfoBarViewHolder = infoBarViewHolder;
    }

    public void setChannelName(String channelName) {
        mLiveTvInfoBarViewHolder.getChannelName().setText(channelName);
    }

    public void setTitle(String title) {
        mLiveTvInfoBarViewHolder.getProgramName().setText(title);
    }

}
