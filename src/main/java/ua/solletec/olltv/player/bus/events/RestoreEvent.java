/*
 * Carries no data; only the class of the posted object distinguishes it.
 */
package ua.solletec.olltv.player.bus.events;

public class RestoreEvent {

    private static final String TAG = RestoreEvent.class.getSimpleName();

    public RestoreEvent() { }

}
