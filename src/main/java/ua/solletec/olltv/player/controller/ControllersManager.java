/*
 * Groups the playback, pop-up and subtitles controllers so that they can be handed around as one
 * object. All three references are fixed at construction and returned unchanged by the getters.
 * Nothing here creates them or checks them for null.
 */
package ua.solletec.olltv.player.controller;

import ua.solletec.olltv.player.subtitles.SubtitlesController;

public class ControllersManager {

    private final IPlaybackController mPlaybackController;

    private final PopUpController mPopUpController;

    private final SubtitlesController mSubtitlesController;

    public ControllersManager(IPlaybackController playbackController, PopUpController popUpController,
            SubtitlesController subtitlesController) {
        mPlaybackController = playbackController;
        mPopUpController = popUpController;
        mSubtitlesController = subtitlesController;
    }

    public IPlaybackController getPlaybackController() {
        return mPlaybackController;
    }

    public PopUpController getPopUpController() {
        return mPopUpController;
    }

    public SubtitlesController getSubtitlesController() {
        return mSubtitlesController;
    }
}
