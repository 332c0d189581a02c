package ua.solletec.olltv.ui.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

/**
 * Base of the app's dialogs. Dialogs are often shown from callbacks that arrive after their
 * activity has finished, so show only opens the window while the activity that owns
 * the dialog is alive, and a dismiss after the owner's window is gone is dropped instead of
 * throwing (BadTokenException, "not attached to window manager").
 */
public class SafeDialog extends Dialog {

    private static final String TAG = SafeDialog.class.getSimpleName();

    /**
     * The context the dialog was created with. getContext() returns the themed wrapper around it.
     */
    private final Context mRawContext;

    public SafeDialog(Context context) {
        super(context);
        mRawContext = context;
    }

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mRawContext = context;
    }

    public Context getRawContext() {
        return mRawContext;
    }

    @Override
    public void show() {
        if (isOwnerAlive()) {
            super.show();
        } else {
            Log.w(TAG, "show: the activity is finishing, dialog is not shown: " + this);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // The owner's window is already gone.
            Log.w(TAG, "dismiss: dialog is not attached to a window: " + this, e);
        }
    }

    /**
     * True unless the dialog belongs to an activity that is finishing or destroyed.
     */
    protected boolean isOwnerAlive() {
        Activity activity = getOwnerActivity(mRawContext);
        return activity == null || !(activity.isFinishing() || activity.isDestroyed());
    }

    private static Activity getOwnerActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
