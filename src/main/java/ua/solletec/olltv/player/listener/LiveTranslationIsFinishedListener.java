package ua.solletec.olltv.player.listener;

/**
 * Told when the live broadcast being played has ended.
 */
public interface LiveTranslationIsFinishedListener {

    void onLiveTranslationIsFinished();
}
