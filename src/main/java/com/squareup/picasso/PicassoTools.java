package com.squareup.picasso;

/**
 * The app's helper in Picasso's package: Picasso keeps its memory cache package-private, so
 * emptying it from the app takes a class here.
 */
public class PicassoTools {

    /**
     * Drops every bitmap in the Picasso instance's memory cache.
     */
    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
