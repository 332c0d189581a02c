/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast.framework), written from this
 * app's calls: a session with a receiver, connected from its start to its end.
 */
package com.google.android.gms.cast.framework;

import java.util.UUID;

public abstract class Session {

    private final String mSessionId = UUID.randomUUID().toString();
    private boolean mConnected;

    public String getSessionId() {
        return mSessionId;
    }

    public boolean isConnected() {
        return mConnected;
    }

    void setConnected(boolean connected) {
        mConnected = connected;
    }
}
