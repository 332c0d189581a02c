package ua.solletec.olltv.manager;

import android.util.Log;

/**
 * An ActionCallback for callers that act on success only. A failure changes nothing and is only
 * logged.
 */
public abstract class SuccessCallback implements ActionCallback {

    private static final String TAG = SuccessCallback.class.getSimpleName();

    @Override
    public void onError() {
        Log.w(TAG, "action failed");
    }
}
