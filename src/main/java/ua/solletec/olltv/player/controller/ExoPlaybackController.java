/*
 * Drives HLS playback for the player screen on ExoPlayer, or hands playback to remote-media calls
 * when mPlayerDestination is not 0. A start request loads the playlist on the main looper, and the
 * manifest callback builds sample sources and renderers, then prepares the player with the video
 * renderer first and audio second. Player state callbacks feed the shared playback state codes: 0
 * playing, 1 paused, 2 buffering. The activity pause, stop and resume hooks, together with
 * saveState and restoreState, let audio keep playing without a surface while the mini-player is
 * shown.
 */
package ua.solletec.olltv.player.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.chunk.VideoFormatSelectorUtil;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMediaPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.Variant;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;
import com.google.android.exoplayer.util.UriUtil;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.player.controller.exo.AudioTrack;
import ua.solletec.olltv.player.controller.exo.HlsCustomMasterPlayList;
import ua.solletec.olltv.player.controller.exo.HlsPlaylistWithAudioParser;
import ua.solletec.olltv.player.model.PlayerModel;
import ua.solletec.olltv.player.screen.widget.PlayerTextureView;
import ua.solletec.olltv.player.sdk.memory.MemoryManager;
import ua.solletec.olltv.utils.PlayerUtils;
import ua.solletec.olltv.utils.StringUtils;

/**
 * Controller for one ExoPlayer instance with exactly two renderer slots; the video renderer is
 * always at index 0 and the audio renderer at index 1, which saveState and launchPlayer rely on.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ExoPlaybackController extends AbstractPlaybackController implements ManifestFetcher.ManifestCallback<HlsPlaylist> {

    private static final String TAG = ExoPlaybackController.class.getCanonicalName();
    private static final String TAG_MINI_P = "MiniPlayerTestExo";
    private static final int NUM_RENDERERS = 2;
    /**
     * Passed to the video renderer as its joining time when a new renderer replaces an old one.
     */
    private static final int ALLOWED_JOINING_TIME_MS = 5000;
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    /**
     * The main sample source buffer is 256 × 65,536 = 16,777,216 bytes (16 MiB); each extra audio
     * source gets 64 × 65,536 = 4 MiB.
     */
    private static final int VIDEO_BUFFER_SEGMENTS = 256;
    private static final int AUDIO_BUFFER_SEGMENTS = 64;
    private static final int MAX_DROPPED_FRAME_COUNT_TO_NOTIFY = 50;
    /**
     * Quality mode 2 keeps variants at or below this bitrate, and mode 1 uses the low limit; see
     * getSelectedQualityBitrate.
     */
    private static final int BITRATE_LIMIT_QUALITY_MEDIUM = 2_000_000;
    private static final int BITRATE_LIMIT_QUALITY_LOW = 1_200_000;
    /**
     * On low-memory devices this cap replaces the user's quality mode entirely.
     */
    private static final int LOW_MEMORY_MAX_BITRATE = 1200000;
    /**
     * Set from every state callback; it starts false, so isInitializated reports true before the
     * first callback arrives.
     */
    private boolean mExoPlayerIsIdle;
    private ExoPlayer mExoPlayer;
    private MediaCodecVideoTrackRenderer mVideoRenderer;
    private MediaCodecAudioTrackRenderer mAudioRenderer;
    private HlsSampleSource mSampleSource;
    /**
     * Extra audio sample sources in the same order as the master playlist's audio tracks; audio
     * track position n (n ≥ 1) maps to index n − 1.
     */
    private List<HlsSampleSource> mAnotherSampleSources;
    private Uri mContentUri;
    private Surface mSurface;
    private Handler mMainHandler;
    private boolean mLocalMediaIsLoaded;
    /**
     * Scaling mode for the next video renderer; changing it does not affect a renderer that
     * already exists.
     */
    private int mCropMode;
    /**
     * Audio position 0 means the audio muxed into the main sample source; launchPlayer resets it
     * to 0 on every fresh start.
     */
    private int mSelectedAudioTrack;
    private boolean mIsInRepeatMode;
    /**
     * 0 means no bitrate filtering; 1 and 2 select the low and medium caps; any other value means
     * no cap.
     */
    private int mQualityMode;
    /**
     * Set when the activity stops so that stop() can keep a live stream's player running;
     * onActivityResume clears it.
     */
    private boolean mWasStopped;
    private boolean mIsInHardwareMode;

    /**
     * Maps ExoPlayer states to playback state codes and buffering callbacks; the play/pause
     * buttons are refreshed only for the ready and ended states.
     */
    private ExoPlayer.Listener mPlayerListener = new ExoPlayer.Listener() {
        @Override
        public void onPlayerStateChanged(boolean b, int state) {
            Log.d(TAG, "onPlayerStateChanged() called with: " + "b = [" + b + "], state = [" + state + "]");
            mExoPlayerIsIdle = state == ExoPlayer.STATE_IDLE;
            if (state == ExoPlayer.STATE_ENDED) {
                onPlaybackCompleted();
            } else if (state == ExoPlayer.STATE_READY) {
                if (mBufferingListener != null) {
                    mBufferingListener.onBufferingEnd();
                }
                // READY alone does not mean playing; playWhenReady decides between code 0
                // (playing) and code 1 (paused).
                if (mExoPlayer.getPlayWhenReady()) {
                    setPlaybackState(0);
                } else {
                    setPlaybackState(1);
                }
            } else if (state == ExoPlayer.STATE_BUFFERING) {
                setPlaybackState(2);
                if (mBufferingListener != null) {
                    mBufferingListener.onBufferingStart();
                }
            }
            if (state != ExoPlayer.STATE_BUFFERING && state != ExoPlayer.STATE_IDLE) {
                mPlayButtonsPresenter.updatePlayPauseAndTimeShiftButtons();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            Log.e(TAG, "player error: ", e);
            notifyPlaybackError();
        }

        @Override
        public void onPlayWhenReadyCommitted() {
        }
    };

    /**
     * Only the size-change callback does work: it tells the texture view the decoded size so it
     * can apply the current scale type.
     */
    private MediaCodecVideoTrackRenderer.EventListener mVideoRendererListener
            = new MediaCodecVideoTrackRenderer.EventListener() {
        @Override
        public void onDroppedFrames(int i, long l) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int i2, float v) {
            Log.d(TAG, "video size changed. width: " + width + " height: " + height);
            mTextureView.onVideoSizeChanged(width, height);
        }

        @Override
        public void onDrawnToSurface(Surface surface) {

        }

        @Override
        public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
            Log.e(TAG, "decoder initialization error: " + e.getMessage());
        }

        @Override
        public void onCryptoError(MediaCodec.CryptoException e) {

        }

        @Override
        public void onDecoderInitialized(String s, long l, long l1) {

        }

    };
    /**
     * Target of size changes and scale-type switches; setVideoSurface can replace it after
     * construction.
     */
    private PlayerTextureView mTextureView;
    /**
     * Index of the video track that renderer 0 had selected before saveState disabled it;
     * restoreState puts it back.
     */
    private int videoTrackToRestore;
    /**
     * True when a live stream was left running through an activity stop; the next setDisplay
     * re-sends the surface and clears it.
     */
    private boolean resumed = false;

    /**
     * Builds the player right away, so mExoPlayer is non-null until releasePlayer runs. The
     * Handler is bound to the constructing thread's looper, and manifest callbacks are delivered
     * there.
     */
    public ExoPlaybackController(PlayerModel playerModel, PlayerTextureView textureView, Context context) {
        super(playerModel, context);
        mTextureView = textureView;
        mMainHandler = new Handler();
        mCropMode = MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
        mSelectedAudioTrack = 0;
        mIsInRepeatMode = false;
        mIsInHardwareMode = true;
        mQualityMode = context.getResources().getInteger(R.integer.default_video_quality);
        initPlayer();
    }

    @Override
    public void setVideoSurface(PlayerTextureView videoSurface) {
        mTextureView = videoSurface;
    }

    @Override
    public void switchTo(@NonNull MediaEntity entity, boolean continueFromPosition) {
        Log.d(TAG, "switchTo() called with: " + "entity = [" + entity + "], continueFromPosition = [" + continueFromPosition + "]");
        if (!entity.isFree() && contextIsAvailable()) {
            notifyNotFree(entity);
        } else if (mExoPlayer == null) {
            Log.e(TAG, "trying switch to video, but player is null");
        } else if (StringUtils.nullOrEmpty(entity.getMediaUrlString())) {
            notifyPlaybackError();
        } else {
            super.switchTo(entity, continueFromPosition);
            if (mPlayerDestination == 0) {
                mExoPlayer.stop();
                mExoPlayer.seekTo(0);
                mContentUri = entity.getMediaUrl();
                if (continueFromPosition) {
                    // continueCurrentStream loads the manifest itself and then seeks to
                    // mLastPlaybackPosition.
                    continueCurrentStream(true);
                } else {
                    loadManifest();
                }
            } else {
                if (continueFromPosition) {
                    loadRemoteMedia((int) mLastPlaybackPosition, true);
                } else {
                    loadRemoteMedia(0, true);
                }
            }
            notifyPlaybackChangeListeners();
        }
    }

    /**
     * The completion listener gets the first chance, and a true result suppresses both repeating
     * and moving on. Otherwise repeat mode rewinds to 0, and without it the next item is tuned.
     */
    private void onPlaybackCompleted() {
        Log.d(TAG, "onPlaybackCompleted() called with: " + "");
        if (mPlaybackCompleteListener == null || !mPlaybackCompleteListener.handlePlaybackCompleted()) {
            if (mIsInRepeatMode) {
                mExoPlayer.seekTo(0);
            } else {
                tryToTuneNext();
            }
        }

    }

    @Override
    public void releasePlayer() {
        Log.d(TAG,"releasePlayer() called with: " + "");
        Log.d(TAG,"releasePlayer: (mExitFromVideoPlayerActivity && mStatePersists) " + (mExitFromVideoPlayerActivity && mStatePersists));
        if (mExoPlayer != null && !(mExitFromVideoPlayerActivity && mStatePersists)) {
            Log.d(TAG, "releasePlayer: release!");
            cancelPlaybackInfoUpdates();
            mExoPlayer.removeListener(mPlayerListener);
            mExoPlayer.stop();
            mExoPlayer.release();
            mExoPlayer = null;
            mAudioRenderer = null;
            mVideoRenderer = null;
        }
    }

    @Override
    public void setFullScreen() {
        mCropMode = MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
        mTextureView.setScaleType(PlayerTextureView.ScaleType.FULL_SCREEN);
    }

    @Override
    public void setWideScreen() {
        mCropMode = MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT;
        mTextureView.setScaleType(PlayerTextureView.ScaleType.WIDE_SCREEN);
    }

    @Override
    public void initController(@NonNull MediaEntity entity) {
        Log.d(TAG, "initController() called with: " + "entity = [" + entity + "]");
        mContentUri = mPlayerModel.getCurrentVideo().getMediaUrl();
    }

    /**
     * Two renderer slots match the video/audio pair that every prepare call passes.
     */
    private void initPlayer() {
        Log.d(TAG, "initPlayer() called with: " + "");
        mExoPlayer = ExoPlayer.Factory.newInstance(NUM_RENDERERS);
        mExoPlayer.addListener(mPlayerListener);
    }

    /**
     * Fetches the playlist once, asynchronously; the result arrives in onSingleManifest or
     * onSingleManifestError on the main looper. A null URI only logs, so the caller gets no error
     * callback in that case.
     */
    private void loadManifest() {
        Log.d(TAG, "loadManifest() called with: " + "");
        if (mContentUri == null) {
            Log.e(TAG, "trying to start video with null uri");
        } else {
            mPlaybackError = false;
            HlsPlaylistWithAudioParser parser = new HlsPlaylistWithAudioParser();
            // The custom parser can yield an HlsCustomMasterPlayList with separate audio tracks,
            // which startPlayer handles.
            ManifestFetcher<HlsPlaylist> playlistFetcher = new ManifestFetcher<>(mContentUri.toString(), new DefaultUriDataSource(mContext, getUserAgent()), parser);
            playlistFetcher.singleLoad(mMainHandler.getLooper(), this);
        }
    }

    private String getUserAgent() {
        Log.d(TAG, "getUserAgent() called with: " + "mContext " + mContext);
        // Builds the user-agent string from the given application name "oll" and the application
        // context; both the playlist fetch and the segment loads use it.
        String userAgent = Util.getUserAgent(mContext, "oll");
        return userAgent;
    }

    @Override
    public void seekTo(int newPosition) {
        if (mPlayerDestination == 0) {
            mExoPlayer.seekTo(newPosition);
            resumePlaybackPositionUpdates();
        } else {
            loadRemoteMedia(newPosition, true);
        }
        onPlayerRewindStatistic();
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when the local player has already been released, rather than touching the null
        // player.
        return mPlayerDestination == 0 ? mExoPlayer == null ? 0 : mExoPlayer.getCurrentPosition() : getRemotePosition();
    }

    @Override
    public long getDuration() {
        return mPlayerDestination == 0 ? mExoPlayer.getDuration() : getRemoteDuration();
    }

    @Override
    public void toggleRepeatMode() {
        mIsInRepeatMode = !mIsInRepeatMode;
    }

    @Override
    public boolean isInRepeatMode() {
        return mIsInRepeatMode;
    }

    @Override
    public boolean isPlaying() {
        // Only code 0 counts as playing; paused (1) and buffering (2) do not.
        return mPlaybackState == 0;
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop() called with: " + "");
        if (mExoPlayer != null) {
            onPlayerStop();
            if (!mWasStopped || !mPlayerModel.isLiveStream()) {
                mExoPlayer.stop();
            }
        }
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause() called with: " + "");
        if (mPlayerDestination == 0 && mExoPlayer != null) {
            onPlayerPause();
            mExoPlayer.setPlayWhenReady(false);
        } else {
            pauseRemoteMedia();
        }
    }

    @Override
    public void resume() {
        Log.d(TAG, "resume() called with: " + "");
        if (mPlayerDestination == 0) {
            onPlayerResume();
            mExoPlayer.setPlayWhenReady(true);
            if (mRestarted) {
                continueCurrentStream(true);
            }
            mRestarted = false;
        } else {
            resumeRemoteMedia();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        // Records that a live stream was left running through the stop, so that setDisplay knows
        // to hand the new surface to the existing renderer.
        resumed = mPlayerModel.isLiveStream() && mWasStopped;

        mWasStopped = false;
    }

    @Override
    public void selectAudioTrack(int position) {
        if (position != mSelectedAudioTrack) {
            mSelectedAudioTrack = position;
            if (position == 0) {
                selectMainAudioTrack();
            } else {
                selectAdditionalAudioTrack(position - 1);
            }
        }

    }

    private void selectMainAudioTrack() {
        // Switching audio rebuilds both renderers, because a prepared player cannot swap one
        // renderer. The video renderer reads the main source again, and the surface is sent before
        // prepare so video has a target.
        mExoPlayer.stop();
        mVideoRenderer = createVideoTrackRenderer();
        mAudioRenderer = new MediaCodecAudioTrackRenderer(mSampleSource);
        mExoPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
        mExoPlayer.prepare(mVideoRenderer, mAudioRenderer);
    }

    private void selectAdditionalAudioTrack(int position) {
        mExoPlayer.stop();
        mVideoRenderer = createVideoTrackRenderer();
        // Expects that createSampleSources built the extra sources from a master playlist, and
        // that position is within that list.
        mAudioRenderer = new MediaCodecAudioTrackRenderer(mAnotherSampleSources.get(position));
        mExoPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
        mExoPlayer.prepare(mVideoRenderer, mAudioRenderer);
    }

    private MediaCodecVideoTrackRenderer createVideoTrackRenderer() {
        Log.d(TAG, "createVideoTrackRenderer() called with: " + "");
        // Uses the current crop mode, and a Handler on the calling thread for renderer events, so
        // size changes reach the texture view on that thread.
        return new MediaCodecVideoTrackRenderer(
                mContext,
                mSampleSource,
                mCropMode,
                ALLOWED_JOINING_TIME_MS,
                new Handler(),
                mVideoRendererListener,
                MAX_DROPPED_FRAME_COUNT_TO_NOTIFY
        );
    }

    @Override
    public void setSessionID(String uniqueId) {
    }

    @Override
    public void setDisplay(Surface holder) {
        Log.d(TAG_MINI_P, "setDisplay: holder " + holder);
        mSurface = holder;
        if (resumed && mVideoRenderer != null) {
            mExoPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
            resumed = false;
        }
    }

    @Override
    public Surface getDisplay() {
        return mSurface;
    }

    @Override
    public void startPlayerStream() {
        super.startPlayerStream();
        if (StringUtils.nullOrEmpty(mContentUri)) {
            PlayerUtils.showPlaybackErrorNotification(mContext);
        } else {
            setPlaybackState(2);
            Log.d(TAG, "startPlayerStream() called with: " + "");
            if (mExoPlayer == null) {
                initPlayer();
            }
            loadManifest();
        }
    }

    @Override
    public void onSingleManifest(HlsPlaylist hlsPlaylist) {
        Log.d(TAG, "onSingleManifest() called with: " + "hlsPlaylist = [" + hlsPlaylist + "]");
        if (contextIsAvailable()) {
            startPlayer(hlsPlaylist);
        }
    }

    @Override
    public void onSingleManifestError(IOException e) {
        notifyPlaybackError();
        Log.e(TAG, "manifest loading error!", e);
    }

    /**
     * A plain media playlist has one rendition with muxed audio; the custom master playlist may
     * also carry separate audio renditions. Any other playlist type throws, on the main looper
     * thread.
     */
    private void startPlayer(HlsPlaylist hlsPlaylist) {
        Log.d(TAG, "startPlayer() called with: " + "hlsPlaylist = [" + hlsPlaylist + "]");
        if (hlsPlaylist instanceof HlsMediaPlaylist) {    // no audio support
            playMediaPlayList((HlsMediaPlaylist) hlsPlaylist);
        } else if (hlsPlaylist instanceof HlsCustomMasterPlayList) { // can be with audio tracks
            playMasterPlayList((HlsCustomMasterPlayList) hlsPlaylist);
        } else {
            throw new RuntimeException("unsupported playlist type");
        }
    }

    /**
     * Plays a single media playlist: the chunk source gets only variant index 0, and audio and
     * video renderers share one sample source, so no extra audio tracks exist.
     */
    private void playMediaPlayList(HlsMediaPlaylist playlist) {
        Log.d(TAG, "playMediaPlayList() called with: " + "playlist = [" + playlist + "]");
        LoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        String userAgent = getUserAgent();
        DataSource dataSource = new DefaultUriDataSource(mContext, bandwidthMeter, userAgent);
        HlsChunkSource originalChunkSource = new HlsChunkSource(
                dataSource,
                mContentUri.toString(),
                playlist,
                bandwidthMeter,
                new int[]{0},
                HlsChunkSource.ADAPTIVE_MODE_SPLICE
        );
        mSampleSource = new HlsSampleSource(originalChunkSource, loadControl, VIDEO_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE);
        mVideoRenderer = createVideoTrackRenderer();
        mAudioRenderer = new MediaCodecAudioTrackRenderer(mSampleSource);
        launchPlayer(mVideoRenderer, mAudioRenderer);
    }

    /**
     * A decoder query failure reports a playback error and leaves the player unprepared; otherwise
     * it starts like a media playlist, with main-source audio selected.
     */
    private void playMasterPlayList(HlsCustomMasterPlayList masterPlaylist) {
        Log.d(TAG, "playMasterPlayList() called with: " + "masterPlaylist = [" + masterPlaylist + "]");
        try {
            createSampleSources(masterPlaylist);
        } catch (MediaCodecUtil.DecoderQueryException e) {
            Log.e(TAG, "unable to start player", e);
            notifyPlaybackError();
            return;
        }
        mVideoRenderer = createVideoTrackRenderer();
        mAudioRenderer = new MediaCodecAudioTrackRenderer(mSampleSource);
        launchPlayer(mVideoRenderer, mAudioRenderer);
    }

    private void createSampleSources(HlsCustomMasterPlayList masterPlaylist) throws MediaCodecUtil.DecoderQueryException {
        Log.d(TAG, "createSampleSources() called with: " + "masterPlaylist = [" + masterPlaylist + "]");
        // These figures are only logged; the bitrate cap below depends solely on
        // isLowMemoryDevice.
        long totalMemory = MemoryManager.getTotalMemory(mContext);
        long availableMemory = MemoryManager.getAvailableMemory(mContext);
        Log.i(TAG, "total memory: " + totalMemory + " available memory: " + availableMemory);

        List<Variant> variants;
        if (MemoryManager.isLowMemoryDevice(mContext)) {
            Log.w(TAG, "Low memory device. streaming with high bitrate will not be available");
            variants = filterVariantsUpToBitrate(masterPlaylist.variants, LOW_MEMORY_MAX_BITRATE);
        } else {
            if (mQualityMode == 0) {
                variants = masterPlaylist.variants;
            } else {
                variants = filterVariantsUpToBitrate(masterPlaylist.variants, getSelectedQualityBitrate());
            }
        }

        // Lets the library choose the variants the default display can show; if none qualify,
        // index 0 is forced, so a playlist with variants always has something to play.
        int[] variantIndices = VideoFormatSelectorUtil
                .selectVideoFormatsForDefaultDisplay(mContext, variants, null, false);
        if (variantIndices.length == 0 && masterPlaylist.variants.size() > 0) {
            variantIndices = new int[]{0};
        }

        LoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        String userAgent = getUserAgent();
        DataSource dataSource = new DefaultUriDataSource(mContext, bandwidthMeter, userAgent);
        // The video chunk source adapts between the chosen indices by splicing. Bandwidth
        // measurements are shared with the audio sources through the same meter.
        HlsChunkSource originalChunkSource = new HlsChunkSource(
                dataSource,
                mContentUri.toString(),
                masterPlaylist.masterVideo(),
                bandwidthMeter,
                variantIndices,
                HlsChunkSource.ADAPTIVE_MODE_SPLICE
        );

        // Replaces any extra sources from an earlier load, so audio track positions always refer
        // to the current playlist.
        mSampleSource = new HlsSampleSource(originalChunkSource, loadControl, VIDEO_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE);
        mAnotherSampleSources = new ArrayList<>();
        DataSource dataSourceOther = new DefaultUriDataSource(mContext, bandwidthMeter, userAgent);
        List<AudioTrack> audioTracks = masterPlaylist.audioTracks;
        if (audioTracks.size() > 0) {
            for (int i = 0; i < audioTracks.size(); i++) {
                AudioTrack audioTrack = audioTracks.get(i);
                // Audio URIs in the playlist may be relative, so they are resolved against the
                // master playlist's base URI before loading.
                String audioUriString = UriUtil.resolveToUri(
                        masterPlaylist.baseUri, audioTrack.getUri()).toString();
                // Each audio rendition has one variant and no adaptation; masterAudio(i) supplies
                // the playlist for track i.
                HlsChunkSource anotherLangChunkSource = new HlsChunkSource(
                        dataSourceOther,
                        audioUriString,
                        masterPlaylist.masterAudio(i),
                        bandwidthMeter,
                        new int[]{0},
                        HlsChunkSource.ADAPTIVE_MODE_NONE
                );
                mAnotherSampleSources.add(new HlsSampleSource(anotherLangChunkSource, loadControl, AUDIO_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE));
            }
        }
    }

    /**
     * For example, mode 1 gives 1,200,000 and mode 2 gives 2,000,000. Mode 0 never reaches here,
     * because createSampleSources skips filtering for it; other modes get Integer.MAX_VALUE, which
     * keeps every variant.
     */
    private int getSelectedQualityBitrate() {
        Log.d(TAG, "getSelectedQualityBitrate() called with: " + "");
        switch (mQualityMode) {
            case 1:
                return BITRATE_LIMIT_QUALITY_LOW;
            case 2:
                return BITRATE_LIMIT_QUALITY_MEDIUM;
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Keeps variants at or below the cap, in their original order. For bitrates 800k, 1.5M and 3M
     * with a 1.2M cap, only 800k remains. If every variant is above the cap, the first one is kept
     * anyway, so only an empty input yields an empty result.
     */
    private List<Variant> filterVariantsUpToBitrate(List<Variant> variants, int maxBitrate) {
        Log.d(TAG, "filterVariantsUpToBitrate() called with: " + "variants = [" + variants + "], maxBitrate = [" + maxBitrate + "]");
        List<Variant> result = new ArrayList<>();
        for (Variant variant : variants) {
            if (variant.getFormat().bitrate <= maxBitrate) {
                result.add(variant);
            }
        }

        if (result.isEmpty() && variants.size() > 0) {
            Variant variant = variants.get(0);
            result.add(variant);
        }

        return result;
    }

    /**
     * Renderer order matters: renderers[0] must be the video renderer, because it receives the
     * surface message. Remotely the local renderers are ignored, and the remote media resumes from
     * the live position or from the last saved one.
     */
    private void launchPlayer(TrackRenderer... renderers) {
        Log.d(TAG, "launchPlayer() called with: " + "renderers = [" + renderers + "]");
        if (mPlayerDestination == 0) {
            if (mExoPlayer != null) {
                // A fresh start always plays the main audio, so the selected track index goes back
                // to 0.
                mLocalMediaIsLoaded = true;
                mSelectedAudioTrack = 0;
                mExoPlayer.prepare(renderers);
                mExoPlayer.sendMessage(renderers[0], MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
                mExoPlayer.setPlayWhenReady(true);
                onPlayerStart();
            }
        } else {
            if (mLastPlaybackPosition > 0) {
                // After the remote media has loaded, its current position wins; before that, the
                // position saved last is used.
                int position = (int) (mRemoteMediaIsLoaded ? getCurrentPosition() : mLastPlaybackPosition);
                loadRemoteMedia(position, true);
            } else {
                loadRemoteMedia(0, true);
            }
        }

    }

    @Override
    public boolean isLocalMediaIsLoaded() {
        return mLocalMediaIsLoaded;
    }

    @Override
    public int selectedAudioTrack() {
        return mSelectedAudioTrack;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        Log.d(TAG, "onActivityPause() called with: " + "");
        if (isPlaying() && mPlayerDestination == 0) {
            Log.d(TAG_MINI_P, "onActivityPause: mExitFromVideoPlayerActivity && mStatePersists "+(mExitFromVideoPlayerActivity && mStatePersists));
            if (mExitFromVideoPlayerActivity && mStatePersists) {
                saveState(); //For MiniPlayer.
            } else {
                pause();
            }
        }
    }

    @Override
    public void onActivityStop() {
        Log.d(TAG, "onActivityStop() called with: " + "");
        if (mPlayerDestination == 0) {
            if (mExoPlayer == null) {
                Log.e(TAG, "somehow activity has been already stopped");
            } else {
                Log.d(TAG_MINI_P, "onActivityStop: mExitFromVideoPlayerActivity && mStatePersists "+(mExitFromVideoPlayerActivity && mStatePersists));
                if (!(mExitFromVideoPlayerActivity && mStatePersists)) {
                    Log.d(TAG_MINI_P, "onActivityStop: mExitFromVideoPlayerActivity && mStatePersists 1");
                    mLastPlaybackPosition = getCurrentPosition();
                    mWasStopped = true;
                    stop();
                }
            }
        }
    }

    @Override
    public void clearSurface() {
        Log.d(TAG_MINI_P, "clearSurface() called with: ");
        Log.d(TAG,"clearSurface() called with: mStreamHasStarted && !(mExitFromVideoPlayerActivity && mStatePersists) " + (mStreamHasStarted && !(mExitFromVideoPlayerActivity && mStatePersists)));
        if (mExoPlayer == null) {
            Log.w(TAG, "clearing surface, but player is already null");
        } else if (mStreamHasStarted && !(mExitFromVideoPlayerActivity && mStatePersists)) {
            Log.d(TAG_MINI_P, "clearSurface() send null blocking message ");
            mExoPlayer.blockingSendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, null);
        }
    }

    private void trySoftwareMode() {
        mIsInHardwareMode = false;
    }

    @Override
    public void continueCurrentStream(boolean startFromLastPosition) {
        Log.d(TAG, "continueCurrentStream() called with: " + "startFromLastPosition = [" + startFromLastPosition + "]");
        startPlayerStream();
        if (startFromLastPosition) {
            seekTo((int) mLastPlaybackPosition);
        }
    }

    /**
     * this method called when error happened.
     */
    @Override
    public void tryToRepairAfterError() {
        // A live player is stopped; a released one is re-created. The reloaded manifest then
        // prepares it again through onSingleManifest.
        if (mExoPlayer != null) {
            mExoPlayer.stop();
        } else {
            initPlayer();
        }
        loadManifest();
    }

    @Override
    public void setQuality(int maxBitrate) {
        Log.d(TAG, "setQuality() called with: " + "maxBitrate = [" + maxBitrate + "]");
        mQualityMode = maxBitrate;
        mExoPlayer.stop();
        loadManifest();
    }

    @Override
    public int getQualityMode() {
        Log.d(TAG, "getQualityMode() called with: " + "");
        return mQualityMode;
    }

    @Override
    public boolean isPlayerAvailable() {
        return mExoPlayer != null;
    }


    @Override
    public void saveState() {
        Log.d(TAG_MINI_P, "saveState() called mSurface "+mSurface+" mVideoRenderer "+mVideoRenderer);
        if (mExoPlayer.getSelectedTrack(0) != -1) {
            videoTrackToRestore = mExoPlayer.getSelectedTrack(0);
        } else {
            Log.d(TAG_MINI_P, "saveState() SelectedTrack is -1, so don't change it");
        }
        Log.d(TAG_MINI_P, "saveState() videoTrackToRestore " + videoTrackToRestore);

        //change the selected track to stop video playing but keep audio playing
        mExoPlayer.setSelectedTrack(0, -1);
        if(mVideoRenderer!=null) {
            mSurface = null;
        mExoPlayer.blockingSendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
        }

    }

    @Override
    public void restoreState() {
        Log.d(TAG, "restoreState: mSurface " + mSurface);
        mStatePersists = true;
        mExoPlayer.setSelectedTrack(0, videoTrackToRestore);
        mExoPlayer.blockingSendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
        if (mBufferingListener != null) {
            mBufferingListener.onBufferingEnd();
        }
        setPlaybackState(0);
    }

    @Override
    public boolean isInitializated() {
        return  !mExoPlayerIsIdle;
    }

    @Override
    public boolean isStatePersists() {
        return mStatePersists ;
    }

    /**
     * see description in {@link PlaybackController#resetPlaybackPosition()}
     */
    @Override
    public void resetPlaybackPosition() {
        // Leaves the player stopped at position 0 and clears the saved position, so a later
        // continue starts from the beginning; a released player is left alone.
        if (mExoPlayer != null) {
            mExoPlayer.stop();
            mExoPlayer.seekTo(0);
            mLastPlaybackPosition = 0;
        }
    }

    @Override
    public void setStatePersists(boolean restored) {
        mStatePersists = restored;
    }
}
