package ua.solletec.olltv.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastSession;

/**
 * Told by CastSessionManagerListener when a cast session starts and when it ends.
 */
public interface CastConnectionListener {

    void onApplicationConnected(CastSession castSession);

    /**
     * @param context the context the session manager listener was made with
     */
    void onApplicationDisconnected(Context context);
}
