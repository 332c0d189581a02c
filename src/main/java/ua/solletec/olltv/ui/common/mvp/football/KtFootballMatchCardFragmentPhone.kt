/*
 * Phone variant of the football match card: it forwards Otto bus events for seek-bar touches,
 * highlight position changes, logo hiding and back navigation to inherited handlers, and supplies
 * the phone layout's RecyclerView as the best-moments list. The host activity is captured in
 * onAttach, which runs before onViewCreated, so the top navigation items can be hidden once the
 * view exists.
 */
package ua.solletec.olltv.ui.common.mvp.football

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.squareup.otto.Subscribe
import com.squareup.picasso.Picasso

import ua.solletec.olltv.R
import ua.solletec.olltv.event.BackFromScreenEvent
import ua.solletec.olltv.player.bus.events.CurrentHighlightPositionChangedEvent
import ua.solletec.olltv.player.bus.events.HideFootballLogoEvent
import ua.solletec.olltv.player.bus.events.SeekBarTouchEvent
import ua.solletec.olltv.ui.common.fragments.CommonFragment

class KtFootballMatchCardFragmentPhone : KtFootballMatchCardFragment() {

    /**
     * Set only when the attached activity implements TopNavItemsHolder; otherwise it stays null
     * and no nav items are hidden.
     */
    private var mTopNavItemsHolder: CommonFragment.TopNavItemsHolder? = null
    @Subscribe
    override fun processSeekBarTouchEvent(event: SeekBarTouchEvent) {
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


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(mTopNavItemsHolder != null) mTopNavItemsHolder!!.hideAllNavItemsTop()
    }

    override fun showEmptyHighlightsView() {
        super.showEmptyHighlightsView()
        // Adds the gate image on top of the base empty state; view!! throws if this is called when
        // the fragment has no view.
        Picasso.with(context).load(R.drawable.gate).into(view!!.findViewById(R.id.gate) as ImageView)
    }

    override fun getBestList(): View = view!!.findViewById(R.id.best_list) as RecyclerView

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        if (activity is CommonFragment.TopNavItemsHolder) {
            mTopNavItemsHolder = activity
        }
    }

    @Subscribe
    override fun onBackPressed(onBackPressed: BackFromScreenEvent) {
        back()
    }
}
