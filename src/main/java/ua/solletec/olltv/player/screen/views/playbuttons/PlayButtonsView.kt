/*
 * Switches the player's transport controls between full landscape and mini styles, and forwards
 * play state, click listeners, visibility and the behind-time label to the views in
 * PlayButtonsViewHolder. The IsMini methods pick the full or the mini resource for each button.
 * Fast-forward is rebuilt by inflating a layout into its container, while the other buttons only
 * swap images. Play/pause and previous are used directly. Next, fast-forward, its text and the
 * behind-time label are reached with safe calls, so each call is skipped when the holder returns
 * null.
 */
package ua.solletec.olltv.player.screen.views.playbuttons

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.squareup.picasso.Picasso
import ua.solletec.olltv.R
import ua.solletec.olltv.setVisibleOrGone
import ua.solletec.olltv.player.screen.views.viewholder.PlayButtonsViewHolder

class PlayButtonsView(private val mPlayButtonsViewHolder: PlayButtonsViewHolder) {

    /**
     * Sets the activated state rather than swapping images, so the drawable's activated state
     * decides whether it looks like play or pause.
     */
    fun updatePlay(isPlaying: Boolean) {
        mPlayButtonsViewHolder.playPause().isActivated = isPlaying
    }

    fun setPlayPauseIsMini(isLandscape: Boolean) {
        if (isLandscape) {
            mPlayButtonsViewHolder.playPause().setImageResource(R.drawable.play)
        } else {
            mPlayButtonsViewHolder.playPause().setImageResource(R.drawable.mini_player_play_pause)
        }
    }

    /**
     * Landscape sets the image directly, while the mini image is loaded through Picasso into the
     * same view.
     */
    fun setPrevIsMini(isLandscape: Boolean, context: Context) {
        if (isLandscape) {
            mPlayButtonsViewHolder.previous().setImageResource(R.drawable.prev)
        } else {
            Picasso.with(context)
                .load(R.drawable.mini_player_prev)
                .into(mPlayButtonsViewHolder.previous())
        }
    }

    fun setNextIsMini(isLandscape: Boolean, context: Context) {
        if (isLandscape) {
            mPlayButtonsViewHolder.next()?.setImageResource(R.drawable.next)
        } else {
            Picasso.with(context)
                .load(R.drawable.mini_player_next)
                .into(mPlayButtonsViewHolder.next())
        }
    }

    /**
     * The container is emptied before inflating, so repeated calls never stack two buttons. The
     * behind-time label shows in landscape only while time shift is counting, and is always hidden
     * in mini mode.
     */
    fun setFfwdIsMini(
        isLandscape: Boolean,
        timeShiftIsCounting: Boolean,
        inflater: LayoutInflater
    ) {
        if (isLandscape) {
            mPlayButtonsViewHolder.ffwd()?.removeAllViews()
            val ffwdButon = inflater.inflate(R.layout.ffwd_button, null)
            mPlayButtonsViewHolder.ffwd()?.addView(ffwdButon)
            mPlayButtonsViewHolder.behindTime()
                ?.setVisibleOrGone(timeShiftIsCounting)
        } else {
            mPlayButtonsViewHolder.ffwd()?.removeAllViews()
            val ffwdButon = inflater.inflate(R.layout.ffwd_button_mini, null)
            mPlayButtonsViewHolder.ffwd()?.addView(ffwdButon)
            mPlayButtonsViewHolder.behindTime()?.setVisibleOrGone(false)
        }
    }

    fun setPlayPauseClickListener(onClickListener: View.OnClickListener) {
        mPlayButtonsViewHolder.playPause().setOnClickListener(onClickListener)
    }

    fun setNextClickListener(onClickListener: View.OnClickListener) {
        mPlayButtonsViewHolder.next()?.setOnClickListener(onClickListener)
    }

    fun setPreviousClickListener(onClickListener: View.OnClickListener) {
        mPlayButtonsViewHolder.previous().setOnClickListener(onClickListener)
    }

    fun setNextVisible(visible: Boolean) {
        mPlayButtonsViewHolder.next()?.visibility = (if (visible) View.VISIBLE else View.GONE)
    }

    fun setPreviousVisible(visible: Boolean) {
        mPlayButtonsViewHolder.previous().visibility = (if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Shows or hides the button container and its text label together.
     */
    fun setFfwdVisible(visible: Boolean) {
        mPlayButtonsViewHolder.ffwd()?.visibility = (if (visible) View.VISIBLE else View.GONE)
        mPlayButtonsViewHolder.ffwdText()?.visibility =
            (if (visible) View.VISIBLE else View.GONE)
    }

    fun setBehindTimeVisible(visible: Boolean) {
        mPlayButtonsViewHolder.behindTime()?.visibility =
            (if (visible) View.VISIBLE else View.GONE)
    }

    fun setFfwdClickListener(onClickListener: View.OnClickListener) {
        mPlayButtonsViewHolder.ffwd()?.setOnClickListener(onClickListener)
    }

    fun setBehindTime(time: String) {
        mPlayButtonsViewHolder.behindTime()?.text = time
    }

    /**
     * Critical state is shown through the label's activated state, which is cleared again when
     * critical is false.
     */
    fun setBehindTimeCritical(critical: Boolean) {
        if (critical) {
            Log.d("setBehindTimeCritical", "setBehindTimeCritical: ")
        }
        mPlayButtonsViewHolder.behindTime()?.isActivated = critical
    }
}
