/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.upstream), written from this app's
 * calls (ExoPlaybackController): reads a URL (http, https or file) with the given user agent.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DefaultUriDataSource implements DataSource {

    private final String mUserAgent;
    private URLConnection mConnection;
    private InputStream mStream;

    public DefaultUriDataSource(Context context, String userAgent) {
        mUserAgent = userAgent;
    }

    public DefaultUriDataSource(Context context, DefaultBandwidthMeter bandwidthMeter, String userAgent) {
        this(context, userAgent);
    }

    /**
     * An HTTP answer other than 2xx ends in an IOException.
     */
    @Override
    public InputStream open(String uri) throws IOException {
        mConnection = new URL(uri).openConnection();
        mConnection.setRequestProperty("User-Agent", mUserAgent);
        mStream = mConnection.getInputStream();
        return mStream;
    }

    @Override
    public String getUri() {
        return mConnection != null ? mConnection.getURL().toString() : null;
    }

    @Override
    public void close() throws IOException {
        try {
            if (mStream != null) {
                mStream.close();
            }
        } finally {
            if (mConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) mConnection).disconnect();
            }
            mStream = null;
            mConnection = null;
        }
    }
}
