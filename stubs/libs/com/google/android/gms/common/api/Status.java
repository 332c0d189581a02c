/*
 * Stand-in for Google Play services (com.google.android.gms.common.api), written from this
 * app's calls: the outcome of a request, 0 for success.
 */
package com.google.android.gms.common.api;

public final class Status {

    public static final int SUCCESS = 0;

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + "}";
    }
}
