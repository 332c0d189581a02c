/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast.framework), written from this
 * app's calls: the one cast context of the app. It watches MediaRouter: selecting the remote
 * (stand-in cast device) route starts a cast session with that device, leaving it ends the
 * session.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

public class CastContext {

    private static CastContext sInstance;

    private final SessionManager mSessionManager = new SessionManager();

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CastContext(context.getApplicationContext());
        }
        return sInstance;
    }

    private CastContext(Context context) {
        MediaRouter.getInstance(context).addCallback(null, new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                if (route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE) {
                    mSessionManager.startSession(new CastDevice(route.getId(), route.getName()));
                }
            }

            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
                if (route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE) {
                    mSessionManager.endCurrentSession();
                }
            }
        }, 0);
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }
}
