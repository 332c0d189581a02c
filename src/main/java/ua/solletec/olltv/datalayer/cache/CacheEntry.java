/*
 * Holds one cached result with its Retrofit response and an absolute expiry time in epoch
 * milliseconds, fixed when the entry is created.
 */
package ua.solletec.olltv.datalayer.cache;

import retrofit.client.Response;

public class CacheEntry {
    private long mExpirationTime;

    private Object result;
    private Response mResponse;

    private CacheEntry(long expirationTime,
                       Object  result,
                       Response mResponse) {
        this.mExpirationTime = expirationTime;
        this.result = result;
        this.mResponse = mResponse;
    }

    public static CacheEntry create(String[] headersValue,
                                    Object result,
                                    Response response) {
        // Each header string starting with Cache-Control supplies the text after its first '=';
        // the last such string wins, and with none maxAge stays 0, so the entry is stale once the
        // clock passes its creation time.
        long maxAge = 0;
        for (String s : headersValue) {
            if (s.startsWith("Cache-Control")) {
                maxAge = Long.parseLong(s.split("=")[1]);
            }
        }

        long createTime = System.currentTimeMillis();
        // For "Cache-Control: max-age=60" read at 1000 ms, expiry is 1000 + 60 * 1000 = 61000 ms.
        long expirationTime = createTime + maxAge * 1000;

        return new CacheEntry(expirationTime, result, response);
    }

    public boolean expired() {
        return System.currentTimeMillis() > mExpirationTime;
    }

    public Object getResult() {
        return result;
    }

    public Response getResponse() {
        return mResponse;
    }
}
