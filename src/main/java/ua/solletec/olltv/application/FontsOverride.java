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
            try {
                staticField.set(null, newTypeface);
            } catch (IllegalAccessException e) {
                // A Java VM (the app's host here) refuses to set a static final field by
                // reflection, unlike Android's runtime: there the field is written through Unsafe.
                putStaticWithUnsafe(staticField, newTypeface);
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "replaceFont: can't replace " + staticTypefaceFieldName, e);
        }
    }

    private static void putStaticWithUnsafe(Field field, Object value) throws ReflectiveOperationException {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
        long offset = (Long) unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
        unsafeClass.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, value);
    }
}
