/*
 * Declares the MVP view contract for the TV mini player, which adds previous, next and play-live
 * controls on top of a base mini player view. Each extra control's visibility can be set and
 * queried. The texture view, context and root default to the view returned by
 * getMiniPlayerBaseView, so implementers only have to supply that for those three.
 */
package ua.solletec.olltv.miniplayer

import android.content.Context
import android.view.View

import com.hannesdorfmann.mosby.mvp.MvpView

import ua.solletec.olltv.player.screen.widget.PlayerTextureView

interface IMiniPlayerTvView : MvpView {

    fun isNextVisible(): Boolean

    fun isPrevVisible(): Boolean

    fun isPlayLiveVisible(): Boolean

    fun isPlayLiveTextVisible(): Boolean

    fun setPlayLiveTextVisible(visible: Boolean)

    /** Set texture view visibility
     * @param visible : should be visible or not

     */
    fun setTextureViewVisibility(visible: Boolean)

    fun setPlayLiveVisibility(visible: Boolean)

    fun setNextVisibility(visible: Boolean)

    fun setPrevVisibility(visible: Boolean)

    fun setProgressVisible(visible: Boolean)

    fun setPlayPauseVisible(visible: Boolean)

    fun getMiniPlayerBaseView(): IMiniPlayerBaseView

    fun getPrev(): View

    fun getNext(): View

    fun getPlayLive(): View

    fun getPlayLiveText(): View

    fun getTextureView(): PlayerTextureView {
        return getMiniPlayerBaseView().getTextureView()
    }

    fun triggerPlayEvent()

    /**
     * Returns null whenever the base view returns a null context.
     */
    fun getContext(): Context? {
        return getMiniPlayerBaseView().getContext()
    }

    fun getRoot(): View? {
        return getMiniPlayerBaseView().getRoot()
    }

}
