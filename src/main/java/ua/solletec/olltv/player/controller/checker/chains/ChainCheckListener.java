package ua.solletec.olltv.player.controller.checker.chains;

/**
 * Gets the outcome of one check in a chain of tune checks.
 */
public interface ChainCheckListener {

    void onCheckPassed();

    void onCheckFailed();
}
