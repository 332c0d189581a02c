/*
 * Gives each parental-control menu item's index for a flavor.
 */
package ua.solletec.olltv.manager.feature;

public interface ParentalMenuHolder {
    int getTvPosition();

    int getVideoPosition();

    int getMusicPosition();

    int getChangePasswordPosition();

    int getResetPosition();
}
