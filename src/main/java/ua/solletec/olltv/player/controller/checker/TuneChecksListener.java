package ua.solletec.olltv.player.controller.checker;

/**
 * Told when every check of a TuneChecker run has passed.
 */
public interface TuneChecksListener {

    void onChecksPassed();
}
