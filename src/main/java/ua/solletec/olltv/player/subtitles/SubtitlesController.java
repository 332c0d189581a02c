/*
 * Shows subtitles in a TextView in step with playback. start either hands subtitles to the remote
 * player or loads an SRT file in the background. After a local load, a position listener shows the
 * caption that covers each new position or clears the text. The listener removes itself when the
 * captions run out or playback reaches the duration, and stop also removes it after cancelling any
 * load.
 */
package ua.solletec.olltv.player.subtitles;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.listener.playback.PlaybackPositionChangeListener;

public class SubtitlesController {

    private static final String EMPTY_STRING = "";

    /**
     * Null until a load finishes; the listener is registered only when the load returned captions.
     */
    private TimedTextObject mTimedTextObject;

    private final IPlaybackController mPlaybackController;

    private final TextView displayIn;

    private ReadSubtitlesTask mReadSubtitlesTask;
    private int mCurrentTrackPosition;

    public SubtitlesController(IPlaybackController playbackController, TextView displayIn) {
        mPlaybackController = playbackController;
        this.displayIn = displayIn;
        mCurrentTrackPosition = 0;
    }

    private final PlaybackPositionChangeListener mPositionChangeListener = new PlaybackPositionChangeListener() {
        @Override
        public void onPlaybackPositionChanged(long currentPosition, long duration, int percent) {
            Log.d("SUBTITLES", "position updated! has text to display: " + mTimedTextObject.hasTextToDisplay(currentPosition));
            // Stops when no caption remains or when the position equals the duration exactly.
            if (!mTimedTextObject.textContentFinished(currentPosition) && currentPosition != duration) {
                if (mTimedTextObject.hasTextToDisplay(currentPosition)) {
                    setText(mTimedTextObject.getCurrentText());
                } else {
                    clearText();
                }
            } else {
                // The listener removes itself, so captions stop updating until start is called
                // again.
                mPlaybackController.removePlaybackPositionChangeListener(this);
                clearText();
            }
        }
    };

    private void setText(String text) {
        // Caption text is parsed as HTML, so markup such as <i> in the SRT takes effect.
        displayIn.setText(Html.fromHtml(text));
    }

    private void clearText() {
        displayIn.setText(EMPTY_STRING);
    }

    public void start(String subsURL, int trackPosition) {
        // destination 1: subtitles are shown by the remote player
        if (mPlaybackController.getPlayerDestination() == 1) {
            mPlaybackController.startRemoteSubtitles(trackPosition);
        } else {
            // Stopping first cancels any earlier download, so its result cannot later register a
            // second listener.
            stop();
            mCurrentTrackPosition = trackPosition;
            // onPostExecute runs on the UI thread, so runSubtitles can update the view; a
            // cancelled task does not reach it.
            mReadSubtitlesTask = new ReadSubtitlesTask(subsURL) {
                @Override
                protected void onPostExecute(TimedTextObject timedTextObject) {
                    super.onPostExecute(timedTextObject);
                    runSubtitles(timedTextObject);
                }
            };
            mReadSubtitlesTask.execute();
        }
    }

    private void runSubtitles(TimedTextObject timedTextObject) {
        // The view is made visible even when loading failed and timedTextObject is null.
        displayIn.setVisibility(View.VISIBLE);
        mTimedTextObject = timedTextObject;
        if (mTimedTextObject != null) {
            // init points the caption iterator at the first caption, which hasTextToDisplay needs
            // before its first use.
            mTimedTextObject.init();
            mPlaybackController.addPlaybackPositionChangeListener(mPositionChangeListener);
        }
    }

    public void stop() {
        mCurrentTrackPosition = 0;
        clearText();
        cancelReadSubtitles();
        mPlaybackController.removePlaybackPositionChangeListener(mPositionChangeListener);
    }

    private void cancelReadSubtitles() {
        if (mReadSubtitlesTask != null) {
            mReadSubtitlesTask.cancel(true);
        }
    }

    public int selectedSubtitleTrack() {
        return mCurrentTrackPosition;
    }
}
