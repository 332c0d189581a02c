/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.util), written from this app's calls
 * (ExoPlaybackController): loads a manifest URL through its data source on a worker thread,
 * hands the text to its parser and calls back with the result on the given looper.
 */
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ManifestFetcher<T> {

    public interface ManifestCallback<T> {

        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    /**
     * Turns a loaded manifest into T; a manifest it cannot read ends in an IOException.
     */
    public interface Parser<T> {

        /**
         * connectionUrl is the URL the text came from (after redirects), the base of its
         * relative URIs.
         */
        T parse(String connectionUrl, String text) throws IOException;
    }

    private final String mManifestUri;
    private final DataSource mDataSource;
    private final Parser<T> mParser;

    public ManifestFetcher(String manifestUri, DataSource dataSource, Parser<T> parser) {
        mManifestUri = manifestUri;
        mDataSource = dataSource;
        mParser = parser;
    }

    /**
     * Loads the manifest once; the callback gets the parsed manifest or the error.
     */
    public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
        final Handler handler = new Handler(callbackLooper);
        new Thread("ManifestFetcher") {
            @Override
            public void run() {
                try {
                    final T manifest = load();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSingleManifest(manifest);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSingleManifestError(e);
                        }
                    });
                }
            }
        }.start();
    }

    private T load() throws IOException {
        String text;
        String connectionUrl;
        try {
            InputStream in = mDataSource.open(mManifestUri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            text = out.toString("UTF-8");
            connectionUrl = mDataSource.getUri();
        } finally {
            mDataSource.close();
        }
        return mParser.parse(connectionUrl, text);
    }
}
