package ua.solletec.olltv.cast;

import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;

/**
 * An activity that owns the cast route button and the selector of cast routes; the player
 * fragment puts the button into its bottom bar and watches the routes the selector names.
 */
public interface MediaRouteButtonHolder {

    /**
     * Builds the button and the selector; called once, in onCreate.
     */
    void createMediaRouteButton();

    MediaRouteButton getMediaRouteButton();

    MediaRouteSelector getMediaRouteSelector();
}
