/*
 * Holds the TV navigation bar's root, channels button and channel-programs button. All three are
 * required and are injected from the bar view given to the constructor, and construction throws if
 * any is missing.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;

public class TvNavBarViewHolder {
    @InjectView(R.id.tv_nav_bar_root)
    View mRoot;
    @InjectView(R.id.tv_channels_button)
    View mTvChannelsButton;
    @InjectView(R.id.channel_programs_button)
    View mChannelProgramsButton;

    public TvNavBarViewHolder(View bottomBar) {
        ButterKnife.inject(this, bottomBar);
    }

    public View tvChannelsButton() {
        return mTvChannelsButton;
    }

    public View channelProgramsButton() {
        return mChannelProgramsButton;
    }

    public View root() {
        return mRoot;
    }
}
