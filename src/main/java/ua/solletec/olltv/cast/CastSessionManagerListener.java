/*
 * Keeps one replaceable CastConnectionListener and the Context fixed at construction. Of the
 * session callbacks, only started and ended reach the listener. Resuming, resumed, suspended and
 * failed ones do nothing, so a resumed session brings no onApplicationConnected.
 */
package ua.solletec.olltv.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

/**
 * Added to the cast SessionManager; turns a started session into onApplicationConnected and an
 * ended one into onApplicationDisconnected of the connection listener it holds. Without a
 * listener (never set, or removed) the session events are dropped.
 */
public class CastSessionManagerListener implements SessionManagerListener<CastSession> {

    /**
     * Handed to every onApplicationDisconnected call, since onSessionEnded gives no Context of its
     * own.
     */
    private final Context mContext;
    /**
     * Not final: it can be swapped or cleared at any time, and each callback reads it afresh.
     */
    private CastConnectionListener mCastConnectionListener;

    public CastSessionManagerListener(Context context) {
        mContext = context;
    }

    public CastSessionManagerListener(CastConnectionListener castConnectionListener, Context context) {
        mContext = context;
        mCastConnectionListener = castConnectionListener;
    }

    public void setCastConnectionListener(CastConnectionListener castConnectionListener) {
        mCastConnectionListener = castConnectionListener;
    }

    /**
     * After this, ended sessions reach no listener, so a CastConnectionAbstractListener subclass
     * won't clear CastState for them.
     */
    public void removeCastConnectionListener() {
        mCastConnectionListener = null;
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        if (mCastConnectionListener != null) {
            mCastConnectionListener.onApplicationConnected(session);
        }
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    /**
     * The error code is not passed on, so a session that ends with an error notifies the same as a
     * normal end.
     */
    @Override
    public void onSessionEnded(CastSession session, int error) {
        if (mCastConnectionListener != null) {
            mCastConnectionListener.onApplicationDisconnected(mContext);
        }
    }
}
