package ua.solletec.olltv.player.controller;

/**
 * What StatisticController reads from the one that plays (the player's playback controller, the
 * radio service, the tablet main page's preview) when it reports viewing statistics.
 */
public interface StatisticPlaybackController {

    boolean isLiveStream();

    /**
     * The position sent with every statistic request.
     */
    long getCurrentPositionInSeconds();

    void setDoNotWriteExitStat(boolean doNotWriteExitStat);

    /**
     * True when leaving the player must not be reported.
     */
    boolean doNotWriteExitStat();

    boolean isOwnTv();
}
