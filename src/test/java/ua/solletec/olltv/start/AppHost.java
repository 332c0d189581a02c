package ua.solletec.olltv.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ua.solletec.olltv.player.controller.StatisticController;
import ua.solletec.olltv.ui.common.activity.AuthorizationActivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start under Robolectric: the device (its ANDROID_ID), the launch of the launcher activity, the
 * activities it starts followed to the first screen, the main looper and the network run until a condition holds, and
 * what a screen shows.
 */
public class AppHost {

    /**
     * A device with this ANDROID_ID, as the system gives every device one, whose media player takes any source, and a
     * fresh process: the statistics singleton of an app started before in this JVM (its session, its answers still on
     * the way) does not carry over.
     */
    public AppHost(String androidId) {
        ReflectionHelpers.setStaticField(StatisticController.class, "sInstance", null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Launches the launcher and follows the activities it starts until none is started for quietMillis. */
    public Activity launch(long quietMillis) throws Exception {
        return follow(start(new Intent(RuntimeEnvironment.getApplication(), AuthorizationActivity.class)), quietMillis);
    }

    /** Follows the activities started from this one (from the application once it finishes) until none is started for quietMillis. */
    public static Activity follow(Activity current, long quietMillis) throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null && current.isFinishing()) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                current = start(next);
                quietSince = System.currentTimeMillis();
            }
        }
        return current;
    }

    /** The activity this one started, started in turn, as the system does. */
    public static Activity startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from, next);
        return start(next);
    }

    /** Starts the intent's activity as the system does: created, started, resumed and shown. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the network run until the condition holds or timeoutMillis pass: whether it holds. */
    public static boolean runUntil(long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return true;
    }

    /** As runUntil; fails, naming what it waited for, when the condition does not come to hold. */
    public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        if (!runUntil(timeoutMillis, condition)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** The host's part: a device's window gives each TextureView its SurfaceTexture once laid out. */
    public static void giveSurface(Activity activity) {
        TextureView view = find(activity.getWindow().getDecorView(), TextureView.class);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0),
                view.getWidth(), view.getHeight());
    }

    /** The host's part: the network goes and comes back, as the system reports it to the callbacks registered for it. */
    public static void reconnect(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }

    /** The texts shown in this view and its children, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The first shown TextView (this view or a child) whose text is this one, or null. */
    public static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of this type (this view or a child), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into a PNG file (needs Robolectric's native graphics). */
    public static void screenshot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
