/*
 * Retrofit interface for series data, giving one episode's media details and the series info, each
 * looked up by id.
 */
package ua.solletec.olltv.datalayer;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.series.SeriesInfo;

public interface SeriesService {
    @GET("/media")
    void getEpisode(@Query("id") String id, Callback<MediaEntityDetails> cb);

    @GET("/item")
    void getSeriesInfo(@Query("id") String id, Callback<SeriesInfo> cb);
}
