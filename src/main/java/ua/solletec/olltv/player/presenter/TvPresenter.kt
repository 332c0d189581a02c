/*
 * Drives a TV channel screen: it loads the channel's program schedule, starts playback in the
 * in-app player or through an external launcher, and passes device orientation to the view.
 * onCreate must run first, because it creates the Handler, reads the external-player preference,
 * builds the subscription manager and launcher, and restores mEntity; calls made earlier find
 * these null and do nothing. A Retrofit request in loadChannel fills currentProgramList, which
 * showedPosition, schedule clicks and the own-channel live lookup then read. Otto bus events drive
 * logo, init-button and orientation changes. Between onResume and onPause, a self-reposting
 * runnable refreshes the schedule's online mark every 30 seconds.
 */
package ua.solletec.olltv.player.presenter

import android.content.Context
import android.content.res.Configuration
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.Settings
import android.util.Log

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.squareup.otto.Subscribe

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

import ua.solletec.olltv.datalayer.ChannelsService
import ua.solletec.olltv.datalayer.ServiceGenerator
import ua.solletec.olltv.datalayer.dataloader.DetailsLoader
import ua.solletec.olltv.datalayer.dataloader.LoadingChannelValidationFinishedCallback
import ua.solletec.olltv.datalayer.dataloader.LoadingFailedCallback
import ua.solletec.olltv.datalayer.dataloader.LoadingProgramDetailsFinishedCallback
import ua.solletec.olltv.datalayer.dataloader.LoadingStartedCallback
import ua.solletec.olltv.entities.ChannelVideoItemEntity
import ua.solletec.olltv.entities.ChannelWithProgramEntity
import ua.solletec.olltv.entities.MediaEntity
import ua.solletec.olltv.entities.ProgramEntity
import ua.solletec.olltv.entities.TvProgram
import ua.solletec.olltv.entities.converter.EntitiesConverter
import ua.solletec.olltv.event.BackFromVideoPlayerEvent
import ua.solletec.olltv.event.ChangeInitPlayButtonVisibilityEvent
import ua.solletec.olltv.event.HideChannelLogoEvent
import ua.solletec.olltv.event.PLayerStartedFromInitButtonEvent
import ua.solletec.olltv.event.ScheduleClickEvent
import ua.solletec.olltv.event.SubscriptionStateChangeEvent
import ua.solletec.olltv.manager.parental.ParentalProtectManager
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback
import ua.solletec.olltv.manager.subscription.SubscriptionManager
import ua.solletec.olltv.player.ContentType
import ua.solletec.olltv.player.PlayerLauncher
import ua.solletec.olltv.player.bus.BusProvider
import ua.solletec.olltv.player.fragment.TvPlayerFragment
import ua.solletec.olltv.player.model.TvModel
import ua.solletec.olltv.ui.common.interfaces.ActivityLifecycle
import ua.solletec.olltv.ui.common.view.dialog.LoadingDialog
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.MvpTvView
import ua.solletec.olltv.utils.Navigator
import ua.solletec.olltv.utils.OrientationManager

/**
 * Receives activity lifecycle calls through ActivityLifecycle and sensor-based orientation through
 * OrientationListener.
 */
class TvPresenter : MvpBasePresenter<MvpTvView>(), ActivityLifecycle,
    OrientationManager.OrientationListener {
    /**
     * Schedule from the last successful loadChannel; null until then, or when the response carried
     * no programs.
     */
    private var currentProgramList: List<ProgramEntity>? = null
    /**
     * Created in onCreate; until then every postDelayed through the safe call is skipped.
     */
    private var handler: Handler? = null
    /**
     * 30000 ms, which is 30 seconds between schedule online-mark refreshes.
     */
    private val SCHEDULE_UPD_DELAY: Long = 30000
    /**
     * Milliseconds to wait before a sensor-reported orientation is applied to the view.
     */
    private val sensorUnlockDelay: Long = 500
    private var mSubscriptionManager: SubscriptionManager? = null
    private var mPlayerLauncher: PlayerLauncher? = null
    /**
     * Read from shared preferences in onCreate; when true, playback goes through mPlayerLauncher
     * rather than the view or the bus.
     */
    private var allowExternalPlayer = false

    /**
     * Channel shown by this screen; restored from the bundle in onCreate and replaced in
     * updateInfoFromModel.
     */
    var mEntity: ChannelVideoItemEntity? = null
    private var loadingDialog: LoadingDialog? = null
    private var playingStream = false

    var updateSubsc = false
    private var orientationManager: OrientationManager? = null
    /**
     * Copied from BackFromVideoPlayerEvent.isLandScape.
     */
    private var ignoreFirstLandscapeOrientation = false
    /**
     * When true, onResume reloads the title and schedule instead of only reselecting the current
     * program.
     */
    private var reloadTvContentScreen = false
    /**
     * Set by startPlayer and sent along in ScheduleClickEvent.
     */
    private var mStreamHasStarted = false
    private var initButtonIsClicked = false

    var playerModel: TvModel? = null
    private fun scheduleNextProgramListUpdate() {
        if (handler != null) handler!!.postDelayed(scheduleUpdateRunnable, SCHEDULE_UPD_DELAY)
    }

    /**
     * Reposts itself after each run, so one post keeps a 30-second loop alive;
     * Handler.removeCallbacks in onPause drops every queued copy, including the extra ones posted
     * by onResume and loadChannel.
     */
    private var scheduleUpdateRunnable: Runnable = object: Runnable {
        override fun run() {
            val view = view
            view?.updateScheduleOnlineMark()
            // update every 30 seconds
            scheduleNextProgramListUpdate()
        }
    }

    /**
     * The safe cast yields null when mEntity is null or not Parcelable.
     */
    val entity: Parcelable?
        get() = mEntity as? Parcelable

    /**
     * First of two stages: it validates the channel, and if the view is still visible it passes
     * the validated TvProgram to loadChannelDetails.
     */
    fun loadDataForPlayer() {
        DetailsLoader.validateChannelInfo(EntitiesConverter.channelToTvProgram(mEntity), object : LoadingStartedCallback {
                override fun loadingIsStarted() {
                    Log.d(TAG, "validateChannelInfo loadingIsStarted: ")
                    val view = view
                    view?.setProgressVisible(true)
                }
            }, object : LoadingChannelValidationFinishedCallback {
                override fun loadingIsFinished(entity: TvProgram) {
                    // A detached view counts as not visible, so the second stage does not start.
                    val isVisible = view?.isVisible ?: false
                    if (isVisible) {
                        Log.d(TAG, "loadDataForPlayer is finished")
                        loadChannelDetails(entity)
                    }
                }
            }, object : LoadingFailedCallback {
                override fun loadingIsFailed() {
                    Log.d(TAG, "validateChannelInfo loadingIsFailed: ")
                    val view = view
                    view?.setProgressVisible(false)
                }
            })
    }

    /**
     * Second stage: the loader's bundle, content type and media entity go on to
     * startChannelContentFragment.
     */
    private fun loadChannelDetails(entity: TvProgram) {
        DetailsLoader.loadProgramDetails(
            entity,
            object : LoadingStartedCallback {
                override fun loadingIsStarted() {
                    Log.d(TAG, "loadChannelDetails loadingIsStarted: ")
                    val view = view
                    view?.setProgressVisible(true)
                }
            }, object : LoadingProgramDetailsFinishedCallback {
                override fun loadingIsFinished(bundle: Bundle, contentType: ContentType, mediaEntity: MediaEntity) {
                    Log.d(TAG, "loadChannelDetails loading is finished")
                    val view = view
                    view?.setProgressVisible(false)
                    startChannelContentFragment(bundle, contentType, mediaEntity)
                }
            }, object : LoadingFailedCallback {
                override fun loadingIsFailed() {
                    Log.d(TAG, "loadChannelDetails loadingIsFailed: ")
                    val view = view
                    view?.setProgressVisible(false)
                }
            }
        )
    }

    /**
     * The view reads the bundle under these two keys, so they must be added before
     * loadVideoDataFromBundle.
     */
    private fun startChannelContentFragment(bundle: Bundle, contentType: ContentType, mediaEntity: MediaEntity) {
        bundle.putSerializable("key.content.type", contentType)
        bundle.putSerializable("key.media.entity", mediaEntity)
        val view = view
        view?.loadVideoDataFromBundle(bundle)
    }

    /**
     * Fetches the channel with its programs by id; no request is made if mEntity or its id is
     * null. When isInitial is true, success shows the init play button and favourite icon;
     * otherwise it restores the schedule selection.
     */
    fun loadChannel(isInitial: Boolean) {
        val clientService = ServiceGenerator.createService(ChannelsService::class.java)
        val id = mEntity?.id
        if (id != null) {
            clientService.getChannelWithPrograms(id, object : Callback<ChannelWithProgramEntity> {
                override fun success(channelWithProgramEntity: ChannelWithProgramEntity?, response: Response) {
                    Log.d(TAG, "success() called with: channelWithProgramEntity = [$channelWithProgramEntity], response = [$response]")
                    currentProgramList = channelWithProgramEntity?.programEntities
                    // Adds another refresh loop next to any already queued one; onPause removes
                    // them all.
                    handler?.postDelayed(scheduleUpdateRunnable, SCHEDULE_UPD_DELAY)
                    // showedPosition is computed from the list stored just above.
                    view?.updateScheduleSection(mEntity, currentProgramList, showedPosition)
                    view?.setProgressVisible(false)
                    if (isInitial) {
                        view?.setInitPlayButtonVisible(true)
                        view?.updateFavIconVisibility()
                    }
                    else view?.setScheduleSelection(currentItemFromModel)
                }

                override fun failure(error: RetrofitError) {
                    Log.e(TAG, "Can't get channel.", error)
                    view?.setProgressVisible(false)
                    // The init play button still appears on failure, so playback can be started
                    // without a schedule.
                    if (isInitial) view?.setInitPlayButtonVisible(true)
                }
            })
        }
    }

    private fun loadEntity(arguments: Bundle?): ChannelVideoItemEntity? {
        return arguments?.getParcelable(TvPlayerFragment.KEY_CHANNEL_ENTITY)
    }

    private fun loadDataList(arguments: Bundle?): List<ChannelVideoItemEntity>? {
        // The generic cast is unchecked: only the List type is verified, not the element type.
        return arguments?.getSerializable(ITEMS) as? List<ChannelVideoItemEntity>
    }

    fun processInitData() {
        // An empty title is passed when mEntity or its title is null.
        view?.updateNavigationVisibility(mEntity?.title ?: "")
    }

    /**
     * Builds a fresh SubscriptionManager instead of using the field. After a passed check, it
     * plays through the launcher when external playback is allowed, or otherwise posts
     * ScheduleClickEvent with the stream-started flag and the position.
     */
    fun onScheduleClick(position: Int) {
        val mSubscriptionManager = SubscriptionManager()
        if (mSubscriptionManager.passSubscriptionCheck(view?.context, mEntity)) {
            view?.initPlayButtonIsClicked(true)

            if (allowExternalPlayer) {
                startProgramViaLauncher(position)
            } else {
                Log.w(TAG, "onScheduleClick: mScheduleEventRunnable new ScheduleClickEvent")
                BusProvider.getInstance().post(ScheduleClickEvent(mStreamHasStarted, position))
            }
        }
    }

    /**
     * position indexes currentProgramList, so it must be within the list's range. The program
     * starts only for an own channel, a DVR program or a live program, and only after
     * ParentalProtectManager grants access through the callback.
     */
    private fun startProgramViaLauncher(position: Int) {
        val program = EntitiesConverter.programToTvProgram(currentProgramList?.get(position), mEntity)
        val mSubscriptionManager = SubscriptionManager()
        if (mSubscriptionManager.passSubscriptionCheck(view?.context, mEntity)) {
            // Elvis binds tighter than ||, so this reads (isOwnChannel ?: false) || isDvr ||
            // isLive.
            if (mEntity?.isOwnChannel() ?: false || program.isDvr || program.isLive) {
                val parentalAccessCallback = object : ParentalAccessCallback {
                    override fun accessIsProvided() {
                        mPlayerLauncher?.startPlayerActivityForProgram(view?.context, program)
                    }
                }
                // Without a context there is no parental check and no launch.
                if (view?.context != null) {
                    ParentalProtectManager().getAccessTo(mEntity, view?.context, parentalAccessCallback)
                }
            }
        }
    }

    fun onPlayButtonClick(context: Context) {
        // A null mSubscriptionManager, as before onCreate, is treated as a failed check.
        if (mSubscriptionManager?.passSubscriptionCheck(context, mEntity) ?: false) {
            startPlayer()
            BusProvider.getInstance().post(PLayerStartedFromInitButtonEvent())
        }
    }

    /**
     * Both branches end by marking playback started and asking the view for landscape.
     */
    private fun startPlayer() {
        mStreamHasStarted = true

        if (allowExternalPlayer) startPlayerLauncher()
        else {
            view?.triggerPlayEvent()
            view?.removeStub()
            initButtonIsClicked = true
            view?.initPlayButtonIsClicked(initButtonIsClicked)
        }

        view?.setPlaybackIsStarted(true)
        view?.setOrientation(Configuration.ORIENTATION_LANDSCAPE)
    }

    private fun startPlayerLauncher() {
        // For an own channel, it plays the schedule entry that is online now; otherwise it plays
        // the channel's live program.
        val liveProgram: TvProgram = if (mEntity?.isOwnChannel() ?: false) {
            findCurrentOwnChannelProgram()
        } else EntitiesConverter.channelToLiveProgram(mEntity)

        if (SubscriptionManager().passSubscriptionCheck(view?.context, mEntity))
            mPlayerLauncher?.startPlayerActivityForLiveProgram(view?.context, liveProgram)
    }

    /**
     * Returns the first online entry. If the list is null or nothing is online, it falls back to
     * the channel's live program.
     */
    private fun findCurrentOwnChannelProgram(): TvProgram {
        if (currentProgramList != null) for (entity in currentProgramList!!)
            if (entity.isOnline()) return EntitiesConverter.programToTvProgram(entity, mEntity)

        return EntitiesConverter.channelToLiveProgram(mEntity)
    }

    /**
     * Index one before the online program, clamped at 0. Example: online at index 3 gives 2, and
     * online at index 0 gives -1, clamped to 0. A null list or no online entry also gives 0.
     */
    val showedPosition: Int
        get() {
            var programPos = 0
            if (currentProgramList != null) for ((programPos1, entity) in currentProgramList!!.withIndex())
                if (entity.isOnline()) {
                    programPos = programPos1 - 1
                    if (programPos < 0) programPos = 0
                    break
                }
            return programPos
        }

    /**
     * Otto delivers these events only while the presenter is registered, that is between onCreate
     * and onDestroy.
     */
    @Subscribe
    fun onSubscriptionUpdated(event: SubscriptionStateChangeEvent) {
        updateSubsc = true
    }

    protected val contentType: ContentType
        get() = ContentType.Tv

    /**
     * Portrait is requested before super.detachView, because the view reference is gone
     * afterwards.
     */
    override fun detachView(retainInstance: Boolean) {
        Log.d(TAG, "detachView: view " + view)
        view?.setOrientation(Configuration.ORIENTATION_PORTRAIT)
        super.detachView(retainInstance)
    }

    override fun attachView(view: MvpTvView) {
        Log.d(TAG, "attachView: ")
        super.attachView(view)
    }

    fun processAboutClick(context: Context) {
        Log.d("21280", "processAboutClick")
        view?.setOrientation(Configuration.ORIENTATION_PORTRAIT)
        Navigator.startTVChannelDescription(context, mEntity)
    }

    /**
     * The view is looked up when the delayed block runs, so a view detached by then receives
     * nothing. onPause does not remove these posts.
     */
    fun onOrientationChange(orientation: Int) {
        Log.d(TAG, "onOrientationChange orientation $orientation "
                + "ignoreFirstLandscapeOrientation $ignoreFirstLandscapeOrientation "
                + "playingStream "      + playingStream + " "
                + "allowExternalPlayer " + allowExternalPlayer + " ")
        // Applies the reported orientation once the sensor unlock delay has passed
        handler?.postDelayed(
            {
                view?.setOrientation(orientation)
            },
            sensorUnlockDelay
        )
    }

    @Subscribe
    fun onHideChannelLogo(event: HideChannelLogoEvent) {
        view?.setChannelLogoVisible(false)
    }

    @Subscribe
    fun onHidePlayInitialButton(event: ChangeInitPlayButtonVisibilityEvent) {
        view?.setInitPlayButtonVisible(event.visible)
    }

    @Subscribe
    fun backFromVideoPlayer(event: BackFromVideoPlayerEvent) {
        ignoreFirstLandscapeOrientation = event.isLandScape
        view?.setOrientation(Configuration.ORIENTATION_PORTRAIT)
        Log.d(TAG, "mEntity?.id " + mEntity?.id)
        Log.d(TAG, "mEntity?.idForDetails() " + mEntity?.idForDetails())
    }

    val isFavorite: Boolean
        get() = mEntity?.isFavorite() ?: false

    /**
     * Order matters: the sensor listener and bus registration come first, and the Handler comes
     * last. mEntity comes from KEY_CHANNEL_ENTITY in savedInstanceState, so a null bundle leaves
     * it null. The no-argument Handler binds to the calling thread's Looper.
     */
    override fun onCreate(context: Context, savedInstanceState: Bundle?) {
        updateSubsc = false
        Log.d(TAG, "onCreate")
        orientationManager = OrientationManager(context, SensorManager.SENSOR_DELAY_NORMAL, this)
        orientationManager?.enable()
        BusProvider.getInstance().register(this)

        val preferences = context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE)
        allowExternalPlayer = preferences?.getBoolean("prefs.allow.external.player", false) ?: false
        mSubscriptionManager = SubscriptionManager()
        mPlayerLauncher = PlayerLauncher()
        mEntity = loadEntity(savedInstanceState)

        handler = Handler()
    }

    override fun onResume() {
        Log.d(TAG, "onResume")
        // Restarts the refresh loop that onPause stopped.
        handler?.postDelayed(scheduleUpdateRunnable, SCHEDULE_UPD_DELAY)
        orientationManager?.enable()
        if (!reloadTvContentScreen) view?.setScheduleSelection(currentItemFromModel)
        else {
            processInitData()
            loadChannel(false)
        }
    }

    /**
     * Logs the call and returns showedPosition.
     */
    private val currentItemFromModel: Int
        get() {
            Log.d(TAG, "getCurrentItemFromModel")
            return showedPosition
        }

    /**
     * Stops the refresh loop and the sensor, and closes any open loading dialog.
     */
    override fun onPause() {
        Log.d(TAG, "onPause")
        handler?.removeCallbacks(scheduleUpdateRunnable)
        orientationManager?.disable()
        loadingDialog?.dismiss()
    }

    override fun onStop() {
        Log.d(TAG, "onStop")
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        // Unregisters from the bus, pairing with the register call in onCreate.
        BusProvider.getInstance().unregister(this)
        orientationManager = null
    }

    /**
     * Auto-rotate is on only when the system value is 1; any other value, including the default 0,
     * counts as locked. With no context, it also reports locked, so sensor changes are ignored.
     */
    val isOrientationLockedByUser: Boolean
        get() = if (view?.context == null) true
        else Settings.System.getInt(view?.context?.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) != 1

    fun updateInfoFromModel(): MediaEntity? {
        // mEntity is replaced when the ids differ; this can set it to null if the model or its
        // current channel is null. It is then reloaded as a non-initial load.
        if (mEntity?.id != playerModel?.currentChannelFromMap?.id) mEntity = playerModel?.currentChannelFromMap ?: null

        loadChannel(false)
        view?.updateNavigationVisibility(mEntity?.title ?: "")

        return mEntity
    }

    /**
     * Maps the two portrait states and the two landscape states to Configuration constants and
     * ignores all others; the Int overload then applies the result after a delay.
     */
    override fun onOrientationChange(screenOrientation: OrientationManager.ScreenOrientation) {
        Log.d(TAG, "onOrientationChange() called with: screenOrientation = [$screenOrientation]")
        if (!isOrientationLockedByUser) when (screenOrientation) {
            OrientationManager.ScreenOrientation.PORTRAIT, OrientationManager.ScreenOrientation.REVERSED_PORTRAIT -> onOrientationChange(Configuration.ORIENTATION_PORTRAIT)
            OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE, OrientationManager.ScreenOrientation.LANDSCAPE -> onOrientationChange(Configuration.ORIENTATION_LANDSCAPE)
            else -> {}
        }
    }

    companion object {
        private var TAG = "MvpTvPresenter"
        /**
         * Bundle key read by loadDataList.
         */
        val ITEMS: String = "TvChannelsFragment.ITEMS"
    }
}
