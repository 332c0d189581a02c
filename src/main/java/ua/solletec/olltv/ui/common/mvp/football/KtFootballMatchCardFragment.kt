/*
 * Abstract match-card fragment that shows one football match on top of the player-with-description
 * screen and acts as the FootballMatchView that FootballMatchPresenter drives. onAttach keeps the
 * activity's navigation and search helpers. onViewCreated uses them, passes a stored time
 * difference to the presenter and asks it to load the match named in the arguments. Lifecycle
 * calls are forwarded to the presenter, which pushes data back through the view setters; each
 * setter looks up its widget by id and changes text, style, visibility or images. The highlights
 * ("best") list is built in configureList, and its selection is shared between
 * updateBestListPosition and discardAllPositions through mPositionForRestore.
 */
package ua.solletec.olltv.ui.common.mvp.football

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import ua.solletec.olltv.R
import ua.solletec.olltv.setVisibleOrGone
import ua.solletec.olltv.datalayer.ApiParamsHolder
import ua.solletec.olltv.entities.MediaEntity
import ua.solletec.olltv.entities.SubscriptionEntity
import ua.solletec.olltv.entities.football.FootballMatch
import ua.solletec.olltv.entities.football.FootballMatchHighlight
import ua.solletec.olltv.entities.football.status.FootballStatus
import ua.solletec.olltv.event.BackFromScreenEvent
import ua.solletec.olltv.player.ContentType
import ua.solletec.olltv.player.bus.events.CurrentHighlightPositionChangedEvent
import ua.solletec.olltv.player.bus.events.HideFootballLogoEvent
import ua.solletec.olltv.player.fragment.PlayerWithDescriptionFragment
import ua.solletec.olltv.player.model.FootballPlayerModel
import ua.solletec.olltv.ui.common.activity.ActionBarActivity
import ua.solletec.olltv.ui.common.adapters.football.FootballMatchBestRecyclerAdapter
import ua.solletec.olltv.ui.common.fragments.CommonFragment
import ua.solletec.olltv.ui.common.view.MatchStatusProgressLayout
import ua.solletec.olltv.ui.common.view.dialog.NotificationDialog
import ua.solletec.olltv.ui.common.view.dialog.OptionsMenuDialog
import ua.solletec.olltv.utils.ApplicationUtils
import ua.solletec.olltv.utils.FragmentUtils
import ua.solletec.olltv.utils.ShareButtonListener
import ua.solletec.olltv.utils.SocialButtonsController

/**
 * The class binds the view and presenter types of the player base; createPresenter supplies the
 * presenter, and subclasses supply the best-list view and the three event handlers.
 */
abstract class KtFootballMatchCardFragment:PlayerWithDescriptionFragment<FootballMatchView, FootballMatchPresenter>(),FootballMatchView  {
    val TAG = "KtFootballMatchCardFr"


    /**
     * position selected in the best list before the selection was discarded, used to restore it later
     */
    var mPositionForRestore: Int = -1

    /**
     * Stays null until configureList runs, so selection calls made before that are ignored.
     */
    protected var mAdapter: NewFootballMatchBestRecyclerAdapter? = null
    /**
     * A new vertical manager is created on each configureList call.
     */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Written by showBackToTranslationButton and read by the info-panel click listener. That
     * listener stays attached after the panel is hidden, so this flag is what makes it do nothing
     * then.
     */
    var mBackToTranslationVisible: Boolean = false

    /**
     * Assigned in onAttach by casting the host activity.
     */
    private var mArrowHolder: CommonFragment.NavigationArrowHolder? = null

    /**
     * Built on the first showPopupMenu call and reused afterwards, with only its state refreshed.
     */
    private var mOptionMenuDialog: OptionsMenuDialog? = null

    /**
     * Assigned in onAttach by casting the host activity, so the activity must also implement this
     * interface.
     */
    private var mSearchBehaviorConfigurator: CommonFragment.SearchBehaviorConfigurator? = null


    abstract fun onBackPressed(onBackPressed: BackFromScreenEvent)

    abstract fun onUpdateBestListPosition(event: CurrentHighlightPositionChangedEvent)

    abstract fun onHideFootballLogoEvent(event: HideFootballLogoEvent)

    /**
     * Requires the fragment view to exist already, because it reads scrollable_relative and
     * nested_scroll from getView(). It places the card below the scroll area, adds the mini-player
     * stub and favourite icon to the scrollable container, and gives both containers the
     * mini-player height.
     */
    override fun inflateDetailedView(parent: ViewGroup?): View {
        // With attachToRoot true, inflate returns the parent rather than the new layout, so the
        // card root has to be found by id.
        val view = mInflater!!.inflate(R.layout.new_fragment_football_match_card, parent, true).findViewById<View>(R.id.root_view)
        (view.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, R.id.nested_scroll)
        inflateMiniPlayerStub(getView()!!.findViewById<RelativeLayout>(R.id.scrollable_relative))
        inflateFavIcon(getView()!!.findViewById<RelativeLayout>(R.id.scrollable_relative))

        fitVideoPlayerHeight()
        // getDimension returns pixels as a float, truncated here by toInt; both containers get the
        // same height.
        getView()!!.findViewById<View>(R.id.scrollable_relative).layoutParams.height =
                resources.getDimension(R.dimen.mini_player_height).toInt()
        getView()!!.findViewById<View>(R.id.nested_scroll).layoutParams.height =
                resources.getDimension(R.dimen.mini_player_height).toInt()

        return view
    }

    /**
     * Subclasses return the view that setBestListVisible shows or hides.
     */
    protected abstract fun getBestList(): View

    /**
     * Fills the inherited miniPlayerStubRoot, poster and initPlayButton fields; loadPoster later
     * draws into poster. The click listener can only be attached after initPlayButton is set here.
     */
    override fun inflateMiniPlayerStub(parent: ViewGroup?) {
        miniPlayerStubRoot = mInflater!!.inflate(R.layout.football_mini_player_stub, parent, true)
            .findViewById<View>(R.id.mini_player_stub_root) as ViewGroup

        poster = miniPlayerStubRoot.findViewById<View>(R.id.poster) as ImageView
        initPlayButton = miniPlayerStubRoot.findViewById(R.id.initPlay)
        setInitButtonListener()
    }

    override fun updateInfoIfNeeded() {

    }

    override fun setInitButtonListener()
    {
        // A tap on the initial play button is handed to the presenter to start playback.
        initPlayButton!!.setOnClickListener { presenter.onPlayButtonClick() }
    }
    override fun processAboutClick()
    {

    }


    override fun getContentType(): ContentType {
        return presenter.contentType
    }

    override fun createPresenter(): FootballMatchPresenter {
        return FootballMatchPresenter()
    }

    /**
     * super runs first so the view hierarchy exists before the presenter starts calling back into
     * the setters.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mArrowHolder?.updateToggleToArrow()
        (getActivity() as ActionBarActivity).setIsContentFragment(true)
        // The toolbar starts with an empty title; setTitle fills it in once the match is known.
        mSearchBehaviorConfigurator?.showBackToolbarWithSearch("", true)

        // The time difference is read from the private preferences file, defaulting to 0 when
        // absent, and it is passed before onCreate and loadMatchInfo so the presenter has it when
        // loading.
        presenter.setTimeDiff(getContext().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE).getLong("prefs.time.diff", (0).toLong()))
        presenter.onCreate(getContext(), null)


        // The match to load comes from the fragment arguments under this key.
        presenter.loadMatchInfo(FragmentUtils.getStringParam(arguments, "FootballMatchCardFragment.FOOTBALL_MENU"))
    }

    override fun onDestroyView() {
        // The presenter is torn down before the base class runs its own view teardown.
        presenter.onDestroy()
        super.onDestroyView()
    }


    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // Both casts throw ClassCastException when the host activity does not implement these
        // interfaces, so attaching fails early.
        mArrowHolder = activity as CommonFragment.NavigationArrowHolder
        mSearchBehaviorConfigurator = activity as CommonFragment.SearchBehaviorConfigurator
    }

    override fun loadPoster(imgUrl: String?) {
        // Picasso loads asynchronously into the poster view created by inflateMiniPlayerStub.
        Picasso.with(getContext())
                .load(imgUrl)
                .into(poster)
    }

    /**
     * The "future goals" text and gate image form the placeholder for a match without highlights;
     * hideEmptyHighlightsView reverses it.
     */
    override fun showEmptyHighlightsView() {
        getView()!!.findViewById<TextView>(R.id.future_goals_text).setVisibility(View.VISIBLE)
        getView()!!.findViewById<ImageView>(R.id.gate).setVisibility(View.VISIBLE)
    }

    override fun hideEmptyHighlightsView() {
        getView()!!.findViewById<TextView>(R.id.future_goals_text).setVisibility(View.GONE)
        getView()!!.findViewById<ImageView>(R.id.gate).setVisibility(View.GONE)
    }

    /**
     * The countdown title, its digits and both separators share the visibility value passed in,
     * such as View.VISIBLE or View.GONE.
     */
    override fun updateTimerVisibilityMatch(visibility: Int) {
        getView()!!.findViewById<ImageView>(R.id.transparent_foreground).setVisibility(visibility)
        getView()!!.findViewById<TextView>(R.id.match_start_title).setVisibility(visibility)
        getView()!!.findViewById<TextView>(R.id.match_start_hours).setVisibility(visibility)
        getView()!!.findViewById<TextView>(R.id.match_start_two_dots_left).setVisibility(visibility)
        getView()!!.findViewById<TextView>(R.id.match_start_minutes).setVisibility(visibility)
        getView()!!.findViewById<TextView>(R.id.match_start_two_dots_right).setVisibility(visibility)
        getView()!!.findViewById<TextView>(R.id.match_start_seconds).setVisibility(visibility)
    }

    /**
     * Clears the mark container and leaves it empty, so a soon-to-start match shows no mark.
     */
    override fun setSoonMatchMark() {
        getView()!!.findViewById<FrameLayout>(R.id.match_mark_container).removeAllViews()
    }

    override fun setBestMatchMark() {
        // Clearing first keeps repeated calls from stacking marks; inflate with a root attaches
        // the new mark to the container.
        getView()!!.findViewById<FrameLayout>(R.id.match_mark_container).removeAllViews()

        getLayoutInflater(null).inflate(R.layout.match_mark_card_best, getView()!!.findViewById<FrameLayout>(R.id.match_mark_container))
    }

    override fun setLiveMatchMark() {
        getView()!!.findViewById<FrameLayout>(R.id.match_mark_container).removeAllViews()

        getLayoutInflater(null).inflate(R.layout.match_mark_card_live, getView()!!.findViewById<FrameLayout>(R.id.match_mark_container))
    }

    override fun hideMatchMark() {
        // Only visibility changes here; the inflated mark stays in place for showMatchMark.
        getView()!!.findViewById<FrameLayout>(R.id.match_mark_container).visibility = View.GONE
    }

    override fun showMatchMark() {
        getView()!!.findViewById<FrameLayout>(R.id.match_mark_container).visibility = View.VISIBLE
    }
    override fun setPlayButtonVisible(visible: Boolean) {
        // Looks the button up by id in the fragment view rather than through initPlayButton; both
        // refer to the initPlay id from the stub.
        getView()!!.findViewById<ImageButton>(R.id.initPlay).setVisibleOrGone(visible)
    }

    override fun setBestListVisible(visible: Boolean) {
        getBestList().setVisibleOrGone(visible)
    }

    override fun setStartInHoursVisible(visible: Boolean) {
        getView()!!.findViewById<RelativeLayout>(R.id.match_card_match_start_hours_container).setVisibleOrGone(visible)
    }

    override fun setStartInDaysVisible(visible: Boolean) {
        getView()!!.findViewById<LinearLayout>(R.id.match_card_match_start_days_container).setVisibleOrGone(visible)
    }


    override fun setTournamentName(tournamentName: String?) {
        getView()!!.findViewById<TextView>(R.id.tournament_name).text = tournamentName
    }

    /**
     * Before the broadcast starts, the two score fields show the start time: hours in
     * home_team_score and minutes in away_team_score, joined by ":" in the regular time style. For
     * example, "19" and "30" read as 19:30. Otherwise the scores are shown in bold with " : ".
     * Team names are always set, logos load after layout, and mDataIsLoaded is set at the end,
     * which unlocks showPopupMenu.
     */
    override fun showMainData(awayTeam: String?, awayTeamScore: String?, homeTeam: String?, homeTeamScore: String?,
                                       awayTeamLogo: String?, homeTeamLogo: String?, matchTime: String?,
                                       isTranslationNotStarted: Boolean, formatedWebStartHours: String?, formatedWebStartMinutes: String?,
                                       firstMatchAwayTeamScore: String?, firstMatchHomeTeamScore: String?,
                                       awayTeamPenalties: String?, homeTeamPenalties: String?) {

        if (isTranslationNotStarted) {
            getView()!!.findViewById<TextView>(R.id.away_team_score).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.item_match_list_time_ts))
            getView()!!.findViewById<TextView>(R.id.away_team_score).setTextColor(context.getResources().getColor(R.color.item_match_list_time_tc))
            getView()!!.findViewById<TextView>(R.id.away_team_score).setTypeface(Typeface.DEFAULT)
            getView()!!.findViewById<TextView>(R.id.home_team_score).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.item_match_list_time_ts))
            getView()!!.findViewById<TextView>(R.id.home_team_score).setTextColor(context.getResources().getColor(R.color.item_match_list_time_tc))
            getView()!!.findViewById<TextView>(R.id.home_team_score).setTypeface(Typeface.DEFAULT)
            getView()!!.findViewById<TextView>(R.id.two_dots).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.item_match_list_time_ts))
            getView()!!.findViewById<TextView>(R.id.two_dots).setTextColor(context.getResources().getColor(R.color.item_match_list_time_tc))
            getView()!!.findViewById<TextView>(R.id.two_dots).setTypeface(Typeface.DEFAULT)
            getView()!!.findViewById<TextView>(R.id.two_dots).text = ":"
            getView()!!.findViewById<TextView>(R.id.home_team_score).text = formatedWebStartHours
            getView()!!.findViewById<TextView>(R.id.away_team_score).text = formatedWebStartMinutes
        } else {
            getView()!!.findViewById<TextView>(R.id.away_team_score).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.item_match_list_score_main_ts))
            getView()!!.findViewById<TextView>(R.id.away_team_score).setTextColor(context.getResources().getColor(R.color.item_match_list_score_main_tc))
            getView()!!.findViewById<TextView>(R.id.away_team_score).setTypeface(Typeface.DEFAULT_BOLD)
            getView()!!.findViewById<TextView>(R.id.home_team_score).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.item_match_list_score_main_ts))
            getView()!!.findViewById<TextView>(R.id.home_team_score).setTextColor(context.getResources().getColor(R.color.item_match_list_score_main_tc))
            getView()!!.findViewById<TextView>(R.id.home_team_score).setTypeface(Typeface.DEFAULT_BOLD)
            getView()!!.findViewById<TextView>(R.id.two_dots).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.item_match_list_score_main_ts))
            getView()!!.findViewById<TextView>(R.id.two_dots).setTextColor(context.getResources().getColor(R.color.item_match_list_score_main_tc))
            getView()!!.findViewById<TextView>(R.id.two_dots).setTypeface(Typeface.DEFAULT_BOLD)
            getView()!!.findViewById<TextView>(R.id.two_dots).text = " : "
            getView()!!.findViewById<TextView>(R.id.home_team_score).text = homeTeamScore
            getView()!!.findViewById<TextView>(R.id.away_team_score).text = awayTeamScore
        }

        getView()!!.findViewById<TextView>(R.id.home_team).text = homeTeam
        getView()!!.findViewById<TextView>(R.id.away_team).text = awayTeam

        // If either first-leg score is null, the field keeps its previous text.
        if (firstMatchAwayTeamScore != null && firstMatchHomeTeamScore != null)
            getView()!!.findViewById<TextView>(R.id.first_match_score).text = firstMatchHomeTeamScore + " : " + firstMatchAwayTeamScore

        if (awayTeamPenalties != null && homeTeamPenalties != null) {
            // The result reads, for example, "4 : 3" followed by a space and the localized
            // penalties label.
            val penalties = " " + context.getResources().getString(R.string.text_penalties)
            getView()!!.findViewById<TextView>(R.id.penalty_score).setText(homeTeamPenalties + " : " + awayTeamPenalties + penalties)
        }

        // The logo width is only known after layout, so loading waits for the first global layout.
        // The listener removes itself so the load runs once. removeOnGlobalLayoutListener exists
        // from API 16 (JELLY_BEAN); older versions use the deprecated name.
        getView()!!.findViewById<ImageView>(R.id.away_team_logo).getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (getView()!!.findViewById<ImageView>(R.id.away_team_logo) != null) {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        getView()!!.findViewById<ImageView>(R.id.away_team_logo).getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    } else {
                        getView()!!.findViewById<ImageView>(R.id.away_team_logo).getViewTreeObserver().removeGlobalOnLayoutListener(this)
                    }
                    Picasso.with(context)
                            .load(awayTeamLogo)
                            .resize(getView()!!.findViewById<ImageView>(R.id.away_team_logo).getWidth(), 0)
                            .into(getView()!!.findViewById<ImageView>(R.id.away_team_logo))
                }
            }
        })

        getView()!!.findViewById<ImageView>(R.id.home_team_logo).getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (getView()!!.findViewById<ImageView>(R.id.home_team_logo) != null) {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        getView()!!.findViewById<ImageView>(R.id.home_team_logo).getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    } else {
                        getView()!!.findViewById<ImageView>(R.id.home_team_logo).getViewTreeObserver().removeGlobalOnLayoutListener(this)
                    }
                    Picasso.with(context)
                            .load(homeTeamLogo)
                            .resize(getView()!!.findViewById<ImageView>(R.id.home_team_logo).getWidth(), 0)
                            .into(getView()!!.findViewById<ImageView>(R.id.home_team_logo))
                }
            }
        })
        // Runs after the data is in place so a collapsed app bar immediately hides the first line
        // and the current minute.
        setZeroHeight()
        mDataIsLoaded = true
    }

    /**
     * Runs only when ApplicationUtils reports the app bar as collapsed; the activity is taken from
     * the progress layout's context. MatchInfoInitValuesSingleton.getInstance receives the view
     * before the two heights are set to 0, and requestLayout makes each change take effect.
     */
    private fun setZeroHeight() {
        if (ApplicationUtils.isAppBarCollapsed(getContext(), (getView()!!.findViewById<MatchStatusProgressLayout>(R.id.match_status_progress).getContext() as FragmentActivity).findViewById<View>(R.id.appbar))) {
            MatchInfoInitValuesSingleton.getInstance(getView())

            val firstLineLP = getView()!!.findViewById<RelativeLayout>(R.id.first_line).getLayoutParams()
            firstLineLP.height = 0
            getView()!!.findViewById<RelativeLayout>(R.id.first_line).requestLayout()

            val currentMinuteLP = getView()!!.findViewById<TextView>(R.id.current_minute).getLayoutParams()
            currentMinuteLP.height = 0
            getView()!!.findViewById<TextView>(R.id.current_minute).requestLayout()
        }
    }


    /**
     * When shown, the info panel is tinted, the back-to-translation row appears, and the two score
     * lines become INVISIBLE, so they keep their space. When hidden, these changes are reversed,
     * but the click listener stays attached.
     */
    override fun showBackToTranslationButton(show: Boolean) {
        mBackToTranslationVisible = show
        if (show) {
            getView()!!.findViewById<LinearLayout>(R.id.match_card_match_info).setBackgroundColor(context.getResources().getColor(R.color.back_to_translation_tc))
            getView()!!.findViewById<LinearLayout>(R.id.back_to_translation).setVisibility(View.VISIBLE)
            getView()!!.findViewById<RelativeLayout>(R.id.first_line).setVisibility(View.INVISIBLE)
            getView()!!.findViewById<RelativeLayout>(R.id.second_line).setVisibility(View.INVISIBLE)
            getView()!!.findViewById<LinearLayout>(R.id.match_card_match_info).setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (mBackToTranslationVisible) {
                        // The player model is switched to live content before the presenter
                        // handles the click; the cast requires mPlayerModel to be a
                        // FootballPlayerModel.
                        mPlayerModel!!.currentItemContentType = ContentType.FootballLive
                        (mPlayerModel as FootballPlayerModel).setLive(true)
                        presenter.onBackToTranslationClick()
                    }
                }
            })
        } else {
            getView()!!.findViewById<LinearLayout>(R.id.match_card_match_info).setBackgroundColor(context.getResources().getColor(R.color.transparent))
            getView()!!.findViewById<LinearLayout>(R.id.back_to_translation).setVisibility(View.INVISIBLE)
            getView()!!.findViewById<RelativeLayout>(R.id.first_line).setVisibility(View.VISIBLE)
            getView()!!.findViewById<RelativeLayout>(R.id.second_line).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Each call creates a new adapter and layout manager, so any previous selection is lost. The
     * second adapter argument is the negation of isMatchFree.
     */
    override fun configureList(events:List<FootballMatchHighlight>?, isMatchFree:Boolean)
    {
        mAdapter = NewFootballMatchBestRecyclerAdapter(events, !isMatchFree)
        layoutManager = LinearLayoutManager(getContext())
        layoutManager!!.setOrientation(LinearLayoutManager.VERTICAL)
        getView()!!.findViewById<RecyclerView>(R.id.best_list).setLayoutManager(layoutManager)
        getView()!!.findViewById<RecyclerView>(R.id.best_list).setAdapter(mAdapter)

        mAdapter!!.setOnItemClickListener(object : FootballMatchBestRecyclerAdapter.OnClickListener {
            override fun onItemClick(position: Int) {
                // Taps on the item that is already selected, or taps made while there is no player
                // model, are ignored. Otherwise the content type becomes recorded before the
                // presenter starts that highlight.
                if (mAdapter?.getSelectedPosition() != position && mPlayerModel != null) {
                    mPlayerModel!!.currentItemContentType = ContentType.FootballRecorded
                    presenter.onBestListItemClick(position)
                    initPlayButtonClicked = true
                }
            }
        })

        mAdapter!!.notifyDataSetChanged()
    }


    /**
     * Selects the given position in the best list.
     * @param position non negative position of the item
     */
    override fun updateBestListPosition(position: Int)
    {
        // -1 means "no selection", so clearing goes through discardAllPositions instead.
        if (position < 0){
            throw IllegalArgumentException("Selected position should be non negative. Use ua.solletec.olltv.ui.common.mvp.football.KtFootballMatchCardFragment.discardAllPositions method if you want to discard all positions")
        }
        mAdapter?.setSelectedPosition(position)
    }

    /**
     * Use this method if you want to discard current position; otherwise a discarded position is restored
     * unless the live translation is playing.
     * @param discard true if the selected position in the list should be discarded
     */
    override fun discardAllPositions(discard: Boolean) {
        // Example: with item 3 selected, discard(true) stores 3 and clears the selection. A later
        // discard(false) during non-live playback finds -1 and restores 3. A second discard while
        // the selection is already -1 keeps the stored value. mPlayerModel is only dereferenced
        // when discard is false.
        if (mAdapter != null) {
            if (discard || mPlayerModel!!.currentItemContentType === ContentType.FootballLive) {
                val selectedPos = mAdapter!!.getSelectedPosition()!!.toInt()
                if (selectedPos != -1)
                    mPositionForRestore = mAdapter!!.getSelectedPosition()!!.toInt()
                mAdapter!!.setSelectedPosition(-1)
            } else if (mAdapter!!.getSelectedPosition() == -1)
                mAdapter!!.setSelectedPosition(mPositionForRestore)

            mAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * The timer setters change only the digit text; visibility is controlled by
     * updateTimerVisibilityMatch.
     */
    override fun setTimerHours(hours: String?) {
        getView()!!.findViewById<TextView>(R.id.match_start_hours).text = hours
    }

    override fun setTimerMinutes(minutes: String?) {
        getView()!!.findViewById<TextView>(R.id.match_start_minutes).text = minutes
    }

    override fun setTimerSeconds(seconds: String?) {
        getView()!!.findViewById<TextView>(R.id.match_start_seconds).text = seconds
    }

    /**
     * Colors the digits and both separators but not match_start_title.
     */
    override fun setTimerColor(color: Int) {
        getView()!!.findViewById<TextView>(R.id.match_start_hours).setTextColor(color)
        getView()!!.findViewById<TextView>(R.id.match_start_two_dots_left).setTextColor(color)
        getView()!!.findViewById<TextView>(R.id.match_start_minutes).setTextColor(color)
        getView()!!.findViewById<TextView>(R.id.match_start_two_dots_right).setTextColor(color)
        getView()!!.findViewById<TextView>(R.id.match_start_seconds).setTextColor(color)
    }

    override fun setMatchCardDaysBeforeStart(days: String?) {
        getView()!!.findViewById<TextView>(R.id.match_card_days_before_start).setText(days)
    }

    override fun setMatchCardMatchStartDate(date: String?) {
        getView()!!.findViewById<TextView>(R.id.match_card_match_start_date).setText(date)
    }

    override fun runOnUiThread(runnable: Runnable?) {
        // When the fragment is detached, getActivity() is null and the runnable is dropped.
        if (getActivity() != null) getActivity()!!.runOnUiThread(runnable)
    }

    /**
     * Only the text changes here; the score style set by showMainData is kept.
     */
    override fun setHomeTeamScore(homeTeamScore: String?) {
        getView()!!.findViewById<TextView>(R.id.home_team_score).text = homeTeamScore
    }

    override fun setAwayTeamScore(awayTeamScore: String?) {
        getView()!!.findViewById<TextView>(R.id.away_team_score).text = awayTeamScore
    }
    override fun setPhoneMessage(upsell_phone_string: Int) {
    }
    override fun showUpsellLayout(subscription: SubscriptionEntity?) {
    }

    /**
     * In portrait the title goes to the toolbar holder, with null shown as an empty string; in
     * landscape it is written into the activity's custom_title view.
     */
    override fun setTitle(title: String?) {

        mSearchBehaviorConfigurator?.setTitle(title)
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mToolbarHolder?.showBackToolbarWithSearch(title ?: "", true)
        } else {
            (getActivity()!!.findViewById<View>(R.id.custom_title) as TextView).setText(title)
        }
    }

    /**
     * The timer runnable is created before start is called; visibility is then set from the match
     * state.
     */
    override fun loadMatchProgressBar(footballMatch: FootballMatch?) {
        getView()!!.findViewById<MatchStatusProgressLayout>(R.id.match_status_progress).setFootballMatch(footballMatch)
        getView()!!.findViewById<MatchStatusProgressLayout>(R.id.match_status_progress).createTimerRunnable()
        getView()!!.findViewById<MatchStatusProgressLayout>(R.id.match_status_progress).start()
        updateMatchProgressBarVisibility(footballMatch)
    }

    override fun updateMatchProgressBarVisibility(footballMatch: FootballMatch?) {
        // A null match fails here with NullPointerException through the !! operator.
        val statusId = footballMatch?.getStatusId()!!.toInt()
        // The bar is visible only while the broadcast is live and the status id lies strictly
        // between NotStarted and Ended. Otherwise it is INVISIBLE, which keeps its space in the
        // layout.
        if (footballMatch?.isTranslationLive()!! && statusId > FootballStatus.NotStarted.id() && statusId < FootballStatus.Ended.id())
            getView()!!.findViewById<MatchStatusProgressLayout>(R.id.match_status_progress).setVisibility(View.VISIBLE)
        else
            getView()!!.findViewById<MatchStatusProgressLayout>(R.id.match_status_progress).setVisibility(View.INVISIBLE)
    }

    override fun setProgressVisible(visible: Boolean) {
    }
    override fun setFavouriteVisible(visible: Boolean) {
        // favIcon is null until inflateFavIcon has run; in that case nothing happens.
        if (favIcon != null) favIcon!!.setVisibleOrGone(visible)
    }

    /**
     * Removes the stub, marks playback as started and forces landscape orientation, in that order.
     */
    protected fun hideFootballLogo() {
        removeStub()
        setPlaybackIsStarted(true)
        setOrientation(Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onResume() {
        super.onResume()
        // The presenter resumes after the base fragment; onPause likewise pauses it after the base
        // fragment.
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    /**
     * Does nothing until showMainData has set mDataIsLoaded and the presenter holds a match. The
     * favourite and share callbacks keep the match captured when the dialog was first built; later
     * calls only refresh the favourite and parental flags on the existing dialog.
     */
    override fun showPopupMenu() {
        val footballMatch = presenter.entity
        if (mDataIsLoaded && footballMatch != null) {
            if (mOptionMenuDialog == null) {
                mOptionMenuDialog = OptionsMenuDialog(context, ApiParamsHolder.getHolder().authorizationStatus,
                        footballMatch.isFavourite() || footballMatch.isOneOfTeamsInFav(), footballMatch.isUnderParentalProtect())
                        .buildMenu()
                        .setFavVisible(true)
                        .setShareVisible(true)
                        .setOnFavClickListener(object : OptionsMenuDialog.FavoriteClickCallback {
                            override fun onFavClick() {
                                SocialButtonsController.processFavoriteClickFootball(footballMatch, object : SocialButtonsController.FavStatusIsUpdated {
                                    // If one of the teams is a favourite, the user gets a notice
                                    // and the local flags stay as they are. Otherwise the match,
                                    // mMediaEntity (set from the match when still null) and the
                                    // icon are updated.
                                    override fun favStatusIsUpdated(isFavourite: Boolean) {
                                        if (footballMatch.isOneOfTeamsInFav()) {
                                            val dialog = NotificationDialog.createPopup(context, R.string.dear_user,
                                                    R.string.alert_message_team_fav_unavailable)
                                            dialog.show()
                                        } else {
                                            footballMatch.setIsFavourite(isFavourite)
                                            if (mMediaEntity == null)
                                                mMediaEntity = footballMatch as MediaEntity
                                            mMediaEntity!!.setIsFavourite(isFavourite)
                                            updateFavIconVisibility()
                                        }
                                    }
                                })
                            }
                        })
                        .setOnShareClickListener(object : OptionsMenuDialog.ShareClickCallback {
                            override fun onShareClick() {
                                // Created once with the captured match and current content type,
                                // then reused for later share clicks.
                                if (mShareButtonListener == null) {
                                    mShareButtonListener = ShareButtonListener(footballMatch as MediaEntity?, context, getContentType())
                                }
                                mShareButtonListener!!.processShareButtonClick()
                            }
                        })
            } else {
                mOptionMenuDialog!!.updateState(context, ApiParamsHolder.getHolder().authorizationStatus,
                        footballMatch.isFavourite() || footballMatch.isOneOfTeamsInFav(), footballMatch.isUnderParentalProtect())
            }
            mOptionMenuDialog?.show()
        }
    }

    override fun showBars(){

        // Bars stay hidden while the broadcast has not started.
        if (!presenter.isTranslationNotStarted)
            super.showBars()
    }

    override fun pauseResumeProgressBar(progressBarState: MatchStatusProgressLayout.ProgressBarState) {
        getView()!!.findViewById<MatchStatusProgressLayout>(R.id.match_status_progress).setState(progressBarState)
    }

    override fun getPauseTimeMillis() : Long
    {
        // Returns 0 when there is no playback controller.
        return if (mPlaybackController  != null) mPlaybackController!!.getPauseTime() else 0L
    }

    /**
     * Does nothing while mMediaEntity is null; the cast requires mMediaEntity to be a
     * FootballMatch. The icon shows when the match itself or either team is a favourite.
     */
    override fun updateFavIconVisibility() {
        if (mMediaEntity != null) {
            val footballMatch = mMediaEntity as FootballMatch
            if (footballMatch.isFavourite() || footballMatch.isOneOfTeamsInFav()) {
                showFavIcon()
            } else {
                hideFavIcon()
            }
        }
    }

    override fun hideToolbar() {
        // The qualified super selects PlayerWithDescriptionFragment's implementation rather than
        // any from FootballMatchView.
        super<PlayerWithDescriptionFragment>.hideToolbar()
    }
}
