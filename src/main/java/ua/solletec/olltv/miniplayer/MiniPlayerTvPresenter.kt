package ua.solletec.olltv.miniplayer

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import ua.solletec.olltv.datalayer.dataloader.DetailsLoader
import ua.solletec.olltv.datalayer.dataloader.LoadingChannelValidationFinishedCallback
import ua.solletec.olltv.datalayer.dataloader.LoadingFailedCallback
import ua.solletec.olltv.datalayer.dataloader.LoadingProgramDetailsFinishedCallback
import ua.solletec.olltv.datalayer.dataloader.LoadingStartedCallback
import ua.solletec.olltv.entities.ChannelVideoItemEntity
import ua.solletec.olltv.entities.MediaEntity
import ua.solletec.olltv.entities.TvProgram
import ua.solletec.olltv.miniplayer.listener.ITVProgramChangeListener
import ua.solletec.olltv.player.ContentType
import ua.solletec.olltv.player.PlayerLauncher
import ua.solletec.olltv.player.fragment.BasePlayerFragment
import ua.solletec.olltv.player.model.TvModel
import ua.solletec.olltv.ui.common.interfaces.ActivityLifecycle

/**
 * Presenter of the TV mini player on a channel card. The program set with setTvProgram is checked
 * against the channel list and its details are loaded; then a TvModel built on it goes to a
 * MiniPlayerBasePresenter over the base part of the view, which plays the stream. The full-screen
 * player takes over the same model and controller.
 */
class MiniPlayerTvPresenter : MvpBasePresenter<IMiniPlayerTvView>(), ActivityLifecycle, ILoaderController {
    private val TAG = "MiniPlayerTvPresenter"

    private var basePresenter: MiniPlayerBasePresenter? = null
    private var program: TvProgram? = null

    /**
     * The program the next loadDataAndStart plays, or the one playing. Prev and next in the mini
     * player move it along.
     */
    val tvProgram: TvProgram?
        get() = program

    val currentVideo: MediaEntity?
        get() = basePresenter?.getCurrentVideo()

    /**
     * The channel of what the player model plays; null before a program was loaded.
     */
    val currentChannel: ChannelVideoItemEntity?
        get() = (basePresenter?.playerModel as? TvModel)?.currentChannelFromMap

    private val programChangeListener = object : ITVProgramChangeListener {
        override fun onProgramChange(newProgram: TvProgram) {
            program = newProgram
            updateTitle(newProgram.title)
        }
    }

    fun setTvProgram(tvProgram: TvProgram?) {
        program = tvProgram
    }

    /**
     * With true, the full-screen player opens as soon as the next stream starts.
     */
    fun setStartFullscreenImmediately(startImmediately: Boolean) {
        basePresenter?.startFullscreenImmediately = startImmediately
    }

    override fun attachView(view: IMiniPlayerTvView?) {
        Log.d(TAG, "attachView")
        super.attachView(view)
        val baseView = view?.getMiniPlayerBaseView()
        val presenter = MiniPlayerBasePresenter(baseView)
        presenter.onTVProgramChangeListener = programChangeListener
        presenter.attachView(baseView)
        presenter.setRootListener()
        basePresenter = presenter
        baseView?.setFullScreenOnClickListener { startFullScreenPlayer() }
    }

    override fun detachView(retainInstance: Boolean) {
        Log.d(TAG, "detachView")
        basePresenter?.cleanRootListener()
        basePresenter?.detachView(retainInstance)
        super.detachView(retainInstance)
    }

    /**
     * Does nothing until a program is set. The loader shows from the first request; a failed check
     * or load hides it again.
     */
    fun loadDataAndStart() {
        val programToPlay = program ?: return
        DetailsLoader.validateChannelInfo(programToPlay, object : LoadingStartedCallback {
            override fun loadingIsStarted() {
                showLoader()
            }
        }, object : LoadingChannelValidationFinishedCallback {
            override fun loadingIsFinished(entity: TvProgram) {
                loadDetailsAndStart(entity)
            }
        }, object : LoadingFailedCallback {
            override fun loadingIsFailed() {
                Log.e(TAG, "channel of the program is not available")
                hideLoader()
            }
        })
    }

    private fun loadDetailsAndStart(programToPlay: TvProgram) {
        DetailsLoader.loadProgramDetails(programToPlay, object : LoadingStartedCallback {
            override fun loadingIsStarted() {
                showLoader()
            }
        }, object : LoadingProgramDetailsFinishedCallback {
            override fun loadingIsFinished(data: Bundle, contentType: ContentType, entity: MediaEntity) {
                // A reply that comes after the view was detached is dropped.
                if (!isViewAttached) return
                val presenter = basePresenter ?: return
                // The loader fills in the program it was given, so the model gets it with details.
                val model = TvModel(programToPlay, data.getSerializable(BasePlayerFragment.KEY_EXTRA_DATA), contentType)
                presenter.processLoadedData(data, contentType, entity, model, this@MiniPlayerTvPresenter) {
                    startFullScreenPlayer()
                }
                updateTitle(entity.title)
                presenter.loadStream()
            }
        }, object : LoadingFailedCallback {
            override fun loadingIsFailed() {
                Log.e(TAG, "failed to load program details")
                hideLoader()
            }
        })
    }

    /**
     * Opens the full-screen player on the playing program, e.g. when the device is turned to
     * landscape.
     */
    fun startFullScreenPlayerForTvSensor() {
        startFullScreenPlayer()
    }

    /**
     * The running controller and model are kept (savePlaybackState clears the flag again when
     * nothing plays yet), so the full-screen player goes on with them. A live program keeps its
     * viewing statistics running; other programs are launched with their details.
     */
    private fun startFullScreenPlayer() {
        val context = view?.getContext() ?: return
        val playing = currentVideo as? TvProgram ?: program ?: return
        basePresenter?.isSmoothlyEnteringFullscreen = true
        basePresenter?.savePlaybackState()
        if (playing.isLive) {
            PlayerLauncher().startPlayerActivityForLiveProgramWithLockedStatistic(context, playing)
        } else {
            PlayerLauncher().startPlayerActivityForProgram(context, playing)
        }
    }

    fun updateTitle(title: String?) {
        basePresenter?.setTitle(title)
    }

    fun showHideUi(needToHide: Boolean) {
        basePresenter?.showHideUi(needToHide)
    }

    fun requestRootFocus() {
        basePresenter?.requestRootFocus()
    }

    override fun showLoader() {
        basePresenter?.showLoader()
    }

    override fun hideLoader() {
        basePresenter?.hideLoader()
    }

    override fun onCreate(context: Context, savedInstanceState: Bundle?) {
        basePresenter?.onCreate(context, savedInstanceState)
    }

    override fun onResume() {
        basePresenter?.onResume()
    }

    override fun onPause() {
        basePresenter?.onPause()
    }

    override fun onStop() {
        basePresenter?.onStop()
    }

    override fun onDestroy() {
        basePresenter?.onDestroy()
    }
}
