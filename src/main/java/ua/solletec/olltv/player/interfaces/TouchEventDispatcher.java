/*
 * Lets an object receive non-null touch events without returning any result.
 */
package ua.solletec.olltv.player.interfaces;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

public interface TouchEventDispatcher {
    void dispatchTouchEvent(@NonNull MotionEvent event);
}
