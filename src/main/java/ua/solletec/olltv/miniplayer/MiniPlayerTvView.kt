/*
 * Implements the TV mini player view on top of a MiniPlayerTvViewHolder. Shared controls such as
 * the texture view, progress and play/pause go through an internal MiniPlayerBaseView built over
 * the holder's base holder. The previous, next and play-live controls are set with
 * setVisibleOrGone and queried by comparing their visibility with View.VISIBLE.
 */
package ua.solletec.olltv.miniplayer

import android.view.View

import ua.solletec.olltv.player.screen.widget.PlayerTextureView
import ua.solletec.olltv.setVisibleOrGone

class MiniPlayerTvView(private val miniPlayerTvViewHolder: MiniPlayerTvViewHolder) : IMiniPlayerTvView {

    /**
     * Built over the holder's nested base holder, so both views act on the same widgets.
     */
    private val miniPlayerBaseView: MiniPlayerBaseView = MiniPlayerBaseView(miniPlayerTvViewHolder.mBaseViewHolder)

    /**
     * The return type is narrowed to the concrete class, which still satisfies the interface.
     */
    override fun getMiniPlayerBaseView(): MiniPlayerBaseView {
        return miniPlayerBaseView
    }

    /**
     * Replaces the interface default but reaches the same widget, since the holder returns its
     * base holder's texture view.
     */
    override fun getTextureView(): PlayerTextureView {
        return miniPlayerTvViewHolder.getTextureView()
    }

    override fun triggerPlayEvent() {
    }

    override fun setTextureViewVisibility(visible: Boolean) {
        getMiniPlayerBaseView().setTextureViewVisibility(visible)
    }

    override fun setPlayLiveVisibility(visible: Boolean) {
        setVisibleOrGone(miniPlayerTvViewHolder.mPlayLive, visible)
    }

    override fun setPrevVisibility(visible: Boolean) {
        setVisibleOrGone(miniPlayerTvViewHolder.mPrev, visible)
    }

    override fun setProgressVisible(visible: Boolean) {
        getMiniPlayerBaseView().setProgressVisible(visible)
    }

    override fun setPlayPauseVisible(visible: Boolean) {
        getMiniPlayerBaseView().setPlayPauseVisible(visible)
    }

    /**
     * Only View.VISIBLE counts, so both INVISIBLE and GONE give false; the same holds for the
     * other query methods.
     */
    override fun isPlayLiveVisible(): Boolean {
        return miniPlayerTvViewHolder.mPlayLive.visibility == View.VISIBLE
    }

    override fun isPrevVisible(): Boolean {
        return miniPlayerTvViewHolder.mPrev.visibility == View.VISIBLE
    }

    override fun isPlayLiveTextVisible(): Boolean {
        return miniPlayerTvViewHolder.mPlayLiveText.visibility == View.VISIBLE
    }

    override fun setPlayLiveTextVisible(visible: Boolean) {
        setVisibleOrGone(miniPlayerTvViewHolder.mPlayLiveText, visible)
    }

    override fun getNext(): View {
        return miniPlayerTvViewHolder.mNext
    }

    override fun getPlayLiveText(): View {
        return miniPlayerTvViewHolder.mPlayLiveText
    }

    override fun setNextVisibility(visible: Boolean) {
        setVisibleOrGone(miniPlayerTvViewHolder.mNext, visible)
    }

    override fun isNextVisible(): Boolean {
        return miniPlayerTvViewHolder.mNext.visibility == View.VISIBLE
    }

    override fun getPrev(): View {
        return miniPlayerTvViewHolder.mPrev
    }

    override fun getPlayLive(): View {
        return miniPlayerTvViewHolder.mPlayLive
    }
}
