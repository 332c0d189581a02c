/*
 * Keeps one in-memory map of cached service results, keyed by the called method and its arguments
 * other than the trailing callback. addToCache stores an entry under that key, and
 * deliverFromCache rebuilds the same key and, if the stored entry has not passed its expiry time,
 * hands its result and response straight to the callback and returns true so the caller can skip
 * the request. clearCache empties the map and also calls ServiceGenerator.clearCache. The single
 * instance is created lazily on the first getInstance call.
 */
package ua.solletec.olltv.datalayer.cache;

import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;

import ua.solletec.olltv.datalayer.ServiceGenerator;

public class CacheController {
    private static final String TAG = CacheController.class.getCanonicalName();

    private static CacheController sInstance;

    /**
     * Entries stay until addToCache overwrites the same key or clearCache empties the map;
     * deliverFromCache leaves expired entries in place and just reports a miss.
     */
    private Map<String, CacheEntry> mCacheMap = new HashMap<>();

    private Handler mHandler = new Handler();

    private CacheController() {
    }

    public static CacheController getInstance() {
        if (sInstance == null) {
            sInstance = new CacheController();
        }
        return sInstance;
    }

    /**
     * The key is "<declaring class>.<method>." followed by each argument's toString() and a dot.
     * The last argument, the callback, is left out, so getMatch("5", cb) gives
     * "ua.solletec.olltv.datalayer.football.FootballService.getMatch.5.".
     */
    private String uniqueId(Method method, Object[] objects) {
        StringBuilder builder = new StringBuilder(method.getDeclaringClass().getCanonicalName())
                .append(".")
                .append(method.getName())
                .append(".");

        for (int i = 0; i < objects.length - 1; i++) {
            builder.append(objects[i]).append(".");
        }
        Log.d(TAG, "unique cache id: " + builder.toString());
        return builder.toString();
    }

    /**
     * A hit needs the method and argument array to give the same key as the earlier addToCache
     * call; on a hit the callback runs synchronously on the calling thread before this returns
     * true.
     */
    public <T> boolean deliverFromCache(Method method,
                                        Object[] objects,
                                        Callback<T> callback) {
        long timeStamp = System.currentTimeMillis();

        String cacheKey = uniqueId(method, objects);
        if (mCacheMap.containsKey(cacheKey)) {
            CacheEntry entry = mCacheMap.get(cacheKey);
            if (!entry.expired()) {
                callback.success((T) entry.getResult(), entry.getResponse());
                Log.d(TAG, "time of delivery from cache: " + (System.currentTimeMillis() - timeStamp));
                return true;
            }
        }
        return false;
    }

    public void addToCache(Method method,
                           Object[] objects,
                           CacheEntry entry) {
        String cacheKey = uniqueId(method, objects);
        mCacheMap.put(cacheKey, entry);
    }

    public void clearCache() {
        if (mCacheMap != null) {
            mCacheMap.clear();
        }
        ServiceGenerator.clearCache();
    }

    public void disableCaching() {
    }
}
