package ua.solletec.olltv.application;

/**
 * Which radio station plays, shared by the radio screens, the floating buttons and
 * RadioBackgroundService (kept in OllTvApplication.mRadioModel).
 */
public class RadioModel {

    private String mPlayingStationId;
    private boolean mIsPlaying;

    public void setPlayingStation(String stationId, boolean isPlaying) {
        mPlayingStationId = stationId;
        mIsPlaying = isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    public boolean isPlayingStation(String stationId) {
        return mIsPlaying && mPlayingStationId != null && mPlayingStationId.equals(stationId);
    }
}
