/*
 * Runs a TV channel screen in an MVP setup. It takes the channel, and a list of channels, from the
 * construction arguments, fetches that channel's program schedule over Retrofit, and pushes the
 * schedule, logo and favourite state to the attached view. Playback goes to a
 * MiniPlayerTvPresenter, which is created on each attachView and receives the forwarded lifecycle
 * callbacks. The loaded program list, the playingStream flag and the cached external-player
 * preference are shared across methods, and a Handler reruns a schedule refresh every minute while
 * the screen is resumed. Orientation reports from OrientationManager, together with the system
 * auto-rotate setting, can switch a playing stream to full screen, and Otto bus events update the
 * logo, the play button and the favourite icon.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels

import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.res.Configuration
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.database.ContentObserver
import android.provider.Settings
import android.support.v7.widget.SwitchCompat
import android.util.Log

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.squareup.otto.Subscribe

import kotlin.ReplaceWith

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

import ua.solletec.olltv.application.OllTvApplication
import ua.solletec.olltv.datalayer.ChannelsService
import ua.solletec.olltv.datalayer.ServiceGenerator
import ua.solletec.olltv.entities.ChannelVideoItemEntity
import ua.solletec.olltv.entities.ChannelWithProgramEntity
import ua.solletec.olltv.entities.ProgramEntity
import ua.solletec.olltv.entities.converter.EntitiesConverter
import ua.solletec.olltv.event.BackFromVideoPlayerEvent
import ua.solletec.olltv.event.ChangeFavIconVisibilityEvent
import ua.solletec.olltv.event.ChangeInitPlayButtonVisibilityEvent
import ua.solletec.olltv.event.HideChannelLogoEvent
import ua.solletec.olltv.event.SubscriptionStateChangeEvent
import ua.solletec.olltv.manager.feature.AppFactory
import ua.solletec.olltv.manager.subscription.SubscriptionManager
import ua.solletec.olltv.miniplayer.MiniPlayerTvPresenter
import ua.solletec.olltv.player.ContentType
import ua.solletec.olltv.player.PlayerLauncher
import ua.solletec.olltv.player.bus.BusProvider
import ua.solletec.olltv.player.model.PlayerModel
import ua.solletec.olltv.player.model.TvModel
import ua.solletec.olltv.ui.common.interfaces.ActivityLifecycle
import ua.solletec.olltv.ui.common.view.dialog.LoadingDialog
import ua.solletec.olltv.utils.Navigator
import ua.solletec.olltv.utils.OrientationManager
import ua.solletec.olltv.utils.ShareButtonListener
import ua.solletec.olltv.utils.SocialButtonsController

@Deprecated(message = "Presenter for not using mini player", replaceWith = ReplaceWith("TvPresenter"))
class MvpTvPresenter
constructor(arguments: Bundle?) : MvpBasePresenter<MvpTvView>(), ActivityLifecycle, OrientationManager.OrientationListener {

    // Created without a Looper argument, so it binds to the looper of the thread that builds the
    // presenter, and the schedule refresh runs on that thread.
    private val handler = Handler()

    // Read once in onCreate; while true, landscape reports never open the full-screen player.
    private var allowExternalPlayer: Boolean = false
    // Set to true only by the play button and by schedule clicks; it gates live title updates, the
    // landscape switch to full screen and the auto-rotate observer.
    private var playingStream: Boolean = false

    // Schedule of the current channel, replaced on each successful loadChannel; while it is null,
    // position lookups fall back to 0.
    private var currentProgramList: MutableList<ProgramEntity>? = null

    // Created in attachView and cleared in onDestroy; every call goes through ?., so calls made
    // outside that window do nothing.
    private var miniPlayerPresenter: MiniPlayerTvPresenter? = null

    // Set in onResume when the mini player's channel differs from mEntity, and reset in that same
    // call after the screen switches channel.
    private var reloadTvContentScreen: Boolean = false
    // Set from BackFromVideoPlayerEvent so the first landscape report after leaving the player is
    // skipped; that report resets the flag.
    private var ignoreFirstLandscapeOrientation: Boolean = false

    protected fun getContentType(): ContentType {
        return ContentType.Tv;
    }

    private
    var orientationManager: OrientationManager? = null
    private
    var loadingDialog: LoadingDialog? = null

    // 60 * 1000 ms, so the schedule is refreshed once a minute.
    private val SCHEDULE_UPD_DELAY = 60 * 1000L;

    private val mSubscriptionManager = SubscriptionManager()
    private val mPlayerLauncher = PlayerLauncher()

    // Parcelable stored under "entity"; onResume replaces it with the mini player's current
    // channel when the two differ.
    protected var mEntity: ChannelVideoItemEntity? = loadEntity(arguments);
    // Read from the serializable stored under ITEMS; it is null when the key is missing or holds
    // no list.
    protected val mDataList: MutableList<ChannelVideoItemEntity>? = loadDataList(arguments);

    // Redraws the schedule and, when the saved player model is a live TvModel and a stream is
    // playing, sends the first online program's name to the mini player as its title. It reposts
    // itself, so it keeps running until onPause removes it.
    private val scheduleUpdateRunnable = object : Runnable {

        override fun run() {

            Log.d(TAG, "scheduleUpdateRunnable view = " + view);

            view?.redrawScheduleSection();

            val liveProgramTitle = getLiveProgramTitle()

            if (isCurrentProgramLive() && playingStream && (liveProgramTitle != null)) {

                miniPlayerPresenter?.updateTitle(liveProgramTitle);
            }

            //Re-run it after the update interval
            handler.postDelayed(this, SCHEDULE_UPD_DELAY)
        }
    }

    // Without an entity id no request is sent. On success it stores the programs, starts the
    // refresh timer and fills the view. A true isInitial shows the init play button and gives the
    // live program to the mini player; false (used by onResume after a channel change) selects the
    // row the mini player is playing.
    fun loadChannel(isInitial: Boolean) {
        val service = ServiceGenerator.createService(ChannelsService::class.java)

        mEntity?.id?.let {
            service.getChannelWithPrograms(it,
                    object : Callback<ChannelWithProgramEntity> {
                        override fun success(channelWithProgramEntity: ChannelWithProgramEntity?, response: Response?) {
                            Log.d(TAG, "success() called with: channelWithProgramEntity = [" + channelWithProgramEntity + "], response = [" + response + "]")
                            currentProgramList = channelWithProgramEntity?.programEntities?.toMutableList()
                            handler.postDelayed(scheduleUpdateRunnable, SCHEDULE_UPD_DELAY)

                            // The initial scroll position is one row before the first online
                            // program, from getShowedPosition.
                            view?.updateScheduleSection(mEntity, currentProgramList, getShowedPosition())
                            view?.setProgressVisible(false)
                            view?.loadChannelLogo(channelWithProgramEntity?.icon)

                            if (isInitial){
                                view?.setInitPlayButtonVisible(true)

                                setLiveProgamToMiniPlayer()
                            } else {
                                view?.setScheduleSelection(getCurrentItemFromModel())
                            }

                        }

                        // Failure is logged and the progress indicator is hidden.
                        override fun failure(error: RetrofitError?) {
                            Log.e(TAG, "Can't get channel.", error)
                            view?.setProgressVisible(false)
                        }
                    });
        }
    }

    // Own channels use findCurrentOwnChannelProgram; other channels take the last online program
    // in the list. If neither finds a program, the channel itself is converted so the mini player
    // still gets a TvProgram.
    private fun setLiveProgamToMiniPlayer() {

        val currentProgram: ProgramEntity?

        if (mEntity?.isOwnChannel == true) {
            currentProgram = findCurrentOwnChannelProgram()
        } else {
            currentProgram = currentProgramList?.findLast { it.isOnline }
        }

        if (currentProgram != null) {
            miniPlayerPresenter?.setTvProgram(EntitiesConverter.programToTvProgram(currentProgram, mEntity))
        } else {
            miniPlayerPresenter?.setTvProgram(EntitiesConverter.channelToTvProgram(mEntity))
        }
    }

    // position indexes currentProgramList and must be in range, since get throws otherwise. A
    // click starts playback only for an own channel, a DVR program or the online program; any
    // other program is ignored.
    fun onScheduleClick(position: Int, context: Context) {

        if (mSubscriptionManager.passSubscriptionCheck(context, mEntity)) {

            val currentProgram = currentProgramList?.get(position);

            // Clicking the program that is already playing does nothing
            val needSelectNewProgram =
                (miniPlayerPresenter?.tvProgram?.equals(EntitiesConverter.programToTvProgram(currentProgram, mEntity)) == true) && playingStream == true

            if (!needSelectNewProgram&&mSubscriptionManager.passSubscriptionCheck(context, mEntity)) {

                if ((mEntity?.isOwnChannel == true)
                        || (currentProgram?.isDvr() == true)
                        || currentProgram?.isOnline() == true) {

                    playingStream = true
                    // needToHide false is passed to showHideUi here, while the play button uses
                    // the default of true.
                    updateMiniPlayerUi(context, false)

                    miniPlayerPresenter?.setTvProgram(EntitiesConverter.programToTvProgram(currentProgram, mEntity))
                    miniPlayerPresenter?.loadDataAndStart()
                }
            }

        }
    }

    // After the subscription check it marks the stream as playing and hides the init button. If
    // auto-rotate is on and the device is already in normal or reversed landscape, the mini player
    // is told to open full screen at once instead of waiting for an orientation change.
    fun onPlayButtonClick(context: Context) {

        if (mSubscriptionManager.passSubscriptionCheck(context, mEntity)) {

            playingStream = true
            updateMiniPlayerUi(context)

            if (!isOrientationLockedByUser()) {

                val screenOrientation = orientationManager?.getScreenOrientation()
                if ((screenOrientation == OrientationManager.ScreenOrientation.LANDSCAPE) ||
                        (screenOrientation == OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE)) {
                    Log.d(TAG, "onPlayButtonClick orientation is LANDSCAPE")

                    miniPlayerPresenter?.setStartFullscreenImmediately(true)
                }
            }
            miniPlayerPresenter?.loadDataAndStart()

        }
    }

    // Leaves the view untouched when the feature manager offers an external player and the
    // "prefs.allow.external.player" preference is set. Otherwise it hides the init play button and
    // passes needToHide to the mini player.
    private fun updateMiniPlayerUi(context: Context, needToHide: Boolean = true) {

        // The mini player UI is left untouched when the external player is allowed
        if (AppFactory.getFeatureManager().isExternalPlayerAvailable) {
            val pref = context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
            val allowVop: Boolean? = pref?.getBoolean("prefs.allow.external.player", false)
            if (allowVop == true) {
                return
            }
        }

        view?.setInitPlayButtonVisible(false)
        miniPlayerPresenter?.showHideUi(needToHide)
    }

    // Returns the index of the program whose programId equals the id of the mini player's current
    // video; a match on the third program gives 2. Without a video, a list or a match, it falls
    // back to getShowedPosition.
    private fun getCurrentItemFromModel(): Int {
        Log.d(TAG, "getCurrentItemFromModel")
        val currentProgramList1 = currentProgramList
        if ((miniPlayerPresenter?.currentVideo != null) && (currentProgramList1 != null)){
            for ((i, entity: ProgramEntity) in currentProgramList1.withIndex()) {
                if (miniPlayerPresenter?.currentVideo?.id?.equals(entity.programId) == true) {
                    Log.d(TAG, "getCurrentItemFromModel PROGRAM IS FOUND, return i " + i + " ")
                    return i
                }

            }

        }
        return getShowedPosition()
    }

    // Returns the row just before the first online program: an online program at index 4 gives 3,
    // one at index 0 gives 0, and no list or no online program gives 0.
    fun getShowedPosition(): Int {
        val currentProgramList1 = currentProgramList ?: return 0
        for ((i, entity: ProgramEntity) in currentProgramList1.withIndex()) {
            if (entity.isOnline) {
                //Check previous
                return if (i > 0) i - 1 else 0
            }
        }

        return 0
    }

    // Reloads as an initial load, so the play button shows again and the mini player gets the live
    // program again.
    @Subscribe
    fun onSubscriptionUpdated(event: SubscriptionStateChangeEvent) {
        Log.d(TAG, "onSubscriptionUpdated() called with:  isAdded = []")
        loadChannel(true)
    }

    // The callback sets the icon to the favourite status reported back by the controller.
    fun processFavoriteClick() {
        SocialButtonsController.processFavoriteClick(mEntity,
                object : SocialButtonsController.FavStatusIsUpdated { override fun favStatusIsUpdated(isFavourite: Boolean) { view?.setFavIconVisible(isFavourite)} })
    }

    fun processParentalClick(switchCompat: SwitchCompat, context: Context) {
       SocialButtonsController.processParentalClick(mEntity, switchCompat, context)
    }

    fun processShareClick(context: Context) {
        val share = ShareButtonListener(mEntity, context, getContentType())
        share.processShareButtonClick()
    }

    // Forces portrait before detaching, then detaches the mini player with the same retainInstance
    // flag.
    override fun detachView(retainInstance: Boolean) {

        Log.d(TAG, "detachView: view " + view);

        view?.setOrientation(SCREEN_ORIENTATION_PORTRAIT);

        super.detachView(retainInstance)
        miniPlayerPresenter?.detachView(retainInstance)
    }

    // A new mini player is created on every attach and bound to the view's miniPlayerTvView;
    // lifecycle calls forwarded before this point reach no mini player.
    override fun attachView(view: MvpTvView?) {
        Log.d(TAG, "attachView: ")
        super.attachView(view)

        miniPlayerPresenter = MiniPlayerTvPresenter()
        miniPlayerPresenter?.attachView(view?.miniPlayerTvView)
    }

    companion object {
        /**
         * Bundle key under which the channel list is read in loadDataList.
         */
        val ITEMS = "TvChannelsFragment.ITEMS";
        private val TAG = "MvpTvPresenter"
    }

    fun processAboutClick(context: Context) {
        Navigator.startTVChannelDescription(context, mEntity)
    }

    // Takes Configuration orientation constants. When the external player is allowed it only logs,
    // and portrait does nothing. Landscape during playback is skipped once after returning from
    // the player; otherwise it shows a lazily created loading dialog (using the view's context)
    // and starts the full-screen player.
    fun onOrientationChange(orientation: Int) {

        Log.d(TAG, "onOrientationChange orientation $orientation " +
                "ignoreFirstLandscapeOrientation $ignoreFirstLandscapeOrientation " +
                "playingStream $playingStream allowExternalPlayer $allowExternalPlayer ")

        if (allowExternalPlayer) {
            Log.d(TAG, "onOrientationChange 2")
        } else if (playingStream && (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            Log.d(TAG, "onOrientationChange 3")
            if (ignoreFirstLandscapeOrientation) {
                Log.d(TAG, "onOrientationChange 4")
                ignoreFirstLandscapeOrientation = false
            } else {
                if (loadingDialog == null) loadingDialog = LoadingDialog(view?.context)

                loadingDialog?.show()
                miniPlayerPresenter?.startFullScreenPlayerForTvSensor()
            }
        }
    }

    // Maps the four sensor orientations onto Configuration constants and forwards them, but only
    // while auto-rotate is on; any other value is ignored.
    override fun onOrientationChange(screenOrientation: OrientationManager.ScreenOrientation) {
        Log.d(TAG, "onOrientationChange() called with: screenOrientation = [" + screenOrientation + "]")

        if (!isOrientationLockedByUser()) {
            when (screenOrientation) {
                OrientationManager.ScreenOrientation.PORTRAIT,
                OrientationManager.ScreenOrientation.REVERSED_PORTRAIT -> onOrientationChange(Configuration.ORIENTATION_PORTRAIT)
                OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE,
                OrientationManager.ScreenOrientation.LANDSCAPE -> onOrientationChange(Configuration.ORIENTATION_LANDSCAPE)
                else -> {}
            }
        }
    }

    // On each change, and only during playback, it lets the sensor drive the orientation when
    // auto-rotate is on and pins portrait when it is off. Registering the observer is left to the
    // caller.
    fun getAccelerometerRotationObserver() : ContentObserver {
        return object : ContentObserver(Handler()) {
            override fun onChange(selfChange: Boolean) {
                if (playingStream) {
                    if (!isOrientationLockedByUser()) {
                        view?.setOrientation(SCREEN_ORIENTATION_SENSOR);
                    } else {
                        view?.setOrientation(SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
    }

    // Besides hiding the logo, focus goes back to the mini player's root view.
    @Subscribe
    fun onHideChannelLogo(event: HideChannelLogoEvent) {
        view?.setChannelLogoVisible(false)
        miniPlayerPresenter?.requestRootFocus()
    }

    @Subscribe
    fun onHidePlayInitialButton(event: ChangeInitPlayButtonVisibilityEvent) {
        view?.setInitPlayButtonVisible(event.visible)
    }

    // The icon shows only when the event asks for it and the channel is a favourite, so the event
    // cannot show it for a channel that is not one.
    @Subscribe
    fun onChangeFavIconVisibility(event: ChangeFavIconVisibilityEvent) {
        val isEventFav = event.showFavIcon;

        view?.setFavIconVisible(isEventFav and isFavorite())
        miniPlayerPresenter?.requestRootFocus()
    }

    // Records whether the player closed in landscape, so the next landscape report is not taken as
    // a request for full screen, and resets the screen to portrait.
    @Subscribe
    fun backFromVideoPlayer(event: BackFromVideoPlayerEvent) {
        ignoreFirstLandscapeOrientation = event.isLandScape
        view?.setOrientation(SCREEN_ORIENTATION_PORTRAIT)

        Log.d(TAG, "miniPlayerPresenter?.currentChannel?.id " + miniPlayerPresenter?.currentChannel?.id)
        Log.d(TAG, "miniPlayerPresenter?.currentChannel?.idForDetails() " + miniPlayerPresenter?.currentChannel?.idForDetails())
        Log.d(TAG, "mEntity?.id " + mEntity?.id)
        Log.d(TAG, "mEntity?.idForDetails() " + mEntity?.idForDetails())
    }

    // Reads the model saved under PlayerModel.SAVED_MODEL from the application's data container;
    // only a TvModel can report live, and any other value gives false.
    private fun isCurrentProgramLive() : Boolean {

        var isLive = false

        if (OllTvApplication.getDataContainer().getData(PlayerModel.SAVED_MODEL) is TvModel) {
            val tvModel: TvModel? = OllTvApplication.getDataContainer().getData(PlayerModel.SAVED_MODEL) as TvModel?;
            isLive = tvModel?.isLiveStream ?: false
        }

        Log.d(TAG, "isCurrentProgramLive isLive " + isLive)

        return isLive
    }

    // Uses the first online program, while setLiveProgamToMiniPlayer picks the last one for other
    // channels; it is null with no list or no online program.
    private fun getLiveProgramTitle(): String? {
        return currentProgramList?.find {it.isOnline}?.name
    }

        // Forwards to the mini player, starts an orientation manager at normal sensor delay with
        // this presenter as listener, and registers on the Otto bus so the @Subscribe methods get
        // events. The external-player preference is cached here and is read again only on the next
        // onCreate.
        override fun onCreate(context: Context, savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        miniPlayerPresenter?.onCreate(context, savedInstanceState)

        orientationManager = OrientationManager(context, SensorManager.SENSOR_DELAY_NORMAL, this);
        orientationManager?.enable();

        BusProvider.getInstance().register(this);

        val pref = context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);

        allowExternalPlayer = pref?.getBoolean("prefs.allow.external.player", false) ?: false
    }

    // If the mini player now holds a different channel, the screen adopts it: title and favourite
    // state through processInitData, then a non-initial schedule reload. Otherwise it only
    // reselects the playing program's row. The refresh timer and orientation manager are restarted
    // in either case.
    override fun onResume() {
        Log.d(TAG, "onResume")

        val channelIdFromModel = miniPlayerPresenter?.currentChannel?.id

        if (channelIdFromModel != null) {
            if ((channelIdFromModel).equals(mEntity?.id) == false) {
                reloadTvContentScreen = true
            }
        }

        miniPlayerPresenter?.onResume()

        handler.postDelayed(scheduleUpdateRunnable, SCHEDULE_UPD_DELAY)
        orientationManager?.enable();

        if (!reloadTvContentScreen) {
            view?.setScheduleSelection(getCurrentItemFromModel())
        } else {
            mEntity = miniPlayerPresenter?.currentChannel
            reloadTvContentScreen = false

            processInitData()
            loadChannel(false)
        }
    }

    // Stops the refresh timer and the orientation sensor, and dismisses any loading dialog left
    // from a full-screen switch.
    override fun onPause() {
        Log.d(TAG, "onPause")

        miniPlayerPresenter?.onPause()

        handler.removeCallbacks(scheduleUpdateRunnable)
        orientationManager?.disable();
        loadingDialog?.dismiss();
    }

    override fun onStop() {
        Log.d(TAG, "onStop")

        miniPlayerPresenter?.onStop()
    }

    // Unregisters from the bus; since the mini player is then null, later forwarded calls do
    // nothing.
    override fun onDestroy() {
        Log.d(TAG, "onDestroy")

        miniPlayerPresenter?.onDestroy()
        miniPlayerPresenter = null

        BusProvider.getInstance().unregister(this)
        orientationManager = null;
    }

    // Without an entity it passes an empty title and a hidden favourite icon.
    fun processInitData() {

        view?.updateNavigationVisibility(mEntity?.title?: "")
        view?.setFavIconVisible(mEntity?.isFavorite?: false)

    }

    fun isFavorite() : Boolean {
        return mEntity?.isFavorite?: false
    }

    fun isUnderParentalControl() : Boolean {
        return mEntity?.isUnderParentalProtect?: false
    }

    // A null bundle, or one without "entity", gives null.
    private fun loadEntity(arguments: Bundle?): ChannelVideoItemEntity? {
        var entity: ChannelVideoItemEntity? = null;
        if (arguments != null) {
            entity = arguments.getParcelable<ChannelVideoItemEntity>("entity");
        }
        return entity;
    }

    // The as? cast yields null when the stored value is not a MutableList.
    private fun loadDataList(arguments: Bundle?): MutableList<ChannelVideoItemEntity>? {
        var entity: MutableList<ChannelVideoItemEntity>? = null;
        if (arguments != null) {
            entity = arguments.getSerializable(ITEMS) as? MutableList<ChannelVideoItemEntity>;
        }
        return entity;
    }

    // Takes the first online program, or else the last program. On an empty list last() throws
    // NoSuchElementException, which is caught, so the result stays null.
    private fun findCurrentOwnChannelProgram(): ProgramEntity? {
        var currentProgram: ProgramEntity? = currentProgramList?.find { it.isOnline }
        if (currentProgram == null) {
            try {
                currentProgram = currentProgramList?.last()
            } catch (e: Exception) { }
        }
        return currentProgram
    }

    // Returns true when the ACCELEROMETER_ROTATION setting is not 1 (a missing setting counts as
    // 0), and also when no view is attached.
    fun isOrientationLockedByUser(): Boolean {

        val context = view?.context ?: return true

        return Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) != 1
    }

}
