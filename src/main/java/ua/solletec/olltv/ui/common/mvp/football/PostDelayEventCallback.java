package ua.solletec.olltv.ui.common.mvp.football;

/**
 * A realtime match event kept in a queue and applied later, when the presenter's timer reaches it.
 */
public interface PostDelayEventCallback {

    void apply();
}
