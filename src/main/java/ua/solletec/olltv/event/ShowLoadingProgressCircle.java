/*
 * Event saying whether to show a loading circle and which CircleType to use, COMMON or RIGHT. Both
 * fields have setters, so one instance can change after construction. A null type is kept as
 * given.
 */
package ua.solletec.olltv.event;

public class ShowLoadingProgressCircle {

    public static enum CircleType {
        COMMON,
        RIGHT
    }
    private boolean mShowCircle;
    private CircleType mType;

    public ShowLoadingProgressCircle(boolean showCircle, CircleType type) {
        this.mShowCircle = showCircle;
        this.mType = type;
    }

    public boolean isShowCircle() {
        return mShowCircle;
    }

    public void setShowCircle(boolean mShowCircle) {
        this.mShowCircle = mShowCircle;
    }

    public CircleType getType() {
        return mType;
    }

    public void setType(CircleType type) {
        this.mType = type;
    }
}
