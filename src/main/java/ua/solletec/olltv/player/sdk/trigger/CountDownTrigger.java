/*
 * Counts down from a starting number of steps and fires the given event when the count reaches
 * zero.
 */
package ua.solletec.olltv.player.sdk.trigger;

import ua.solletec.olltv.player.listener.TriggerEvent;

public class CountDownTrigger {
    private int steps;
    private final TriggerEvent mTriggerEvent;

    public CountDownTrigger(int steps, TriggerEvent triggerEvent) {
        this.steps = steps;
        mTriggerEvent = triggerEvent;
    }

    public void countDown() {
        steps--;
        // Fires only on the call that takes steps from 1 to 0; later calls go negative without
        // firing again.
        if (steps == 0) {
            mTriggerEvent.fireEvent();
        }
    }

    public int getSteps() {
        return steps;
    }
}
