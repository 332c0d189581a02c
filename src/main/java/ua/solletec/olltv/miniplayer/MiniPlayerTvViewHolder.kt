/*
 * Finds the TV mini player's previous, next and play-live widgets in the root view and wraps the
 * same root in a MiniPlayerBaseViewHolder, so one layout must hold both sets of IDs.
 */
package ua.solletec.olltv.miniplayer

import android.view.View
import android.widget.ImageButton

import ua.solletec.olltv.R
import ua.solletec.olltv.player.screen.widget.PlayerTextureView

class MiniPlayerTvViewHolder(mRootView: View) {
    val mBaseViewHolder: MiniPlayerBaseViewHolder = MiniPlayerBaseViewHolder(mRootView)
    val mPrev: ImageButton = mRootView.findViewById(R.id.prev) as ImageButton
    val mNext: ImageButton = mRootView.findViewById(R.id.next) as ImageButton
    val mPlayLive: View = mRootView.findViewById(R.id.ffwd) as View
    var mPlayLiveText: View = mRootView.findViewById(R.id.ffwd_text) as View

    fun getTextureView(): PlayerTextureView {
        return mBaseViewHolder.textureView
    }
}
