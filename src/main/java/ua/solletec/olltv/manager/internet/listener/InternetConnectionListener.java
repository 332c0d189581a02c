package ua.solletec.olltv.manager.internet.listener;

import java.util.Iterator;

/**
 * Told when the network comes back or goes away.
 */
public interface InternetConnectionListener {

    /**
     * Gets the manager's live iterator over its listeners, positioned on this one, so the listener
     * can drop itself with iterator.remove().
     */
    void onConnected(Iterator<InternetConnectionListener> listenersIterator);

    void onDisconnected();
}
