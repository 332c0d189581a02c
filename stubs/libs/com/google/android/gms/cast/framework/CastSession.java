/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast.framework), written from this
 * app's calls: a session with the stand-in cast device and its media client.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {

    private final CastDevice mCastDevice;
    private final RemoteMediaClient mRemoteMediaClient = new RemoteMediaClient();

    CastSession(CastDevice castDevice) {
        mCastDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return mCastDevice;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return mRemoteMediaClient;
    }
}
