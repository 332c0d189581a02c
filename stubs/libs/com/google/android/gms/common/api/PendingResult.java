/*
 * Stand-in for Google Play services (com.google.android.gms.common.api), written from this
 * app's calls: a request's result to come, handed to the callback on the main thread.
 */
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

    /**
     * The callback gets the result when it comes, or a result with an unsuccessful status when
     * none has come within maxTime.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback, long maxTime, TimeUnit units);
}
