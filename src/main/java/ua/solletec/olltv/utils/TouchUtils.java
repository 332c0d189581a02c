package ua.solletec.olltv.utils;

import android.view.View;

/**
 * Hit tests for touches that an activity or a fragment sees before its views do.
 */
public final class TouchUtils {

    private TouchUtils() {
    }

    /**
     * Whether the point (window coordinates, as MotionEvent.getX/getY give them in an activity's
     * dispatchTouchEvent) falls on the view. A view that is not shown is never hit.
     */
    public static boolean touchIsInsideOfView(View view, int x, int y) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
