/*
 * Event reporting a radio id together with whether it is playing. Both values are final and set
 * once by the constructor.
 */
package ua.solletec.olltv.event;

public class RadioEvent {
    private final int mCurrentPlayingId;
    private final boolean mPlaying;

    public RadioEvent(int currentPlayingId, boolean playing) {
        mCurrentPlayingId = currentPlayingId;
        mPlaying = playing;
    }

    public int getCurrentPlayingId() {
        return mCurrentPlayingId;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
