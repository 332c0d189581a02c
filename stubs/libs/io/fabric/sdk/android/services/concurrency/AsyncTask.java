/*
 * Stand-in for Fabric's AsyncTask (io.fabric.sdk.android.services.concurrency), written from this
 * app's calls: the platform's AsyncTask runs the work (doInBackground on a worker thread, then
 * onPostExecute on the main thread).
 */
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
