package ua.solletec.olltv.player.screen.views.playback;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.SeekBar;

/**
 * A play bar of the player: progress, times, titles and the seek bar. Play bars differ in what
 * they show (the live TV bar has only names, the football bar its own score views), so each call
 * does nothing on a bar that lacks that part.
 */
public interface IPlayBarInfoView {

    /**
     * Position and duration in milliseconds, buffered share in percent.
     */
    default void setProgress(long position, long duration, int bufferedPercent) {
    }

    default void setProgress(int progress) {
    }

    default void setDuration(String endTime) {
    }

    default void setСurrentTime(String currentTime) {
    }

    default void resetDurationTime(Context context) {
    }

    default void setTopTitle(String topTitle, boolean showTopTitle) {
    }

    default void setBottomTitle(String bottomTitle) {
    }

    default void setStreamProgressSeekListener(SeekBar.OnSeekBarChangeListener seekListener) {
    }

    default void showSeekBar(boolean visible) {
    }

    default void setRootVisible(boolean isLandscape) {
    }

    default void setIsMiniLandscape(boolean isLandscape, LayoutInflater inflater) {
    }

    default void setTopTitleVisible(boolean visible) {
    }
}
