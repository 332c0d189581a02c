/*
 * Carries one boolean, fixed at construction and read through isShow, telling receivers whether to
 * show or hide.
 */
package ua.solletec.olltv.player.bus.events;

public class ShowHideBackToTranslationEvent {

    private static final String TAG = ShowHideBackToTranslationEvent.class.getSimpleName();

    private boolean show;

    public ShowHideBackToTranslationEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
