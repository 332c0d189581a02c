/*
 * Carries no data; only the class of the posted object distinguishes it.
 */
package ua.solletec.olltv.player.bus.events;

public class HideFootballLogoEvent {

    private static final String TAG = HideFootballLogoEvent.class.getSimpleName();

    public HideFootballLogoEvent() { }

}
