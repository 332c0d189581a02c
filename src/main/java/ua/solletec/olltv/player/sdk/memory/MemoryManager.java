/*
 * Reports the device's total and available RAM in whole megabytes, read from
 * ActivityManager.MemoryInfo, and treats devices with under 500 MB total as low-memory.
 */
package ua.solletec.olltv.player.sdk.memory;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;

/**
 * MemoryInfo.totalMem exists only from API 16, which this annotation declares.
 */
@TargetApi(16)
public class MemoryManager {

    private static final int LOW_MEMORY_BOUND = 500;

    private static final long BYTES_IN_MB = 1024 * 1024;

    public static long getTotalMemory(Context context) {
        // Integer division truncates, so 1,610,612,736 bytes gives 1536 MB.
        return getMemoryInfo(context).totalMem / BYTES_IN_MB;
    }

    public static long getAvailableMemory(Context context) {
        return getMemoryInfo(context).availMem / BYTES_IN_MB;
    }

    public static boolean isLowMemoryDevice(Context context) {
        return getTotalMemory(context) < LOW_MEMORY_BOUND;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // With a null context, the fresh MemoryInfo keeps its zero fields. Both sizes then read 0
        // and isLowMemoryDevice returns true.
        if (null != context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE
            );
            activityManager.getMemoryInfo(memoryInfo);
        }

        return memoryInfo;
    }

}
