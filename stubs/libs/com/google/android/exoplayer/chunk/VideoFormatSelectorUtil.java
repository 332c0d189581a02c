/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer.chunk), written from this app's calls
 * (ExoPlaybackController): picks the video formats worth playing on this device's display.
 */
package com.google.android.exoplayer.chunk;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.exoplayer.MediaCodecUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class VideoFormatSelectorUtil {

    private VideoFormatSelectorUtil() {
    }

    /**
     * Returns the indices of the formats that fit the default display (either way round), whose
     * mime type is allowed (null allows all) and, with filterHdFormats, that are below 1280x720.
     * A format whose size is unknown is kept.
     */
    public static int[] selectVideoFormatsForDefaultDisplay(Context context,
            List<? extends FormatWrapper> formatWrappers, String[] allowedContainerMimeTypes,
            boolean filterHdFormats) throws MediaCodecUtil.DecoderQueryException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int displayLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int displayShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        List<String> allowedMimeTypes = allowedContainerMimeTypes == null ? null
                : Arrays.asList(allowedContainerMimeTypes);
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < formatWrappers.size(); i++) {
            Format format = formatWrappers.get(i).getFormat();
            if (allowedMimeTypes != null && !allowedMimeTypes.contains(format.mimeType)) {
                continue;
            }
            if (format.width > 0 && format.height > 0) {
                if (filterHdFormats && (format.width >= 1280 || format.height >= 720)) {
                    continue;
                }
                if (Math.max(format.width, format.height) > displayLong
                        || Math.min(format.width, format.height) > displayShort) {
                    continue;
                }
            }
            selected.add(i);
        }
        int[] indices = new int[selected.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = selected.get(i);
        }
        return indices;
    }
}
