/*
 * Runs a small in-page video player: it ties a playback controller, play-button, progress and
 * cast-icon presenters to a TextureView and a loader. Playback needs two things: extra data
 * delivered through processLoadedData, and an available texture surface. Whichever of loadStream,
 * processLoadedData or onSurfaceTextureAvailable finds both in place calls startVideo, and
 * startStreamImmediately records a start request made too early. attachView must run first so the
 * view root and context exist; detachView releases the controller and removes the model and
 * controller entries from the application data container. While isSmoothlyEnteringFullscreen is
 * set, the pause, stop and destroy callbacks leave playback untouched.
 */
package ua.solletec.olltv.miniplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.squareup.otto.Subscribe
import java.lang.ref.WeakReference
import java.util.Stack
import ua.solletec.olltv.application.OllTvApplication
import ua.solletec.olltv.cast.CastState
import ua.solletec.olltv.entities.MediaEntity
import ua.solletec.olltv.event.BackFromScreenEvent
import ua.solletec.olltv.event.ChangeInitPlayButtonVisibilityEvent
import ua.solletec.olltv.event.HideChannelLogoEvent
import ua.solletec.olltv.manager.feature.AppFactory
import ua.solletec.olltv.miniplayer.listener.ITVProgramChangeListener
import ua.solletec.olltv.player.ContentType
import ua.solletec.olltv.player.bus.BusProvider
import ua.solletec.olltv.player.controller.AbstractPlaybackController
import ua.solletec.olltv.player.controller.ExoPlaybackController
import ua.solletec.olltv.player.controller.IPlaybackController
import ua.solletec.olltv.player.controller.NativePlaybackController
import ua.solletec.olltv.player.listener.BufferingListener
import ua.solletec.olltv.player.model.PlayerModel
import ua.solletec.olltv.player.presenter.CastIconsPresenter
import ua.solletec.olltv.player.presenter.playback.PlaybackProgressPresenter
import ua.solletec.olltv.player.presenter.playbuttons.PlayButtonsPresenter
import ua.solletec.olltv.player.screen.views.playback.PlaybackProgressView
import ua.solletec.olltv.player.screen.views.playbuttons.PlayButtonsView
import ua.solletec.olltv.player.screen.views.viewholder.CastIconsViewHolder
import ua.solletec.olltv.player.screen.views.viewholder.PlayButtonsViewHolder
import ua.solletec.olltv.player.screen.views.viewholder.PlaybackProgressViewHolder
import ua.solletec.olltv.player.viewbinder.MiniPlayerPlayBarViewBinder
import ua.solletec.olltv.setVisibleOrGone
import ua.solletec.olltv.ui.common.interfaces.ActivityLifecycle
import ua.solletec.olltv.ui.common.view.dialog.LoadingDialog

/**
 * Two views are in play: miniPlayerBaseView from the constructor and view from attachView. Some
 * calls go to one and some to the other, and the constructor reference stays set after detach.
 */
class MiniPlayerBasePresenter(val miniPlayerBaseView: IMiniPlayerBaseView?)
    : MvpBasePresenter<IMiniPlayerBaseView>(), ActivityLifecycle {
    private val TAG = "MiniPlayerBasePresenter"
    private val TAG1 = "MiniPlayerTest"

    var onTVProgramChangeListener: ITVProgramChangeListener? = null
    var playbackController: IPlaybackController? = null
    var allowExternalPlayer: Boolean = false
    var contextRef: WeakReference<Context>? = null
    /**
     * Set true and false by the progress presenter's track listener while the user drags the seek
     * bar.
     */
    var isSeekBarScrolling = false
    var playButtonsPresenter: PlayButtonsPresenter? = null
    var playerModel: PlayerModel<*>? = null
    /**
     * When true, onPause, onStop and onDestroy skip their controller and progress work. It is
     * reset to false by onResume, by the back event, and by savePlaybackState when the controller
     * is not initialized.
     */
    var isSmoothlyEnteringFullscreen: Boolean = false
    /**
     * One-shot flag: startVideo clears it before running the fullscreen callback.
     */
    var startFullscreenImmediately = false
    /**
     * Pending start request, set by loadStream when data or surface is not ready yet.
     */
    var startStreamImmediately = false
    var entityId: String? = null
        set(entityId) {
            if (CastState.getInstance().castContent != 0) {
                castIconsPresenter?.changeCastIconsVisibility(entityId == CastState.getInstance().castingId)
                if (entityId == CastState.getInstance().castingId) {
                    playbackController?.updatePlaybackLocation(1)
                    BusProvider.getInstance().post(HideChannelLogoEvent())
                    BusProvider.getInstance().post(ChangeInitPlayButtonVisibilityEvent(false))
                    miniPlayerBaseView?.getRoot()?.setVisibleOrGone(true)
                }
                field = entityId
            }
        }

    /**
     * Holds a surface that arrived before any controller existed. configControllerAndPresenters
     * hands it over and nulls it.
     */
    private var loadedSurface: Surface? = null
    private var textureIsAvailable = false
    private var detailedEntity: MediaEntity? = null
    private var loaderController: ILoaderController? = null
    private var uiIsShowing = false
    private var playbackProgressPresenter: PlaybackProgressPresenter<*>? = null
    private var startFullscreen: (() -> (Unit))? = null
    private var castIconsPresenter: CastIconsPresenter? = null
    private var bundle: Bundle? = null
    var extraDataLoaded = false
    /**
     * Holds views that hideBaseControls hid, so showBaseControls can restore them. loadStream
     * empties it.
     */
    private val hiddenUiStack = Stack<View?>()
    private var loadingDialog: LoadingDialog? = null

    val context: Context?
        get() = contextRef?.get()

    /**
     * Installed on the TextureView in attachView and removed in detachView.
     */
    val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
            Log.d(TAG, "playbackController $playbackController")
            if (playbackController != null) {
                // Each callback wraps the SurfaceTexture in a new Surface, either giving it to the
                // controller now or parking it.
                playbackController?.setDisplay(Surface(surface))
            } else {
                loadedSurface = Surface(surface)
            }
            textureIsAvailable = true
            Log.d(TAG1, "onSurfaceTextureAvailable() extraDataLoaded $extraDataLoaded startStreamImmediately $startStreamImmediately" +
                    " textureIsAvailable $textureIsAvailable playbackController $playbackController")
            // Starts only if data is loaded and a start was requested. isStatePersists is set true
            // in onResume and false in onPause and detachView. When it is true, the controller
            // restores its saved state instead of starting the stream fresh.
            if (extraDataLoaded) {
                if (startStreamImmediately) {
                    if (playbackController?.isStatePersists == true) {
                        playbackController?.restoreState()
                    } else {
                        startVideo()
                    }
                }
            }
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

        }

        // Returning true tells the TextureView to release the SurfaceTexture itself, so the
        // controller must drop the surface first.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
            playbackController?.clearSurface()
            textureIsAvailable = false
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {}

    }

    /**
     * Needs the attached view: view is null before super.attachView, so the view holder would get
     * a null root.
     */
    private fun createAdditionalPresenters() {
        castIconsPresenter = CastIconsPresenter(CastIconsViewHolder(view?.getRoot()))
        castIconsPresenter?.onCreate(context, null)
    }

    /**
     * Toggles the UI. Example: from the hidden state, a call shows the title, root and controls.
     * The next call hides the title, and hides the controls only when needToHide is true.
     */
    fun showHideUi(needToHide: Boolean = true) {
        Log.d(TAG, "showHideUi")
        if (uiIsShowing) {
            uiIsShowing = false
            view?.setTitleVisible(false)
            if (needToHide) {
                hideBaseControls()
            }
        } else {
            uiIsShowing = true
            view?.setTitleVisible(true)
            view?.setRootVisible(true)
            showBaseControls()
        }
    }

    private fun showBaseControls() {
        Log.d(TAG, "showBaseControls")
        view?.setPlayButtonVisible(true)
        view?.setFullScreenVisible(true)
        view?.setPlayerShaderVisible(true)
        // Pops in reverse push order and makes each stored view visible again.
        while (!hiddenUiStack.isNullOrEmpty()) {
            val uiView = hiddenUiStack?.pop()
            uiView?.let { it.setVisibleOrGone(true) }
        }
    }

    private fun hideBaseControls() {
        Log.d(TAG, "hideBaseControls")
        view?.setPlayButtonVisible(false)
        view?.setFullScreenVisible(false)
        view?.setPlayerShaderVisible(false)
        Log.d(TAG, "hideBaseControls view?.isSeekBarVisible() ${view?.isSeekBarVisible()}")
        // Only a seek bar that was visible is pushed, so one already hidden (as for live streams)
        // stays hidden on restore.
        if (view?.isSeekBarVisible() == true) {
            view?.setSeekBarVisible(false)
            hiddenUiStack?.push(view?.getSeekBar())
        }
    }

    /**
     * Mirrors showLoader. Both pass the buffering state to the presenters through
     * notifyBufferingState.
     */
    fun hideLoader() {
        Log.d(TAG, "hideLoader")
        view?.setProgressVisible(false)
        miniPlayerBaseView?.setPlayButtonVisible(true)
        notifyBufferingState(false)
    }

    fun showLoader() {
        Log.d(TAG, "showLoader")
        view?.setProgressVisible(true)
        miniPlayerBaseView?.setPlayButtonVisible(false)
        notifyBufferingState(true)
    }

    /**
     * When buffering ends, the seek bar shows unless the model is a live stream. With a null
     * model, isLiveStream != true is true, so the bar shows.
     */
    private fun notifyBufferingState(buffering: Boolean) {
        playbackProgressPresenter?.setBuffering(buffering)
        if (!buffering) {
            miniPlayerBaseView?.setSeekBarVisible(playerModel?.isLiveStream != true)
            miniPlayerBaseView?.setFullScreenVisible(true)
        }
        playButtonsPresenter?.setBuffering(buffering)
        playButtonsPresenter?.updatePrevVisibility()
        playButtonsPresenter?.updateNextVisibility()
        updateTitleVisibility()
    }

    /**
     * Currently always makes the title visible, whatever the buffering state.
     */
    private fun updateTitleVisibility() {
        miniPlayerBaseView?.setTitleVisible(true)
    }

    /**
     * Example: the texture is ready but processLoadedData has not run yet. The flag is set, and
     * processLoadedData starts the video later.
     */
    fun loadStream() {
        if (hiddenUiStack != null) {
            hiddenUiStack?.clear()
        }
        Log.d(TAG1, "loadStream() extraDataLoaded $extraDataLoaded startStreamImmediately $startStreamImmediately" +
                " textureIsAvailable $textureIsAvailable playbackController $playbackController")
        if (extraDataLoaded && textureIsAvailable) {
            startVideo()
        } else {
            startStreamImmediately = true
        }
    }

    /**
     * The model's type parameter is a star projection, so it is cast to accept a MediaEntity.
     * Because of erasure, the element type is not checked at this point.
     */
    fun setCurrentVideo(video: MediaEntity?) {
        @Suppress("UNCHECKED_CAST")
        (playerModel as PlayerModel<MediaEntity?>?)?.apply { setCurrentVideo(video) }
    }

    /**
     * Stores the loaded inputs, builds the controller and presenters, then marks data as loaded.
     * It starts playback only if a start was already requested and the texture is ready.
     */
    fun processLoadedData(bundle: Bundle?, contentType: ContentType?, mediaEntity: MediaEntity, playerModel: PlayerModel<*>?,
                          loaderController: ILoaderController, startFullScreen: (() -> (Unit))) {
        this.startFullscreen = startFullScreen
        detailedEntity = mediaEntity
        this.playerModel = playerModel
        this.loaderController = loaderController
        this.bundle = bundle
        configControllerAndPresenters()
        extraDataLoaded = true
        Log.d(TAG1, "processLoadedData() extraDataLoaded $extraDataLoaded startStreamImmediately $startStreamImmediately" +
                " textureIsAvailable $textureIsAvailable playbackController $playbackController")
        if (startStreamImmediately && textureIsAvailable) {
            startVideo()
        }
    }

    /**
     * The stream is started before the fullscreen callback runs. The flag is cleared first so the
     * callback fires once.
     */
    private fun startVideo() {
        if(startFullscreenImmediately){
            startFullscreenImmediately = false
            playbackController?.startPlayerStream()
            startFullscreen?.invoke()
        } else {
            playbackController?.startPlayerStream()
        }
    }

    /**
     * Does nothing without a player model. It runs from processLoadedData and from every onResume,
     * and each run builds new play-button and progress presenters with fresh listeners.
     */
    private fun configControllerAndPresenters() {
        if (playerModel != null) {
            if (playbackController == null) {
                createPlaybackController(playerModel, bundle)
            } else {
                playbackController?.setPlayerModel(playerModel)
                playbackController?.setContext(context)
            }
            if (detailedEntity != null) {
                playbackController?.initController(detailedEntity!!)
            }
            playButtonsPresenter = PlayButtonsPresenter(PlayButtonsView(
                    PlayButtonsViewHolder(view?.getRoot())),
                    playerModel, playbackController)
            playbackController?.setPlayButtonsPresenter(playButtonsPresenter)
            playButtonsPresenter?.setOnProgramChangeListener(onTVProgramChangeListener)
            playButtonsPresenter?.setBuffering(true)
            // Buffering callbacks go to the loader controller passed into processLoadedData, not
            // straight to this presenter's loader methods.
            playbackController?.setBufferingListener(object : BufferingListener {
                override fun onBufferingStart() {
                    loaderController?.showLoader()
                }

                override fun onBufferingEnd() {
                    loaderController?.hideLoader()
                }
            })
            playButtonsPresenter?.onCreate(context, bundle, null)
            playbackProgressPresenter = PlaybackProgressPresenter(PlaybackProgressView(
                    PlaybackProgressViewHolder(view?.getRoot())),
                    playbackController, playerModel, MiniPlayerPlayBarViewBinder())

            playbackProgressPresenter?.setBuffering(true)
            playbackProgressPresenter?.onCreate(context, bundle, null)

            playbackProgressPresenter?.addTrackChangeListener(object : PlaybackProgressPresenter.TrackChangeListener {
                override fun onStopTrackingTouch() {
                    isSeekBarScrolling = false
                }

                override fun onStartTrackingTouch() {
                    isSeekBarScrolling = true
                }
            })
            // Initializes the model only once, across repeated configuration runs.
            if (playerModel?.isModelInitialized != true) {
                playerModel?.init()
            }
            // Hands over a surface that arrived before the controller existed, then drops the
            // parked reference.
            if (textureIsAvailable && loadedSurface != null) {
                playbackController?.setDisplay(loadedSurface)
                loadedSurface = null
            }
        }
    }

    /**
     * Picks the native controller below Jelly Bean and the Exo controller otherwise. Both render
     * to the view's TextureView.
     */
    private fun createPlaybackController(playerModel: PlayerModel<*>?, bundle: Bundle?) {
        playbackController = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            NativePlaybackController(playerModel, view?.getTextureView(), context)
        else
            ExoPlaybackController(playerModel, view?.getTextureView(), context)
        playbackController?.addPlaybackStateChangedListeners(
                object : AbstractPlaybackController.PlaybackStateChangedListener {
                    override fun onPlaybackStateChanged(playBackState: Int) {
                        // Playback states 0 and 2 keep the screen on; any other state lets it turn
                        // off.
                        when (playBackState) {
                            0, 2 ->
                                view?.getRoot()?.setKeepScreenOn(true)
                            else ->
                                view?.getRoot()?.setKeepScreenOn(false)
                        }
                    }
                })
        playbackController?.setCastIconsPresenter(castIconsPresenter)
        playbackController?.addCastListener()
        // Publishes the model and controller in the shared data container. detachView and the back
        // event remove them.
        OllTvApplication.getDataContainer().putData(PlayerModel.SAVED_MODEL, playerModel)
        OllTvApplication.getDataContainer().putData(IPlaybackController.SAVED_CONTROLLER, playbackController)
    }

    /**
     * Registers on the bus first, so onBackPressed events are received while attached.
     */
    override fun attachView(view: IMiniPlayerBaseView?) {
        Log.d(TAG, "attachView")
        BusProvider.getInstance().register(this)
        // super.attachView must come before createAdditionalPresenters, which reads view?.getRoot() and
        // is null while detached.
        super.attachView(view)
        contextRef = WeakReference(view?.getContext())
        miniPlayerBaseView?.getTextureView()?.surfaceTextureListener = surfaceTextureListener
        createAdditionalPresenters()
        checkIfExternalPlayerAvailable()
    }

    /**
     * Reads the preference only when the feature manager allows an external player; otherwise the
     * flag keeps its current value. A missing preference or context yields false.
     */
    private fun checkIfExternalPlayerAvailable() {
        if (AppFactory.getFeatureManager().isExternalPlayerAvailable) {
            val prefs = context?.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE)
            allowExternalPlayer = prefs?.getBoolean("prefs.allow.external.player", false) ?: false
        }
    }

    /**
     * Tapping the root toggles the controls through showHideUi with its default hiding.
     */
    fun setRootListener() {
        view?.setRootClickListener { showHideUi() }
    }

    fun cleanRootListener() {
        view?.cleanRootListener()
    }

    /**
     * Removes the shared entries and the texture listener, then tears down the controller. State
     * persistence is cleared before release, and the field is nulled so the next configuration
     * creates a new controller.
     */
    override fun detachView(retainInstance: Boolean) {
        Log.d(TAG, "detachView")
        BusProvider.getInstance().unregister(this)
        OllTvApplication.getDataContainer().deleteData(IPlaybackController.SAVED_CONTROLLER)
        OllTvApplication.getDataContainer().deleteData(PlayerModel.SAVED_MODEL)
        miniPlayerBaseView?.getTextureView()?.surfaceTextureListener = null
        super.detachView(retainInstance)
        contextRef?.clear()
        contextRef = null
        playbackController?.removeBufferingListener()
        playbackController?.isStatePersists = false
        playbackController?.releasePlayer()
        playbackController?.releaseController()
        playbackController?.onActivityDestroy()
        playbackController = null
    }

    /**
     * Nothing is prepared here; setup happens in attachView and configControllerAndPresenters.
     */
    override fun onCreate(context: Context, savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
    }

    /**
     * Rebuilds the controller and presenters first, so the calls below reach the current
     * instances. It also closes any full-screen loading dialog.
     */
    override fun onResume() {
        Log.d(TAG, "onResume")
        configControllerAndPresenters()
        playbackController?.isStatePersists = true
        playbackController?.setContext(context)
        isSmoothlyEnteringFullscreen = false
        playbackController?.onActivityResume()
        playButtonsPresenter?.onResume()
        playbackProgressPresenter?.onResume()
        loadingDialog?.dismiss()
    }

    /**
     * Skipped while smoothly entering fullscreen, so the player keeps running through the
     * transition.
     */
    override fun onPause() {
        Log.d(TAG, "onPause isSmoothlyEnteringFullscreen $isSmoothlyEnteringFullscreen")
        if (!isSmoothlyEnteringFullscreen) {
            playbackController?.isStatePersists = false
            playbackController?.onActivityPause()
            playbackProgressPresenter?.onPause()
        }
    }

    override fun onStop() {
        if (!isSmoothlyEnteringFullscreen) {
            playbackController?.onActivityStop()
        }
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        if (!isSmoothlyEnteringFullscreen) {
            playbackProgressPresenter?.onDestroy()
        }
    }

    /**
     * The title is shown only when the external player is not allowed.
     */
    fun setTitle(title: String?) {
        if (!allowExternalPlayer) miniPlayerBaseView?.setTitle(title)
    }

    fun requestRootFocus() {
        view?.requestRootFocus()
    }

    /**
     * Otto delivers this while registered, between attachView and detachView. It clears the
     * fullscreen flag and removes the shared model and controller entries.
     */
    @Subscribe
    fun onBackPressed(event: BackFromScreenEvent) {
        Log.d(TAG, "onBackPressed")
        isSmoothlyEnteringFullscreen = false
        playbackController?.setExitFromVideoPlayerActivity(false)
        OllTvApplication.getDataContainer().deleteData(IPlaybackController.SAVED_CONTROLLER)
        OllTvApplication.getDataContainer().deleteData(PlayerModel.SAVED_MODEL)
    }

    /**
     * Saves state only for an initialized controller. Otherwise it drops the fullscreen flag, so
     * the next onPause pauses normally.
     */
    fun savePlaybackState() {
        Log.d(TAG, "savePlaybackState playbackController?.isInitializated ${playbackController?.isInitializated}")
        if (playbackController?.isInitializated == true) {
            playbackController?.saveState()
        } else {
            isSmoothlyEnteringFullscreen = false
        }
    }

    /**
     * A new dialog replaces the reference each time; onResume dismisses the latest one.
     */
    fun showFullScreenLoader() {
        loadingDialog = LoadingDialog(context)
        loadingDialog?.show()
    }

    /**
     * Clears the progress UI and hides the loader, then resets the controller's playback position.
     */
    fun resetProgress() {
        playbackProgressPresenter?.resetProgress()
        view?.setProgressVisible(false)
        playbackController?.resetPlaybackPosition()
    }

    /**
     * Returns null when no player model has been set.
     */
    fun getCurrentVideo(): MediaEntity? {
        return playerModel?.currentVideo
    }

}
