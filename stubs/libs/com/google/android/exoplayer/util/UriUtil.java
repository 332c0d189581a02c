/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.util), written from this app's calls:
 * resolves a playlist's relative URI against its base URI.
 */
package com.google.android.exoplayer.util;

import android.net.Uri;

import java.net.URI;

public final class UriUtil {

    private UriUtil() {
    }

    /**
     * RFC 3986 resolution: "a/b.m3u8" against "http://h/x/master.m3u8?t=1" gives
     * "http://h/x/a/b.m3u8"; an absolute reference is returned as it is.
     */
    public static Uri resolveToUri(String baseUri, String referenceUri) {
        return Uri.parse(URI.create(baseUri).resolve(referenceUri).toString());
    }
}
