package ua.solletec.olltv.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastSession;

/**
 * Base of the app's connection listeners; subclasses call super first. When the session ends,
 * nothing is cast any more, so the shared CastState is cleared here: a subclass that needs to
 * know what was cast reads CastState before calling super.
 */
public abstract class CastConnectionAbstractListener implements CastConnectionListener {

    @Override
    public void onApplicationConnected(CastSession castSession) {
    }

    @Override
    public void onApplicationDisconnected(Context context) {
        CastState.getInstance().clear();
    }
}
