package ua.solletec.olltv.utils;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held, from the orientation sensor, whatever the screen's locked
 * orientation is: the players use it to go full screen when the phone is turned. The listener
 * hears each change from one of the four orientations to another.
 */
public class OrientationManager extends OrientationEventListener {

    public enum ScreenOrientation {
        REVERSED_LANDSCAPE, LANDSCAPE, PORTRAIT, REVERSED_PORTRAIT, UNDEFINED
    }

    public interface OrientationListener {
        void onOrientationChange(ScreenOrientation screenOrientation);
    }

    private ScreenOrientation mScreenOrientation = ScreenOrientation.UNDEFINED;
    private OrientationListener mListener;

    public OrientationManager(Context context, int rate) {
        super(context, rate);
    }

    public OrientationManager(Context context, int rate, OrientationListener listener) {
        super(context, rate);
        mListener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        ScreenOrientation screenOrientation;
        // Degrees the device is turned clockwise from its natural (portrait) position.
        if (orientation >= 60 && orientation < 140) {
            screenOrientation = ScreenOrientation.REVERSED_LANDSCAPE;
        } else if (orientation >= 140 && orientation < 220) {
            screenOrientation = ScreenOrientation.REVERSED_PORTRAIT;
        } else if (orientation >= 220 && orientation < 300) {
            screenOrientation = ScreenOrientation.LANDSCAPE;
        } else {
            screenOrientation = ScreenOrientation.PORTRAIT;
        }
        if (screenOrientation != mScreenOrientation) {
            mScreenOrientation = screenOrientation;
            if (mListener != null) {
                mListener.onOrientationChange(screenOrientation);
            }
        }
    }

    /**
     * The last orientation the sensor reported, UNDEFINED before the first reading.
     */
    public ScreenOrientation getScreenOrientation() {
        return mScreenOrientation;
    }
}
