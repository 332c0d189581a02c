/*
 * Defines what a player backend must provide: loading and switching media entities, transport
 * control, listener registration, surface handling, activity lifecycle callbacks, track and
 * quality selection, and state and statistics hooks. The settings adapter compares getQualityMode
 * and selectedAudioTrack with list row positions, so these return zero-based option indices. In
 * the native implementation, initController only wires callbacks. Sources are then loaded by
 * startPlayerStream or switchTo, and playback begins once the player reports it is prepared.
 */
package ua.solletec.olltv.player.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Surface;

import org.jetbrains.annotations.Nullable;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.player.controller.checker.chains.ITuneCheck;
import ua.solletec.olltv.player.fragment.BasePlayerFragment;
import ua.solletec.olltv.player.listener.BufferingListener;
import ua.solletec.olltv.player.listener.ErrorListener;
import ua.solletec.olltv.player.listener.LiveTranslationIsFinishedListener;
import ua.solletec.olltv.player.listener.LocationUpdateListener;
import ua.solletec.olltv.player.listener.playback.PlaybackChangeListener;
import ua.solletec.olltv.player.listener.playback.PlaybackCompleteListener;
import ua.solletec.olltv.player.listener.playback.PlaybackControllerReadyListener;
import ua.solletec.olltv.player.listener.playback.PlaybackPositionChangeListener;
import ua.solletec.olltv.player.manager.VolumeManager;
import ua.solletec.olltv.player.model.PlayerModel;
import ua.solletec.olltv.player.presenter.CastIconsPresenter;
import ua.solletec.olltv.player.presenter.playbuttons.PlayButtonsPresenter;
import ua.solletec.olltv.player.screen.widget.PlayerTextureView;

public interface IPlaybackController {

    /**
     * A fixed int built from the interface's fully qualified name. String.hashCode is specified by
     * the language, so the value is the same on every run as long as the name does not change.
     */
    int SAVED_CONTROLLER = IPlaybackController.class.getName().hashCode();
    
    /**
     * In the native implementation this registers the media player callbacks and reports a
     * playback error at once if the entity has no media URL; it does not load the source.
     */
    void initController(@NonNull MediaEntity currentVideo);

    void releaseController();

    void startPlayerStream();

    /**
     * When newStream is true, the native implementation seeks back to the stored last playback
     * position once the reloaded source is prepared.
     */
    void continueCurrentStream(boolean newStream);

    /**
     * The native implementation keeps repeat mode across the switch and applies newStream the same
     * way as continueCurrentStream.
     */
    void switchTo(@NonNull MediaEntity newVideo, boolean newStream);

    void reTuneCurrentVideo();

    void next();

    void prev();

    void stop();

    void finish();

    boolean isPlaying();

    void pause();

    void resume();

    /**
     * The native implementation returns MediaPlayer milliseconds; seekTo and getDuration use the
     * same unit.
     */
    long getCurrentPosition();

    long getProgress();

    void seekTo(int newPosition);

    void setSessionID(String sessionID);

    void setContext(Context context);

    void setBufferingListener(BufferingListener bufferingListener);

    void removeBufferingListener();

    void setPlaybackCompleteListener(PlaybackCompleteListener playbackCompleteListener);

    void removePlaybackCompleteListener();

    void setVideoSurface(PlayerTextureView textureView);

    void addPlaybackPositionChangeListener(PlaybackPositionChangeListener listener);

    boolean hasPlaybackPositionChangeListener();

    void removePlaybackPositionChangeListener(PlaybackPositionChangeListener listener);

    void addPlaybackStateChangedListeners(AbstractPlaybackController.PlaybackStateChangedListener listener);

    void removePlaybackStateChangeListener(AbstractPlaybackController.PlaybackStateChangedListener listener);

    void addPlaybackChangeListener(PlaybackChangeListener listener);

    void addReadyListener(PlaybackControllerReadyListener listener);

    void removeReadyListeners();

    boolean isReady();

    void addErrorListener(ErrorListener listener);

    void removeErrorListener(ErrorListener listener);

    void removeErrorListeners();

    void addLiveTranslationIsFinishedListener(LiveTranslationIsFinishedListener listener);

    void removeLiveTranslationIsFinishedListeners();

    void removePlaybackChangeListener(PlaybackChangeListener playbackChangeListener);

    void addLocationUpdateListeners(LocationUpdateListener locationUpdateListener);

    VolumeManager getVolumeManager();

    void updateVolumeInfo();

    void removeLocationUpdateListeners();

    PlayerModel getPlayerModel();

    void setPlayerModel(@Nullable PlayerModel<?> playerModel);

    /**
     * Track indices are zero-based row positions in the settings option list;
     * SettingsOptionsAdapter marks the row equal to selectedAudioTrack.
     */
    void selectAudioTrack(int position);

    int selectedAudioTrack();

    void startRemoteSubtitles(int subtitlesTrack);

    void updatePlaybackLocation(int threadId);

    void setFullScreen();

    void setWideScreen();

    void toggleRepeatMode();

    boolean isInRepeatMode();

    void setDisplay(Surface display);

    Surface getDisplay();

    void hideLoader();

    void showLoader();

    void onActivityPause();

    void onActivityResume();

    void onActivityDestroy();

    void onActivityStop();

    void clearSurface();

    int getPlaybackState();

    void setExitFromVideoPlayerActivity(boolean isExitFromAppButton);

    boolean doNotWriteExitStat();

    void setDoNotWriteExitStat(boolean doNotWriteExitStat);

    void tryToRepairAfterError();

    long getDuration();

    /**
     * Quality modes are zero-based row positions as well; the settings adapter marks the row equal
     * to getQualityMode.
     */
    void setQuality(int qualityMode);

    int getQualityMode();

    void saveState();

    void restoreState();

    boolean isInitializated();

    void setStatePersists(boolean set);

    boolean isStatePersists();

    boolean hasError();

    void setWindowHolder(BasePlayerFragment.WindowHolder windowHolder);

    void setCastIconsPresenter(CastIconsPresenter castIconsPresenter);

    boolean addCastListener();

    void removeCastListener();

    /**
     * When set, the native resume rebuilds its media player and reloads the current stream instead
     * of simply restarting playback; resume then clears the flag.
     */
    void setRestarted(boolean b);

    void setHaveToRetune(boolean retune);

    boolean haveToRetune();

    void addTuneCheck(ITuneCheck tuneCheck);

    boolean isLocalMediaIsLoaded();

    void releaseAudioListener();

    void onPlayerStart();

    void onPlayerResume();

    void onPlayerPauseStatistic();

    void onPlayerStopStatistic();

    void onPlayerPlayStatistic();

    void onPlayerRewindStatistic();

    void setPlayButtonsPresenter(PlayButtonsPresenter presenter);

    void setLastPlaybackPosition(int lastPlaybackPosition);

    int getPlayerDestination();

    long getPauseTime();

    /**
     * In the native implementation this becomes false once releasePlayer has dropped the media
     * player.
     */
    boolean isPlayerAvailable();

    void pausePlaybackPositionUpdates();

    void resumePlaybackPositionUpdates();

    void resetPlaybackPosition();

    /**
     * Stops, resets and releases the underlying player. The native controller creates a new player
     * only in its constructor and in a restarted resume.
     */
    void releasePlayer();

}
