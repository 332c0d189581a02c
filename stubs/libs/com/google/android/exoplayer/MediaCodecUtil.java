/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), written from this app's calls:
 * only the exception a decoder query can end in, which ExoPlaybackController catches.
 */
package com.google.android.exoplayer;

public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends Exception {

        public DecoderQueryException(String message) {
            super(message);
        }
    }
}
