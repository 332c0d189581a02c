/*
 * Stand-in for Google Play services (com.google.android.gms.common.images), written from this
 * app's calls: an image by URL, as cast metadata carries it.
 */
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {

    private final Uri mUrl;

    public WebImage(Uri url) {
        mUrl = url;
    }
}
