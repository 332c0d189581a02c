/*
 * Event holding an Android key code. isUp and isDown compare it with the volume keys, so any other
 * code makes both false.
 */
package ua.solletec.olltv.event;

import android.view.KeyEvent;

public class VolumeIsChangedEvent {
    private final int mKeyCode;


    public VolumeIsChangedEvent(int keyCode){
        mKeyCode = keyCode;
    }

    public boolean isUp(){
        return KeyEvent.KEYCODE_VOLUME_UP == mKeyCode;
    }
    public boolean isDown(){
        return KeyEvent.KEYCODE_VOLUME_DOWN == mKeyCode;
    }
}
