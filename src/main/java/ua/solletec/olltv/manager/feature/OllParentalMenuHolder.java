/*
 * Parental menu layout for the "oll" flavor: TV, video, music, change password and reset at
 * indexes 0 to 4.
 */
package ua.solletec.olltv.manager.feature;

public class OllParentalMenuHolder implements ParentalMenuHolder {
    @Override
    public int getTvPosition() {
        return 0;
    }

    @Override
    public int getVideoPosition() {
        return 1;
    }

    @Override
    public int getMusicPosition() {
        return 2;
    }

    @Override
    public int getChangePasswordPosition() {
        return 3;
    }

    @Override
    public int getResetPosition() {
        return 4;
    }
}
