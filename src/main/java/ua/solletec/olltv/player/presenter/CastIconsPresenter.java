/*
 * Shows which cast device playback is going to, and toggles the cast icons, through one view
 * holder that is fixed at construction. onCreate stores the context and onDestroy clears it, so
 * the device name text is written only between those two calls; the other lifecycle hooks do
 * nothing.
 */
package ua.solletec.olltv.player.presenter;

import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;

import ua.solletec.olltv.R;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.screen.views.viewholder.CastIconsViewHolder;
import ua.solletec.olltv.utils.StringUtils;

public class CastIconsPresenter implements Presenter {

  private final CastIconsViewHolder mPlaybackProgressViewHolder;

  private Context mContext;
  private SeekBar.OnSeekBarChangeListener mPlaybackSeekListenerImpl;

  public CastIconsPresenter(CastIconsViewHolder playbackProgressViewHolder) {
    mPlaybackProgressViewHolder = playbackProgressViewHolder;
  }

  /**
   * Does nothing while no context is held. A null or empty name shows the plain casting string;
   * any other name is substituted into the cast_casting_to_device format string.
   */
  public void setDeviceName(String deviceName) {
    if (mContext != null) {
      if (StringUtils.nullOrEmpty(deviceName)) {
        mPlaybackProgressViewHolder.getCastDeviceName().setText(mContext.getString(R.string.casting_to_device));
      } else {
        mPlaybackProgressViewHolder.getCastDeviceName()
            .setText(String.format(mContext.getString(R.string.cast_casting_to_device), deviceName));
      }
    }
  }

  @Override
  public void onCreate(Context context, Bundle savedInstanceState, ControllersManager controllersManager) {
    mContext = context;
  }

  /**
   * Lets callers that have no controllers manager create the presenter; null is passed because
   * onCreate here ignores that argument.
   */
  public void onCreate(Context context, Bundle savedInstanceState) {
    onCreate(context, savedInstanceState, null);
  }

  @Override
  public void onResume() {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void onDestroy() {
    mContext = null;
  }

  @Override
  public void onOrientationChange(boolean isLandscape, boolean isMiniPlayer) {

  }

  public void changeCastIconsVisibility(boolean value) {
    mPlaybackProgressViewHolder.changeCastIconsVisibility(value);
  }

}
