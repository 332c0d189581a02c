/*
 * Retrofit interface that reports player events (viewing, rewinding, paused and exit) for an item
 * identified by uniqid, each with the playback position. Every reply comes back as a raw Response,
 * and nothing is parsed.
 */
package ua.solletec.olltv.datalayer;

import retrofit.client.Response;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PlaybackService {
    @GET("/viewing/")
    void notifyWatching(@Query("uniqid") String uniqId, @Query("position") long positionInSecond, Callback<Response> cb);
    @GET("/rewinding/")
    void notifyRewinding(@Query("uniqid") String uniqId, @Query("position") long positionInSecond, Callback<Response> cb);

    @GET("/paused/")
    void notifyPause(@Query("uniqid") String uniqId, @Query("position") long positionInSecond, Callback<Response> cb);

    @GET("/viewed/")
    void notifyExitPlayer(@Query("uniqid") String uniqId, @Query("position") long positionInSecond, Callback<Response> cb);
}
