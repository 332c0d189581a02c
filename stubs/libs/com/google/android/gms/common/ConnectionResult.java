/*
 * Stand-in for Google Play services (com.google.android.gms.common), written from this app's
 * calls: the result code GoogleApiAvailability answers with.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
