/*
 * Pushes playback position, buffering, time labels, titles and seek-bar visibility from a player
 * into the views held by PlaybackProgressViewHolder, acting as its IPlayBarInfoView. Every call
 * writes straight to the holder's views and keeps no state of its own. setIsMiniLandscape swaps
 * which progress layout sits inside seekbarContainer and then calls reInjectView on the holder.
 */
package ua.solletec.olltv.player.screen.views.playback

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import ua.solletec.olltv.R
import ua.solletec.olltv.setVisibleOrGone
import ua.solletec.olltv.player.screen.views.viewholder.PlaybackProgressViewHolder
import ua.solletec.olltv.utils.StringUtils

class PlaybackProgressView(private val mViewHolder: PlaybackProgressViewHolder) : IPlayBarInfoView {

    /**
     * Position becomes per-mille of duration, multiplying before dividing so integer math keeps
     * precision: position 30000 and duration 120000 give 1000*30000/120000 = 250. A duration of
     * zero or less sets progress to 0 instead of dividing by it. Buffered percent times ten lands
     * on the same 0 to 1000 scale, so 40 becomes 400.
     */
    override fun setProgress(position: Long, duration: Long, bufferedPercent: Int) {
        if (duration > 0) {
            val pos = 1000L * position / duration
            mViewHolder.progressBar().progress = pos.toInt()
        } else {
            mViewHolder.progressBar().progress = 0
        }
        mViewHolder.progressBar().secondaryProgress = bufferedPercent * 10
        mViewHolder.currentTime().text = (StringUtils.formatTime(position))
        mViewHolder.endTime().text = (StringUtils.formatTime(duration))
    }

    override fun setProgress(progress: Int) {
        mViewHolder.progressBar().progress = (progress)
    }

    override fun setDuration(endTime: String) {
        mViewHolder.endTime().text = endTime
    }

    override fun setСurrentTime(currentTime: String) {
        mViewHolder.currentTime().text = currentTime
    }

    override fun resetDurationTime(context: Context) {
        mViewHolder.currentTime().text = context.getString(R.string.zero_time)
        mViewHolder.endTime().text = context.getString(R.string.zero_time)
    }

    /**
     * Visibility follows the flag apart from the text, so a title can be set while it stays
     * hidden.
     */
    override fun setTopTitle(topTitle: String?,mShowTopTitle: Boolean) {
        mViewHolder.topTitle()?.setVisibleOrGone(mShowTopTitle)
        mViewHolder.topTitle()?.text = (topTitle)
    }

    /**
     * Unlike the top title, the bottom title is made visible on every call, even when the text is
     * null.
     */
    override fun setBottomTitle(bottomTitle: String?) {
        mViewHolder.bottomTitle()?.visibility = View.VISIBLE
        mViewHolder.bottomTitle()?.text = (bottomTitle)
    }

    override fun setStreamProgressSeekListener(seekListener: SeekBar.OnSeekBarChangeListener) {
        mViewHolder.progressBar().setOnSeekBarChangeListener(seekListener)
    }

    override fun showSeekBar(visible: Boolean) {
        Log.d("PlaybackProgressView", "showSeekBar visible $visible")
        mViewHolder.progressContainer().setVisibleOrGone(visible)
    }

    override fun setRootVisible(isLandscape: Boolean) {
        mViewHolder.root()?.setVisibleOrGone(isLandscape)
    }

    /**
     * Both branches empty the container first, so only one progress layout is attached at a time:
     * the full one in landscape, the mini one otherwise. Inflating with a null parent leaves the
     * layout params to addView. reInjectView runs last, after the new views exist.
     */
    override fun setIsMiniLandscape(isLandscape: Boolean, inflater: LayoutInflater) {
        if (isLandscape) {
            mViewHolder.seekbarContainer?.removeAllViews()
            val playerProgress = inflater.inflate(R.layout.player_progress, null)
            mViewHolder.seekbarContainer?.addView(playerProgress)
        } else {
            mViewHolder.seekbarContainer?.removeAllViews()
            val playerProgress = inflater.inflate(R.layout.player_progress_mini, null)
            mViewHolder.seekbarContainer?.addView(playerProgress)
        }
        mViewHolder.reInjectView()
    }

    override fun setTopTitleVisible(visible: Boolean) {
        mViewHolder.topTitle()?.setVisibleOrGone(visible)
    }
}
