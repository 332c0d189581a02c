/*
 * Binds the TV navigation bar root and its channels and channel-programs buttons into a
 * TvNavBarViewHolder, and clears all three on reset.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TvNavBarViewHolder$$ViewInjector<T extends TvNavBarViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // REQUIRED field with ID: tv_nav_bar_root
    view = finder.findRequiredView(source, R.id.tv_nav_bar_root, "field 'mRoot'");
    target.mRoot = view;

    // REQUIRED field with ID: tv_channels_button
    view = finder.findRequiredView(source, R.id.tv_channels_button, "field 'mTvChannelsButton'");
    target.mTvChannelsButton = view;

    // REQUIRED field with ID: channel_programs_button
    view = finder.findRequiredView(source, R.id.channel_programs_button, "field 'mChannelProgramsButton'");
    target.mChannelProgramsButton = view;
  }

  @Override public void reset(T target) {
    target.mRoot = null;
    target.mTvChannelsButton = null;
    target.mChannelProgramsButton = null;
  }
}
