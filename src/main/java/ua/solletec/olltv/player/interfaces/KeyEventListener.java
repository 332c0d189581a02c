/*
 * Lets an object receive non-null key events and answer each with a boolean.
 */
package ua.solletec.olltv.player.interfaces;

import android.support.annotation.NonNull;
import android.view.KeyEvent;

public interface KeyEventListener {
    boolean dispatchKeyEvent(@NonNull KeyEvent event);
}
