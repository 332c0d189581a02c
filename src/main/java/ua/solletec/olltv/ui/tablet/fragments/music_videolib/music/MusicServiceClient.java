package ua.solletec.olltv.ui.tablet.fragments.music_videolib.music;

/**
 * A music screen that loads its content through MusicService; it creates the service itself.
 */
public interface MusicServiceClient {

    void initMusicService();
}
