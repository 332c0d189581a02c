/*
 * Stand-in for Google Play services (com.google.android.gms.common.api), written from this
 * app's calls: the result of a request, with its status.
 */
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
