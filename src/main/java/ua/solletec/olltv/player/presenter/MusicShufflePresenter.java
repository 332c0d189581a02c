/*
 * Wires the music player's shuffle and repeat buttons. Shuffle clicks go to the model, whose
 * shuffle listener then updates the button state; repeat clicks toggle the playback controller and
 * read its mode back directly. onCreate attaches the click and model listeners and onDestroy
 * removes them. The shuffle row is shown only in landscape.
 */
package ua.solletec.olltv.player.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.listener.ShuffleStateListener;
import ua.solletec.olltv.player.model.MusicModel;
import ua.solletec.olltv.player.screen.views.shuffle.ShuffleView;

public class MusicShufflePresenter implements Presenter<Music> {

  private ShuffleView mShuffleView;
  private final IPlaybackController mPlaybackController;
  private final MusicModel mPlayerModel;

  public MusicShufflePresenter(ShuffleView shuffleView, IPlaybackController playbackController, MusicModel playerModel) {
    mShuffleView = shuffleView;
    mPlaybackController = playbackController;
    mPlayerModel = playerModel;
  }

  @Override
  public void onCreate(Context context, Bundle savedInstanceState, ControllersManager controllersManager) {
    mShuffleView.setRandomClickListener(mRandomClickListener);
    mShuffleView.setRepeatClickListener(mRepeatClickListener);
    mPlayerModel.addShuffleStateListener(mShuffleStateListener);
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onDestroy() {
    mShuffleView.clearClickListeners();
    mPlayerModel.removeShuffleStateListener(mShuffleStateListener);
  }

  @Override
  public void onOrientationChange(boolean isLandscape, boolean isMiniPlayer) {
    // Portrait hides the whole shuffle and repeat row; the mini-player flag is ignored.
    mShuffleView.setRootVisible(isLandscape);
  }

  private View.OnClickListener mRandomClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // The view is not updated here; it changes when the model reports the new state through the
      // shuffle listener.
      mPlayerModel.toggleShuffle();
    }
  };

  private View.OnClickListener mRepeatClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      mPlaybackController.toggleRepeatMode();
      // Reads the mode back after toggling so the button shows the controller's actual state.
      mShuffleView.setRepeatActivated(mPlaybackController.isInRepeatMode());
    }
  };

  private ShuffleStateListener mShuffleStateListener = new ShuffleStateListener() {
    @Override
    public void onShuffleStateChanged(boolean isShuffleEnabled) {
      mShuffleView.setShuffleActivated(isShuffleEnabled);
    }
  };
}
