/*
 * Creates Retrofit REST services wrapped in a dynamic proxy. The createService variants pick an
 * endpoint (the application bootstrap unless a domain is given) and add shared device query
 * parameters and a User-Agent through an interceptor. They can also add custom Gson type adapters,
 * and all use one shared OkClient. The proxy replaces each call's callback: methods annotated with
 * @Headers are served from or stored in CacheController, and every reply is checked for the
 * X-App-Error header. Errors and failures are posted to the event bus. initCache must run before
 * the first createService call for the shared client to get the disk cache. Statistic services
 * skip the proxy and the shared client.
 */
package ua.solletec.olltv.datalayer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;

import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.datalayer.cache.CacheEntry;
import ua.solletec.olltv.event.ErrorInResponse;
import ua.solletec.olltv.event.RequestFailed;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.utils.StringUtils;

public class ServiceGenerator {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the maximum size of the OkHttp disk cache.
     */
    private static final long SIZE_OF_CACHE = 10 * 1024 * 1024;
    private static final String TAG = ServiceGenerator.class.getCanonicalName();

    /**
     * A response carrying this header is treated as an error even when HTTP reports success.
     */
    private static final String ERROR_HEADER_NAME = "X-App-Error";

    /**
     * Created once by getOkClient and reused by every createService call. sCache is read only at
     * that moment.
     */
    private static OkClient sClient;
    private static Cache sCache;

    private ServiceGenerator() {
    }

    /**
     * Behaves exactly like createService(serviceClass): bootstrap endpoint and no custom adapters.
     */
    public static <S> S createVFService(Class<S> serviceClass){
        String bootstrap = OllTvApplication.getBootStrap();
        return createService(serviceClass, bootstrap, null);
    }

    public static <S> S createService(Class<S> serviceClass) {
        String bootStrap= OllTvApplication.getBootStrap();
        return createService(serviceClass, bootStrap, null);
    }

    /**
     * The domain replaces the bootstrap endpoint; Retrofit's default converter is kept.
     */
    public static <S> S createService(Class<S> serviceClass, String domain){
        return createService(serviceClass, domain, null);
    }

    public static <S> S createService(Class<S> serviceClass, @Nullable TypeAdapterFactory... deserializers){
        String bootstrap= OllTvApplication.getBootStrap();
        return createService(serviceClass, bootstrap, deserializers);
    }


    /**
     * When deserializers is null, Retrofit's default converter stays. Otherwise a fresh Gson with
     * only the given factories is installed.
     */
    public static <S> S createService(Class<S> serviceClass, String domain , @Nullable TypeAdapterFactory... deserializers) {
        RestAdapter.Builder builder = getBuilderWithParams(domain);

        if (deserializers != null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            for(TypeAdapterFactory factory:deserializers) {
                gsonBuilder.registerTypeAdapterFactory(factory);
            }
            Gson gson = gsonBuilder.create();
            builder.setConverter(new GsonConverter(gson));

        }
        // Replaces the per-builder client set in getBuilderWithParams with the shared one, so
        // every service shares one connection pool and the disk cache.
        builder.setClient(getOkClient());
        RestAdapter adapter = builder.build();
        S service = adapter.create(serviceClass);

        // The returned object implements only serviceClass. Each call goes through
        // CachingInvocationHandler before reaching Retrofit's implementation.
        InvocationHandler cachingProxy = new CachingInvocationHandler(service);
        return (S)Proxy.newProxyInstance(serviceClass.getClassLoader(),
                new Class<?>[]{serviceClass}, cachingProxy);
    }

    /**
     * Calls go straight to Retrofit, without the proxy, the shared cached client or the device
     * query parameters. So no X-App-Error checks run and no bus events are posted, and BASIC
     * logging is on.
     */
    public static<S> S createStatisticService(Class<S> serviceClass, String url)

    {
        RestAdapter.Builder builder =  new RestAdapter.Builder()
                .setEndpoint(url)
                .setClient(new OkClient(new OkHttpClient()))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("User-Agent", "OllAndroid");
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.BASIC);
        RestAdapter adapter = builder.build();
        S service = adapter.create(serviceClass);
        return service;
    }

    /**
     * The interceptor runs on every request and reads the holder captured here at that moment, so
     * later changes to its values show in later requests. Encoded query parameters are sent
     * without further URL encoding.
     */
    private static RestAdapter.Builder getBuilderWithParams(String url){
        final ApiParamsHolder params = ApiParamsHolder.getHolder();
        return new RestAdapter.Builder()
                .setEndpoint(url)
                .setClient(new OkClient(new OkHttpClient()))
        .setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addEncodedQueryParam("mac", "");
                request.addEncodedQueryParam("serial_number", params.getSerialNumber());
                request.addQueryParam("device_type",params.getDeviceType());
                request.addQueryParam("device_model", params.getDeviceModel());
                request.addQueryParam("ver", params.getVer());
                request.addQueryParam("lang", params.getRequestLang());
                request.addQueryParam("build",params.getBuildVersion());
                request.addQueryParam("manufacturer",params.getManufacture());
                request.addQueryParam("component", "android");
                request.addHeader("User-Agent", "OllAndroid");
            }
        }).setLogLevel(RestAdapter.LogLevel.NONE);
    }

    /**
     * Lazily builds the shared client. Later calls return the same instance, whatever has happened
     * to sCache since.
     */
    private static OkClient getOkClient() {
        if (sClient != null) {
            return sClient;
        } else {
            OkHttpClient okHttpClient = new OkHttpClient();
            // If initCache has not run yet, the client is built without a disk cache and stays
            // that way, because it is then reused.
            if (sCache != null) {
                okHttpClient.setCache(sCache);
            }
            sClient = new OkClient(okHttpClient);
            return sClient;
        }
    }

    /**
     * Keeps the cache in an "http_cache" folder under the app's cache directory. It only has an
     * effect when called before the first createService.
     */
    public static void initCache(Context context) {
        File httpCacheDir = new File(context.getCacheDir(), "http_cache");
        sCache = new Cache(httpCacheDir, SIZE_OF_CACHE);
    }

    /**
     * Proxy handler that wraps the caller's Retrofit callback before delegating to the real
     * service.
     */
    private static class CachingInvocationHandler implements InvocationHandler {
        private Object mService = null;

        public <S> CachingInvocationHandler(S service) {
            mService = service;
        }

        /**
         * Precondition: every service method must be asynchronous with a Callback as its last
         * argument. Otherwise the cast fails, and a method with no arguments gets a null args
         * array.
         */
        @Override
        public Object invoke(Object proxy, final Method method, Object[] args) throws Throwable {
            Log.d(TAG, "caching proxy. request method: " + method.getName());
            final CacheController cacheController = CacheController.getInstance();
            final Callback originalCallback = (Callback) args[args.length - 1];

            // Any @Headers annotation, whatever its value, selects the caching path. For example,
            // RadioService.getAllRadio is cached and SeriesService.getEpisode is not.
            final Headers headersAnnotation = method.getAnnotation(Headers.class);
            if (headersAnnotation != null) {
                // On a cache hit, CacheController delivers to the original callback, no network
                // request is made, and null is returned for the void method.
                if (cacheController.deliverFromCache(method, args, originalCallback)) {
                    return null;
                } else {
                    // The callback is swapped inside args, so Retrofit calls this wrapper instead
                    // of the caller's callback.
                    args[args.length - 1] = new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            // When X-App-Error is present, the result is neither cached nor
                            // delivered. The caller gets no callback at all, and the error reaches
                            // only the bus as ErrorInResponse.
                            if (!hasError(response)) {
                                String[] headersValue = headersAnnotation.value();
                                Log.d(TAG, "caching proxy: SUCCESS. cache live time: " + Arrays.toString(headersValue));
                                cacheController.addToCache(method, args, CacheEntry.create(headersValue, o, response));
                                originalCallback.success(o, response);
                            }
                        }
                        @Override
                        public void failure(RetrofitError retrofitError) {
                            Log.d(TAG, "caching proxy: FAILURE");
                            notifyRequestFailed(method, retrofitError);
                            originalCallback.failure(retrofitError);
                        }
                    };
                }
            } else {
                // set the callback that checks for X-App-Error
                args[args.length - 1] = new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        if (!hasError(response)) {
                            originalCallback.success(o, response);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        notifyRequestFailed(method, error);
                        originalCallback.failure(error);
                    }
                };
            }
            // Calls Retrofit's implementation with the modified arguments; for void methods the
            // result is null.
            return method.invoke(mService, args);
        }
    }

    private static void notifyRequestFailed(Method method, RetrofitError retrofitError) {
        String partialUrl = null;
        if (method.isAnnotationPresent(GET.class)) {
            partialUrl = method.getAnnotation(GET.class).value();
        } else if (method.isAnnotationPresent(POST.class)) {
            partialUrl = method.getAnnotation(POST.class).value();
        }

        if (partialUrl != null) {
            BusProvider.getInstance().post(new RequestFailed(retrofitError, StringUtils.stringUntilChar(partialUrl, '?')));
        }
    }

    /**
     * Header names are compared case-sensitively, so "x-app-error" would not match. Only the first
     * matching header is posted.
     */
    private static boolean hasError(Response response) {
        for (Header header : response.getHeaders()) {
            if (ERROR_HEADER_NAME.equals(header.getName())) {
                BusProvider.getInstance().post(new ErrorInResponse(header.getValue()));
                return true;
            }
        }

        return false;
    }

    /**
     * Empties only the OkHttp disk cache; entries held by CacheController stay. An IOException is
     * logged, not thrown.
     */
    public static void clearCache() {
        try {
            if (sCache != null) {
                sCache.evictAll();
            }
        } catch (IOException e) {
            Log.e(TAG, "clearCache: ", e);
        }
    }
}
