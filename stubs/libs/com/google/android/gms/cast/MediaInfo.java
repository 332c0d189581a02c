/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast), written from this app's
 * calls: the media a cast receiver is asked to load.
 */
package com.google.android.gms.cast;

import java.util.Collections;
import java.util.List;

/**
 * Holds whatever the builder was given, with no checks, and unlike the Cast SDK it has no getters
 * for the content id or content type.
 */
public final class MediaInfo {

    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String mContentId;
    private final String mContentType;
    private final int mStreamType;
    private final long mStreamDuration;
    private final MediaMetadata mMetadata;
    private final List<MediaTrack> mMediaTracks;

    private MediaInfo(Builder builder) {
        mContentId = builder.mContentId;
        mContentType = builder.mContentType;
        mStreamType = builder.mStreamType;
        mStreamDuration = builder.mStreamDuration;
        mMetadata = builder.mMetadata;
        mMediaTracks = builder.mMediaTracks;
    }

    public int getStreamType() {
        return mStreamType;
    }

    /**
     * In milliseconds; 0 when not given (live streams).
     */
    public long getStreamDuration() {
        return mStreamDuration;
    }

    public MediaMetadata getMetadata() {
        return mMetadata;
    }

    public List<MediaTrack> getMediaTracks() {
        return mMediaTracks;
    }

    public static class Builder {

        private final String mContentId;
        private String mContentType;
        private int mStreamType = STREAM_TYPE_BUFFERED;
        private long mStreamDuration;
        private MediaMetadata mMetadata;
        private List<MediaTrack> mMediaTracks = Collections.emptyList();

        /**
         * Takes any content id, unlike the Cast SDK, whose builder throws IllegalArgumentException
         * on a null or empty one.
         */
        public Builder(String contentId) {
            mContentId = contentId;
        }

        public Builder setContentType(String contentType) {
            mContentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            mStreamType = streamType;
            return this;
        }

        public Builder setStreamDuration(long duration) {
            mStreamDuration = duration;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mMetadata = metadata;
            return this;
        }

        public Builder setMediaTracks(List<MediaTrack> mediaTracks) {
            mMediaTracks = Collections.unmodifiableList(mediaTracks);
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
