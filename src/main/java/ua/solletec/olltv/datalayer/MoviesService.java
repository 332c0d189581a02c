/*
 * Retrofit endpoints that fetch a movie's media details by numeric id from /media and its card by
 * string id from /item.
 */
package ua.solletec.olltv.datalayer;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.Movie;

public interface MoviesService {

    @GET("/media")
    void getMovie(@Query("id") int id, Callback<MediaEntityDetails> callback);

    @GET("/item")
    void getMovieCard(@Query("id") String id, Callback<Movie> callback);
}
