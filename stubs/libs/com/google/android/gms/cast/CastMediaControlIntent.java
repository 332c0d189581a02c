/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast), written from this app's
 * calls: the media route control category of a cast receiver application.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private CastMediaControlIntent() {
    }

    public static String categoryForCast(String applicationId) {
        return CATEGORY_CAST + "/" + applicationId;
    }
}
