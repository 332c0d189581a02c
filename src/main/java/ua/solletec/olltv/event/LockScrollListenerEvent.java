/*
 * Event carrying one lock flag from its constructor, read through isLock.
 */
package ua.solletec.olltv.event;

public class LockScrollListenerEvent {

    private boolean lock;
    public LockScrollListenerEvent(boolean lock){

        this.lock = lock;
    }

    public boolean isLock() {
        return lock;
    }
}
