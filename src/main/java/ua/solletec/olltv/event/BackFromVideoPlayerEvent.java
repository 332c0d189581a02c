/*
 * Event holding one landscape flag that is false until set. setIsLandScape and setLandScape write
 * the same field.
 */
package ua.solletec.olltv.event;

public class BackFromVideoPlayerEvent {

    private boolean mIsLandScape;

    public void setIsLandScape(boolean isLandScape) {
        this.mIsLandScape = isLandScape;
    }

    public boolean isLandScape(){
        return mIsLandScape;
    }

    public void setLandScape(boolean isLandScape){
        this.mIsLandScape = isLandScape;
    }
}
