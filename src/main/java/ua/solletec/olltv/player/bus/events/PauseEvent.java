/*
 * Carries no data; only the class of the posted object distinguishes it.
 */
package ua.solletec.olltv.player.bus.events;

public class PauseEvent {

    private static final String TAG = PauseEvent.class.getSimpleName();

    public PauseEvent() { }

}
