/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast.framework), written from this
 * app's calls: keeps the current cast session and tells the added listeners when one starts or
 * ends. CastContext starts and ends sessions as the media route is selected and left.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

import java.util.LinkedHashMap;
import java.util.Map;

public class SessionManager {

    private final Map<SessionManagerListener<?>, Class<?>> mListeners = new LinkedHashMap<>();
    private CastSession mCurrentSession;

    SessionManager() {
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        mListeners.put(listener, sessionClass);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        mListeners.remove(listener);
    }

    /**
     * Null while no session is connected.
     */
    public CastSession getCurrentCastSession() {
        return mCurrentSession;
    }

    void startSession(CastDevice device) {
        endCurrentSession();
        CastSession session = new CastSession(device);
        for (SessionManagerListener<Session> listener : listenersFor(session)) {
            listener.onSessionStarting(session);
        }
        session.setConnected(true);
        mCurrentSession = session;
        for (SessionManagerListener<Session> listener : listenersFor(session)) {
            listener.onSessionStarted(session, session.getSessionId());
        }
    }

    void endCurrentSession() {
        CastSession session = mCurrentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<Session> listener : listenersFor(session)) {
            listener.onSessionEnding(session);
        }
        session.getRemoteMediaClient().stop();
        session.setConnected(false);
        mCurrentSession = null;
        for (SessionManagerListener<Session> listener : listenersFor(session)) {
            listener.onSessionEnded(session, 0);
        }
    }

    /**
     * A copy, so that listeners may add or remove listeners while they are told.
     */
    @SuppressWarnings("unchecked")
    private Iterable<SessionManagerListener<Session>> listenersFor(Session session) {
        Map<SessionManagerListener<Session>, Class<?>> copy = new LinkedHashMap<>();
        for (Map.Entry<SessionManagerListener<?>, Class<?>> entry : mListeners.entrySet()) {
            if (entry.getValue().isInstance(session)) {
                copy.put((SessionManagerListener<Session>) entry.getKey(), entry.getValue());
            }
        }
        return copy.keySet();
    }
}
