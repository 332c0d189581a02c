/*
 * Implements the base mini player view by forwarding each call to widgets found in a
 * MiniPlayerBaseViewHolder. Visibility setters go through the shared setVisibleOrGone helper.
 * Click setters wrap the given lambda in a listener on the widget. Getters hand back holder
 * widgets directly. The holder must be built from the inflated mini player layout before this
 * object is made, since the methods read its fields.
 */
package ua.solletec.olltv.miniplayer

import android.content.Context
import android.util.Log
import android.view.View

import ua.solletec.olltv.isVisible
import ua.solletec.olltv.player.screen.widget.PlayerTextureView
import ua.solletec.olltv.setVisibleOrGone

class MiniPlayerBaseView(private val miniPlayerBaseViewHolder: MiniPlayerBaseViewHolder) : IMiniPlayerBaseView {

    private var context: Context? = null
    private var root: View? = null
    private var seekBar: View? = null

    /**
     * Returns progressContainer, the same view that setSeekBarVisible toggles and isSeekBarVisible
     * checks.
     */
    override fun getSeekBar(): View? {
        return miniPlayerBaseViewHolder.progressContainer
    }

    override fun setSeekBar(view: View?) {
        seekBar = view
    }

    override fun getRoot(): View? {
        return miniPlayerBaseViewHolder.root
    }

    override fun setRoot(root: View?) {
        this.root = root
    }

    override fun setRootVisible(visible: Boolean) {
        setVisibleOrGone(miniPlayerBaseViewHolder.root, visible)
    }

    override fun getTextureView(): PlayerTextureView {
        return miniPlayerBaseViewHolder.textureView
    }

    /**
     * Taken from the holder's root view, so a context is available as soon as the holder exists.
     */
    override fun getContext(): Context? {
        return miniPlayerBaseViewHolder.root.context
    }

    override fun setContext(context: Context?) {
        this.context = context
    }

    /**
     * Toggles the same playPause button as setPlayPauseVisible, so the two calls override each
     * other.
     */
    override fun setPlayButtonVisible(visible: Boolean) {
        setVisibleOrGone(miniPlayerBaseViewHolder.playPause, visible)
    }

    override fun setTextureViewVisibility(visible: Boolean) {
        setVisibleOrGone(getTextureView(), visible)
    }

    override fun setProgressVisible(visible: Boolean) {
        setVisibleOrGone(miniPlayerBaseViewHolder.progressBar, visible)
    }

    override fun setPlayPauseVisible(visible: Boolean) {
        setVisibleOrGone(miniPlayerBaseViewHolder.playPause, visible)

    }

    override fun setFullScreenVisible(visible: Boolean) {
        setVisibleOrGone(miniPlayerBaseViewHolder.fullScreen, visible)
    }

    override fun setPlayerShaderVisible(visible: Boolean) {
        setVisibleOrGone(miniPlayerBaseViewHolder.playerShader, visible)
    }

    override fun setFullScreenOnClickListener(onClick: () -> Unit) {
        miniPlayerBaseViewHolder.fullScreen.setOnClickListener { onClick() }
    }

    override fun setTitle(title: String?) {
        miniPlayerBaseViewHolder.title.text = title
    }

    /**
     * getRoot returns the holder's non-nullable root, so the safe call here always reaches the
     * view and replaces any earlier listener.
     */
    override fun setRootClickListener(onClick: () -> Unit) {
        getRoot()?.setOnClickListener { onClick() }
    }

    /**
     * Focus is requested only when the root is not already focused; a null root also makes the
     * comparison false, so nothing happens.
     */
    override fun requestRootFocus() {
        if (getRoot()?.isFocused == false) {
            getRoot()?.requestFocus()
        }
    }

    /**
     * Passing null removes the listener set by setRootClickListener.
     */
    override fun cleanRootListener() {
        getRoot()?.setOnClickListener(null)
    }

    override fun setTitleVisible(visible: Boolean) {
        setVisibleOrGone(miniPlayerBaseViewHolder.title, visible)
    }

    override fun isSeekBarVisible(): Boolean {
        return miniPlayerBaseViewHolder.progressContainer.isVisible()
    }

    override fun setSeekBarVisible(visible: Boolean) {
        Log.d("MinPlaybackProgressView", "visible " + visible)
        setVisibleOrGone(miniPlayerBaseViewHolder.progressContainer, visible)
    }
}
