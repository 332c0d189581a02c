/*
 * Stand-in for Google Play services (com.google.android.gms.common), written from this app's
 * calls (AuthorizationActivity): the stand-ins of this build are the device's Play services, so
 * they are always there.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
