/*
 * Drives the phone TV channel screen: a video player with a scrollable program schedule and a
 * channel description below it. On view creation the channel is taken from the application data
 * container (filled in onSaveInstanceState) or from the arguments, and passed to the presenter,
 * which loads player data. processLoadedData then has the presenter initialise and load the
 * channel. The presenter calls back through MvpTvView methods to build the schedule list, toggle
 * progress, icons and the play button. Otto bus events keep the checked schedule row and the stub
 * in step with playback, sharing selectedProgramPosition with the click handler.
 */
package ua.solletec.olltv.player.fragment

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.squareup.otto.Subscribe
import com.squareup.picasso.Picasso

import se.emilsjolander.stickylistheaders.StickyListHeadersListView

import ua.solletec.olltv.R
import ua.solletec.olltv.setVisibleOrGone
import ua.solletec.olltv.application.OllTvApplication
import ua.solletec.olltv.entities.ChannelVideoItemEntity
import ua.solletec.olltv.entities.ProgramEntity
import ua.solletec.olltv.entities.TvProgram
import ua.solletec.olltv.event.BackFromScreenEvent
import ua.solletec.olltv.event.HideChannelLogoEvent
import ua.solletec.olltv.miniplayer.MiniPlayerTvView
import ua.solletec.olltv.miniplayer.MiniPlayerTvViewHolder
import ua.solletec.olltv.player.ContentType
import ua.solletec.olltv.player.bus.events.CurrentSchedulePositionChangedEvent
import ua.solletec.olltv.player.bus.events.SeekBarTouchEvent
import ua.solletec.olltv.player.model.TvModel
import ua.solletec.olltv.player.presenter.TvPresenter
import ua.solletec.olltv.ui.common.adapters.tv_channels.TVScheduleAdapter
import ua.solletec.olltv.ui.common.view.LockableNestedScrollView
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.MvpTvView
import ua.solletec.olltv.utils.Navigator
import ua.solletec.olltv.utils.StringUtils

class TvPlayerFragment : PlayerWithDescriptionFragment<MvpTvView, TvPresenter>(), MvpTvView {
    /**
     * Built in updateScheduleSection; redrawScheduleSection, updateSchedulePosition and
     * updateScheduleOnlineMark use it directly and throw UninitializedPropertyAccessException if
     * they run before that.
     */
    private lateinit var mTVScheduleAdapter : TVScheduleAdapter<ProgramEntity>
    private var mChannelEntity: ChannelVideoItemEntity? = null
    /**
     * Checked schedule row; -1 means none chosen yet, so updateScheduleSection derives one, while
     * any other value is reapplied when the section is rebuilt and restored after each row click.
     */
    var selectedProgramPosition: Int = -1
    /**
     * Lets onHideChannelLogoEvent remove the stub only once per loaded data set; initVariables
     * clears it again.
     */
    private var mFirstScheduleClickProcessed = false

    override fun createPresenter() = TvPresenter()

    /**
     * The channel goes into the process-wide data container, not outState, under the hash of the
     * bundle key, where onViewCreated looks for it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The channel from the arguments is preferred; the presenter's entity is used only when
        // the fragment has no arguments.
        val parcelableData = if (arguments != null) {
            arguments!!.getParcelable<Parcelable>(KEY_CHANNEL_ENTITY)
        } else {
            presenter.entity
        }
        OllTvApplication.getDataContainer().putData(KEY_CHANNEL_ENTITY.hashCode(),
                parcelableData)
    }

    override fun inflateDetailedView(parent: ViewGroup): View {
        // With attachToRoot true the layout is added to parent and parent is returned, so the
        // description root must be looked up inside it.
        val detailedView = mInflater.inflate(R.layout.layout_channel_content_desctiption, parent, true)
        val detailedDescriptionHolder = detailedView.findViewById<View>(R.id.description_root)
        val rl = detailedDescriptionHolder.layoutParams as RelativeLayout.LayoutParams

        // Wrapping the scroll container to its content makes the description, anchored below it on
        // the next line, start right after the schedule area.
        requireView().findViewById<LockableNestedScrollView>(R.id.nested_scroll).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        rl.addRule(RelativeLayout.BELOW, com.ukrainetv.app.R.id.nested_scroll)

        // The mini player stub and favourite icon go into the same scrollable container after its
        // layout changes.
        inflateMiniPlayerStub(requireView().findViewById(R.id.scrollable_relative))
        inflateFavIcon(requireView().findViewById(R.id.scrollable_relative))
        setHasOptionsMenu(true)
        fitVideoPlayerHeight()
        return detailedDescriptionHolder
    }

    override fun processAboutClick() {
        presenter.processAboutClick(requireContext())
    }

    override fun getContentType(): ContentType {
        return ContentType.Tv
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        Log.d(TAG, "onViewCreated")
        // A channel stashed in onSaveInstanceState takes precedence over the arguments
        val safeArguments: Bundle?
        if (OllTvApplication.getDataContainer().getData(KEY_CHANNEL_ENTITY.hashCode()) != null) {
            // Rewraps the stashed channel under the same key so the code below reads it exactly as
            // it would read arguments.
            val bundle = Bundle()
            bundle.putParcelable(KEY_CHANNEL_ENTITY, OllTvApplication.getDataContainer().getData(KEY_CHANNEL_ENTITY.hashCode()) as Parcelable)
            // Deleting the entry makes the stash serve a single restore; a later creation with
            // nothing saved falls back to the arguments.
            OllTvApplication.getDataContainer().deleteData(KEY_CHANNEL_ENTITY.hashCode())
            safeArguments = bundle
        } else {
            safeArguments = arguments
        }
        val restoredChannel = safeArguments?.getParcelable<ChannelVideoItemEntity>(KEY_CHANNEL_ENTITY)
        // Without a channel nothing can be shown: the TV activity is started instead and
        // mFragmentIsStopped makes processLoadedData skip its setup.
        if (restoredChannel == null) {
            Navigator.startTvActivityPhone(context)
            mFragmentIsStopped = true
        } else {
            presenter.onCreate(requireContext(), safeArguments)
            presenter.loadDataForPlayer()
            // A channel without a title shows an empty title.
            mToolbarHolder?.showBackToolbarWithSearch(restoredChannel.title ?: "", true)
            loadChannelLogo(restoredChannel.poster)
        }
    }

    override fun processLoadedData() {
        super.processLoadedData()
        // Skipped when onViewCreated found no channel.
        if (!mFragmentIsStopped) {
            // Reset before the presenter starts, so the next HideChannelLogoEvent removes the stub
            // for this load.
            initVariables()

            presenter.processInitData()
            presenter.loadChannel(true)
        }

    }

    private fun initVariables() {
        mFirstScheduleClickProcessed = false
    }

    override fun updateNavigationVisibility(title: String?) {
        mToolbarHolder?.hideInFragment()
        mToolbarHolder?.showBackToolbarWithSearch(title, true)
    }

    override fun updateScheduleSection(entity: ChannelVideoItemEntity?,
                                       currentProgramList: List<ProgramEntity>?,
                                       scheduleSelectionPosition: Int) {
        // Presenter callbacks that arrive while the fragment is not added are ignored.
        if (isAdded) {
            val contentLayoutParams = FrameLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT)

            requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList).layoutParams = contentLayoutParams

            requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList).divider = resources.getDrawable(R.drawable.list_divider_no_padding)

            // A new adapter replaces the previous one on every call; its data arrives through
            // swapData below.
            mTVScheduleAdapter = TVScheduleAdapter(null, R.layout.new_item_of_tvchannels_schedule_date_no_padding, R.layout.new_item_of_tvchannels_schedule)
            mTVScheduleAdapter.setIsOwnChannel(entity?.isOwnChannel ?: false)

            requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList).adapter = mTVScheduleAdapter
            // Single choice mode lets setItemChecked highlight exactly one row.
            requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList).setChoiceMode(ListView.CHOICE_MODE_SINGLE)

            mTVScheduleAdapter.swapData(currentProgramList)
            // With no remembered row the presenter's position is shifted by one, e.g.
            // scheduleSelectionPosition 4 checks row 5; if the current program's id is found in
            // the adapter that row wins, while -1 from getPositionByID means not found and keeps
            // the first choice.
            if (selectedProgramPosition < 0) {
                val currentProgram = (mPlayerModel as TvModel).currentProgram
                setSelectedPosition(scheduleSelectionPosition + 1, false)
                if (currentProgram != null) {
                    val position = mTVScheduleAdapter.getPositionByID(currentProgram.programId)
                    if (position != -1) {
                        setSelectedPosition(position, false)
                    }
                }
            } else {
                // A remembered row, e.g. after the section is rebuilt, is reapplied unchanged.
                setSelectedPosition(selectedProgramPosition, false)
            }
            // Posted so the list turns visible only after the pending layout with adapter and
            // selection in place.
            requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList).post {
                setVisibleOrGone(requireView().findViewById(R.id.scheduleList), true)
            }

            requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList).setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // In single choice mode the tap checks the tapped row; re-checking the stored
                    // row keeps the highlight on the playing program until updateSchedulePosition
                    // moves it.
                    setSelectedPosition(selectedProgramPosition, false)
                    val model = mPlayerModel as TvModel
                    val currentProgram = model.currentProgram
                    val clickedProgram = currentProgramList?.get(position)
                    // Tapping the program that is already current does nothing.
                    if (currentProgram?.programId?.equals(clickedProgram?.programId) == true) {
                        return
                    }
                    // While a live stream plays, tapping an online program is ignored.
                    if (model.currentVideo?.isLive == true
                            && clickedProgram?.isOnline == true
                            && mPlaybackController?.isPlaying == true) {
                        return
                    }

                    // Otherwise only online or DVR programs, or any program of an own channel,
                    // reach the presenter; other rows do nothing.
                    if (clickedProgram?.isOnline == true
                            || clickedProgram?.isDvr == true
                            || entity?.isOwnChannel == true) {
                        presenter.onScheduleClick(position)
                    }
                }
            })
        }
    }

    override fun setScheduleSelection(selection: Int) {
        // Scrolls only when selection equals the checked row minus one and lies outside the
        // visible range, e.g. checked row 10, selection 9, visible rows 0 to 6; posted so it runs
        // after layout.
        if (selection == selectedProgramPosition - 1
                && (requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList).firstVisiblePosition > selection
                        || requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList).lastVisiblePosition < selection)) {
            requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList).post(Runnable {
                if (requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList) != null) {
                    requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList).setSelection(selection)
                }
            })
        }
    }

    override fun updateInfoIfNeeded() {
        // The model is handed over first so updateInfoFromModel reads the current one; the fav
        // icon is refreshed with the returned entity in place.
        presenter.playerModel = mPlayerModel as TvModel
        mMediaEntity = presenter.updateInfoFromModel()
        updateFavIconVisibility()
    }

    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }

    override fun setFavIconVisible(visible: Boolean) {
        Log.d(TAG, "setFavIconVisible $visible")
        // A local copy lets the null check and the call see the same value.
        val favIcon = favIcon
        if(favIcon != null){
            setVisibleOrGone(favIcon, visible)
        }
    }

    override fun setChannelLogoVisible(visible: Boolean) {
        Log.d(TAG, "setChannelLogoVisible $visible")
    }

    override fun loadChannelLogo(iconPath: String?) {
        Log.d(TAG, "loadChannelLogo $iconPath")
        // When detached or given no icon path, only the placeholder is loaded into the poster.
        if (isAdded && !StringUtils.nullOrEmpty(iconPath)) {
            Picasso.with(context).load(iconPath).placeholder(R.drawable.tv_banner_placeholder).into(poster)
        } else {
            Picasso.with(context).load(R.drawable.tv_banner_placeholder).into(poster)
        }
    }

    override fun getMiniPlayerTvView(): MiniPlayerTvView {
        Log.d(TAG, "getMiniPlayerTvView")
        val view = requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList)
        // The mini player view is built around the schedule list.
        val viewHolder = MiniPlayerTvViewHolder(view)
        return MiniPlayerTvView(viewHolder)
    }

    override fun setInitPlayButtonVisible(visible: Boolean) {
        Log.d(TAG, "setInitPlayButtonVisible $visible")
        setVisibleOrGone(requireView().findViewById<ImageButton>(R.id.initPlay), visible)
    }

    override fun redrawScheduleSection() {
        mTVScheduleAdapter.notifyDataSetChanged()
    }

    override fun setInitButtonListener() {
        initPlayButton.setOnClickListener { presenter.onPlayButtonClick(requireContext()) }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag after navigating makes the relaunch happen once per time it is set.
        if (presenter.updateSubsc) {
            Navigator.startTvActivityPhone(view?.context)
            presenter.updateSubsc = false
        }
    }

    @Subscribe
    fun updateSchedulePosition(event: CurrentSchedulePositionChangedEvent) {
        // The event's position carries a TvProgram; any other type fails the cast with
        // ClassCastException.
        val tvProgram = event.position as TvProgram
        // Own-channel programs are matched by item id plus start date, others by program id alone.
        val position: Int = if (tvProgram.isOwn) {
            mTVScheduleAdapter.getOwnProgramByID(tvProgram.idItem, tvProgram.startDate)
        } else {
            mTVScheduleAdapter.getPositionByID(tvProgram.id)
        }
        setSelectedPosition(position, false)
    }

    private fun setSelectedPosition(position: Int, needToScroll: Boolean = true) {
        // Stored before scrolling so setScheduleSelection compares against the new value;
        // scrolling happens only when needToScroll is true.
        selectedProgramPosition = position
        if (needToScroll) {
            setScheduleSelection(selectedProgramPosition - 1)
        }
        requireView().findViewById<StickyListHeadersListView>(R.id.scheduleList).setItemChecked(selectedProgramPosition, true)
    }

    @Subscribe
    fun onBackPressed(onBackPressed: BackFromScreenEvent) {
        back()
    }

    @Subscribe
    fun onHideChannelLogoEvent(hideChannelLogoEvent: HideChannelLogoEvent) {
        // Only the first event after initVariables removes the stub and marks playback started.
        if (!mFirstScheduleClickProcessed) {
            removeStub()
            setPlaybackIsStarted(true)
            mFirstScheduleClickProcessed = true
        }
    }

    @Subscribe
    override fun processSeekBarTouchEvent(event: SeekBarTouchEvent) {
        processSeekBarTouchEvents(event.pressing)
    }

    override fun countDownTriggerOnSurfaceTextureAvailable() {
        // When exactly one step is left this callback leaves the trigger alone, so it never
        // performs the last countdown.
        if (mStartPlayerTrigger.steps != 1) {
            mStartPlayerTrigger.countDown()
        }
    }

    override fun updateScheduleOnlineMark() {
        Log.d(TAG, "schedule online mark was updated")
        mTVScheduleAdapter.notifyDataSetChanged()
        val tvModel = mPlayerModel as TvModel
        // For a live, non-own channel the presenter's shown position is re-checked with the same
        // one-row shift as updateScheduleSection, e.g. showedPosition 3 checks row 4.
        if (tvModel.currentVideo.isLive && !tvModel.currentChannelIsOwn()) {
            setSelectedPosition(presenter.showedPosition + 1, false)
        }
    }

    companion object {
        /**
         * Serves both as the bundle key and, through its hashCode, as the data container key.
         */
        val KEY_CHANNEL_ENTITY = "key.channel.entity"
        private val TAG = "TvPlayerFragment"
    }
}
