/*
 * Event carrying one flag, fixed at construction, that tells receivers whether back presses are
 * being controlled.
 */
package ua.solletec.olltv.event;

public class ControlBackPress {
    private boolean mControllingBackPress;

    public ControlBackPress(boolean controllingBackPress){
        mControllingBackPress = controllingBackPress;
    }

    public boolean isControllingBackPress() {
        return mControllingBackPress;
    }
}
