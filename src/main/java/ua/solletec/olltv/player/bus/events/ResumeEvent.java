/*
 * Carries no data; only the class of the posted object distinguishes it.
 */
package ua.solletec.olltv.player.bus.events;

public class ResumeEvent {

    private static final String TAG = ResumeEvent.class.getSimpleName();

    public ResumeEvent() { }


}
