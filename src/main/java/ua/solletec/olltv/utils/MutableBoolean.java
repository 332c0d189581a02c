package ua.solletec.olltv.utils;

/**
 * A boolean that a method can set for its caller, as FloatingButtonsManager does for "the finger is
 * above this button". Starts false.
 */
public class MutableBoolean {

    private boolean mValue;

    public void setValue(boolean value) {
        mValue = value;
    }

    public boolean booleanValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
