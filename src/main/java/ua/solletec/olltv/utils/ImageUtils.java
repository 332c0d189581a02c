/*
 * Prepares bitmaps for display. getBitmapFromURL downloads and decodes an image over a blocking
 * HTTP connection and returns null on any I/O failure. blur either blurs a given bitmap through
 * BlurBuilder or, when none is given, makes a solid-color placeholder of the requested size, so
 * callers always get a bitmap to show.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     *
     * @param urlSrc String
     * @return Bitmap or null
     */
    @Nullable
    public static Bitmap getBitmapFromURL(String urlSrc)  {
        // Stays null if the URL is malformed, the connection fails or the data cannot be decoded.
        Bitmap bitmap = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(urlSrc);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                // Closing in finally releases the stream even if decoding throws.
                input.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "getBitmapFromURL: error", e);
        } finally {
            if (connection != null) {
                // Disconnecting in the outer finally frees the connection on both success and
                // failure.
                connection.disconnect();
            }
        }
        return bitmap;
    }

    public static Bitmap blur(final Bitmap image, final Context ctx ,final int colorDrawable, final int height, final int width) {

        /** create blurred bitmap or use blank bitmap with needed color */
        Bitmap resultBitmap;
        if (image != null) {
            BlurBuilder blurBuilder = new BlurBuilder();
            resultBitmap = blurBuilder.blur(ctx, image);
        }else{
            // Width and height only matter here; note the parameter order is height then width,
            // while createBitmap takes width first.
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // colorDrawable is used as an ARGB color value, not as a resource id.
            resultBitmap.eraseColor(colorDrawable);
        }
        return resultBitmap;
    }
}
