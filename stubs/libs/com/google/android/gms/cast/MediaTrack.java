/*
 * Stand-in for the Google Cast SDK (com.google.android.gms.cast), written from this app's
 * calls: a track of cast media (the app sends its subtitles as text tracks).
 */
package com.google.android.gms.cast;

/**
 * Keeps the id, type, subtype, name, content id and language set on its Builder, but this stub
 * reads back only the id, unlike the Cast SDK class, which has a getter for each.
 */
public final class MediaTrack {

    public static final int TYPE_TEXT = 1;
    public static final int SUBTYPE_SUBTITLES = 1;

    private final long mId;
    private final int mType;
    private final int mSubtype;
    private final String mName;
    private final String mContentId;
    private final String mLanguage;

    private MediaTrack(Builder builder) {
        mId = builder.mId;
        mType = builder.mType;
        mSubtype = builder.mSubtype;
        mName = builder.mName;
        mContentId = builder.mContentId;
        mLanguage = builder.mLanguage;
    }

    public long getId() {
        return mId;
    }

    public static class Builder {

        private final long mId;
        private final int mType;
        private int mSubtype;
        private String mName;
        private String mContentId;
        private String mLanguage;

        public Builder(long trackId, int trackType) {
            mId = trackId;
            mType = trackType;
        }

        public Builder setSubtype(int subtype) {
            mSubtype = subtype;
            return this;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setContentId(String contentId) {
            mContentId = contentId;
            return this;
        }

        public Builder setLanguage(String language) {
            mLanguage = language;
            return this;
        }

        public MediaTrack build() {
            return new MediaTrack(this);
        }
    }
}
