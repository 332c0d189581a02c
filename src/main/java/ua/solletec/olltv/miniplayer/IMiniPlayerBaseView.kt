/*
 * Declares the MVP view contract for the basic mini player that a presenter drives. It offers
 * show/hide switches for the root, texture view, progress, play/pause, full-screen button, shader,
 * title and seek bar. It also registers and clears click callbacks, and gives access to the
 * texture view, root, context and seek bar. Callbacks are plain no-argument lambdas, so callers
 * never build a View.OnClickListener themselves.
 */
package ua.solletec.olltv.miniplayer

import android.content.Context
import android.view.View

import com.hannesdorfmann.mosby.mvp.MvpView

import ua.solletec.olltv.player.screen.widget.PlayerTextureView

interface IMiniPlayerBaseView : MvpView {

    /** Set root views visibility
     * @param visible : should be visible or not

     */
    fun setRootVisible(visible: Boolean)

    fun setTextureViewVisibility(visible: Boolean)

    fun setProgressVisible(visible: Boolean)

    fun setPlayPauseVisible(visible: Boolean)

    fun setFullScreenVisible(visible: Boolean)

    fun setPlayerShaderVisible(visible: Boolean)

    fun setFullScreenOnClickListener(onClick: () -> Unit)

    fun getTextureView(): PlayerTextureView

    fun setTitle(title: String?)

    fun setPlayButtonVisible(visible: Boolean)

    fun getRoot(): View?

    fun setRoot(root: View?)

    fun setRootClickListener(onClick: () -> Unit)

    fun requestRootFocus()

    fun cleanRootListener()

    fun setTitleVisible(visible: Boolean)

    fun getContext(): Context?

    fun setContext(context: Context?)

    fun setSeekBarVisible(visible: Boolean)

    fun getSeekBar(): View?
    fun setSeekBar(view: View?)

    fun isSeekBarVisible(): Boolean
}
