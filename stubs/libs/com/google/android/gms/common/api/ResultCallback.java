/*
 * Stand-in for Google Play services (com.google.android.gms.common.api), written from this
 * app's calls: what the app implements to hear a request's result.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
