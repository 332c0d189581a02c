/*
 * Tablet variant of the football match card, using a GridView as the best-moments list. Besides
 * forwarding the same Otto events to inherited handlers, it toggles the highlights header along
 * with the empty state. It fills the upsell layout with message and phone texts, then hides the
 * poster, overlay, play button and match timer. The sign-in button, bound via ButterKnife, hands
 * control to the presenter.
 */
package ua.solletec.olltv.ui.common.mvp.football

import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import butterknife.OnClick

import com.squareup.otto.Subscribe

import ua.solletec.olltv.R
import ua.solletec.olltv.entities.SubscriptionEntity
import ua.solletec.olltv.entities.football.FootballMatchHighlight
import ua.solletec.olltv.event.BackFromScreenEvent
import ua.solletec.olltv.player.ContentType
import ua.solletec.olltv.player.bus.events.CurrentHighlightPositionChangedEvent
import ua.solletec.olltv.player.bus.events.HideFootballLogoEvent
import ua.solletec.olltv.player.bus.events.SeekBarTouchEvent
import ua.solletec.olltv.ui.common.adapters.football.FootballMatchBestAdapter
import ua.solletec.olltv.utils.UpsellUtils

class KtFootballMatchCardFragmentTablet : KtFootballMatchCardFragment() {

    private var mAdapter1: FootballMatchBestAdapter? = null

    @Subscribe
    public override fun processSeekBarTouchEvent(event: SeekBarTouchEvent) {
        processSeekBarTouchEvents(event.pressing)
    }

    @Subscribe
    override fun onUpdateBestListPosition(event: CurrentHighlightPositionChangedEvent) {
        updateBestListPosition(event.currentPosition)
    }

    @Subscribe
    override fun onHideFootballLogoEvent(event: HideFootballLogoEvent) {
        hideFootballLogo()
    }

    /**
     * The highlights header is hidden while the empty view shows and restored in
     * hideEmptyHighlightsView, so the two overrides must stay paired.
     */
    override fun showEmptyHighlightsView() {
        super.showEmptyHighlightsView()
        val textView = view!!.findViewById(R.id.goals_and_best_moments) as TextView
        textView.visibility = View.GONE
    }


    override fun hideEmptyHighlightsView() {
        super.hideEmptyHighlightsView()
        val textView = view!!.findViewById(R.id.goals_and_best_moments) as TextView
        textView.visibility = View.VISIBLE
    }

    override fun getBestList(): View = view!!.findViewById(R.id.best_list) as GridView

    /**
     * Receives a string resource id, not text, and resolves it through the fragment's resources.
     */
    override fun setPhoneMessage(upsell_phone_string: Int) {
        val textView: TextView = view!!.findViewById(R.id.phone_message) as TextView
        textView.text = resources.getString(upsell_phone_string)
    }

    override fun showUpsellLayout(subscription: SubscriptionEntity?) {
        val msg = view!!.findViewById(R.id.message) as TextView
        val phone = view!!.findViewById(R.id.phone_message) as TextView

        UpsellUtils.setUpsellMessages(msg, phone, subscription, ContentType.FootballLive, context)

        // INVISIBLE keeps the poster's and overlay's space in the layout, while GONE removes the
        // play button from it entirely.
        poster!!.visibility = View.INVISIBLE
        (view!!.findViewById(R.id.transparent_foreground) as ImageView).visibility = View.INVISIBLE
        (view!!.findViewById(R.id.play_button) as ImageView).visibility = View.GONE
        this.updateTimerVisibilityMatch(View.GONE)
    }

    override fun configureList(events: List<FootballMatchHighlight>?, isMatchFree: Boolean) {

    }

    @Subscribe
    override fun onBackPressed(onBackPressed: BackFromScreenEvent) {
        back()
    }

    /**
     * ButterKnife attaches this to the sign_in view when the view is bound, and the tap goes to
     * the presenter's upsell handler.
     */
    @OnClick(R.id.sign_in)
    fun onClick() {
        presenter.onUpsellClickClick()
    }
}
