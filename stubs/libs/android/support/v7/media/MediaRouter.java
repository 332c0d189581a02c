/*
 * Stand-in for the support library's mediarouter-v7 (android.support.v7.media), written from
 * this app's calls. It knows two routes: this device (local) and one in-process stand-in cast
 * device (remote). Selecting a route tells the registered callbacks; the cast stand-in
 * (CastContext) starts a cast session when the remote route is selected and ends it when the
 * route is left. Use it from the main thread.
 */
package android.support.v7.media;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaRouter {

    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;
    public static final int CALLBACK_FLAG_FORCE_DISCOVERY = 8;

    private static MediaRouter sInstance;

    private final List<RouteInfo> mRoutes;
    private final RouteInfo mDefaultRoute;
    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private RouteInfo mSelectedRoute;

    public static synchronized MediaRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaRouter();
        }
        return sInstance;
    }

    private MediaRouter() {
        mDefaultRoute = new RouteInfo("DEFAULT_ROUTE", "This device", RouteInfo.PLAYBACK_TYPE_LOCAL);
        RouteInfo castDevice = new RouteInfo("CAST_STAND_IN", "Stand-in cast device", RouteInfo.PLAYBACK_TYPE_REMOTE);
        mRoutes = Collections.unmodifiableList(Arrays.asList(mDefaultRoute, castDevice));
        mSelectedRoute = mDefaultRoute;
    }

    public List<RouteInfo> getRoutes() {
        return mRoutes;
    }

    public RouteInfo getDefaultRoute() {
        return mDefaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return mSelectedRoute;
    }

    /**
     * Makes the route the one media plays on: the callbacks hear the old one unselected, then the
     * new one selected.
     */
    public void selectRoute(RouteInfo route) {
        if (route == mSelectedRoute) {
            return;
        }
        RouteInfo oldRoute = mSelectedRoute;
        mSelectedRoute = route;
        for (Callback callback : mCallbacks) {
            callback.onRouteUnselected(this, oldRoute);
        }
        for (Callback callback : mCallbacks) {
            callback.onRouteSelected(this, route);
        }
    }

    /**
     * Registers the callback once; adding it again keeps one registration. The stand-in device
     * is always present, so there is nothing to discover and the selector and flags change
     * nothing.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public static final class RouteInfo {

        public static final int PLAYBACK_TYPE_LOCAL = 0;
        public static final int PLAYBACK_TYPE_REMOTE = 1;

        private final String mId;
        private final String mName;
        private final int mPlaybackType;

        RouteInfo(String id, String name, int playbackType) {
            mId = id;
            mName = name;
            mPlaybackType = playbackType;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public int getPlaybackType() {
            return mPlaybackType;
        }

        @Override
        public String toString() {
            return "RouteInfo{id=" + mId + ", name=" + mName + ", playbackType=" + mPlaybackType + "}";
        }
    }

    /**
     * Overridden by who wants to hear of routes; every method does nothing by default.
     */
    public abstract static class Callback {

        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }
}
