package ua.solletec.olltv.application;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's default static fields (DEFAULT, MONOSPACE, SERIF, SANS_SERIF...)
 * with a font from the assets, so every view that uses that default draws with the app's font.
 */
public final class FontsOverride {

    private static final String TAG = FontsOverride.class.getSimpleName();

    private FontsOverride() {
    }

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            replaceFont(staticTypefaceFieldName, regular);
        } catch (RuntimeException e) {
            // A missing asset leaves the system font in place.
            Log.e(TAG, "setDefaultFont: can't load " + fontAssetName, e);
        }
    }

    protected static void replaceFont(String staticTypefaceFieldName, Typeface newTypeface) {
        try {
            Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "replaceFont: can't replace " + staticTypefaceFieldName, e);
        }
    }
}
