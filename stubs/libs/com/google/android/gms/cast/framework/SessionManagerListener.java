/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast.framework), written from this
 * app's calls: what a listener added to the SessionManager hears of a session's start and end
 * (this stand-in never starts a session that fails, resumes or is suspended).
 * error is 0 when the session ended normally.
 */
package com.google.android.gms.cast.framework;

public interface SessionManagerListener<T extends Session> {

    void onSessionStarting(T session);

    void onSessionStarted(T session, String sessionId);

    void onSessionStartFailed(T session, int error);

    void onSessionResuming(T session, String sessionId);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResumeFailed(T session, int error);

    void onSessionSuspended(T session, int reason);

    void onSessionEnding(T session);

    void onSessionEnded(T session, int error);
}
