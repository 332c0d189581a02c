/*
 * Crops a Picasso image to the aspect ratio given by width and height, keeping the full source
 * height and the strip that starts at the left edge.
 */
package ua.solletec.olltv.utils.transformation;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class CropFromStartTransformation implements Transformation {

    private final int width;
    private final int height;

    public CropFromStartTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int targetWidth;
        if (height == 0) {
            targetWidth = source.getHeight();
        } else {
            // Gives the width that matches the requested ratio at the source height, e.g. height
            // 300 with 16x9 gives 300 * 16 / 9 = 533; a zero height falls back to a square.
            targetWidth = source.getHeight() * width / height;
        }
        // The crop cannot be wider than the source, so a ratio wider than the image keeps the
        // whole width.
        if (targetWidth > source.getWidth()) {
            targetWidth = source.getWidth();
        }

        Bitmap draw = source.copy(source.getConfig(), true);
        Bitmap result = Bitmap.createBitmap(draw, 0, 0, targetWidth, source.getHeight());

        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so two instances with the same width and height share cached
        // results.
        return "Oll crop transformation " + width + "x" + height;
    }
}
