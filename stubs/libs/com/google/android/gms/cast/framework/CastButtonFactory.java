/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast.framework), written from this
 * app's calls: sets up a MediaRouteButton (or a menu item holding one) so that picking a route on
 * it starts and ends cast sessions through the CastContext.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        CastContext.getSharedInstance(context);
    }

    /**
     * Uses the item's action view when it is a MediaRouteButton, else gives the item a new one.
     */
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        View actionView = item.getActionView();
        MediaRouteButton button;
        if (actionView instanceof MediaRouteButton) {
            button = (MediaRouteButton) actionView;
        } else {
            button = new MediaRouteButton(context);
            item.setActionView(button);
        }
        setUpMediaRouteButton(context, button);
        return item;
    }
}
