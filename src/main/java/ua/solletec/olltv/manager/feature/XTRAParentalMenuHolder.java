/*
 * Fixes the parental settings menu layout: TV at slot 0, change password at 1, reset at 2, and -1
 * for video and music.
 */
package ua.solletec.olltv.manager.feature;

public class XTRAParentalMenuHolder implements ParentalMenuHolder {
    @Override
    public int getTvPosition() {
        return 0;
    }

    @Override
    public int getVideoPosition() {
        return -1;
    }

    @Override
    public int getMusicPosition() {
        return -1;
    }

    @Override
    public int getChangePasswordPosition() {
        return 1;
    }

    @Override
    public int getResetPosition() {
        return 2;
    }
}
