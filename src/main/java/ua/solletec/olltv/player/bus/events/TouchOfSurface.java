package ua.solletec.olltv.player.bus.events;

/**
 * A touch on the player surface at the given coordinates, in the touched view's pixels.
 */
public class TouchOfSurface {

    private final float mX;
    private final float mY;

    public TouchOfSurface(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
