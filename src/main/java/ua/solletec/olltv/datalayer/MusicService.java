/*
 * Retrofit endpoints for the music section: the menu, the fixed clips, our, top, collections and
 * favourites lists, a collection's content, and clips by genre. Fixed query parts such as id,
 * parent_id and limit=30 are written into each path, and Retrofit appends the @Query values after
 * them. Four lists also have an overload that adds a start value. Every call except getTopNoCache
 * accepts a response up to 3600 seconds (one hour) old.
 */
package ua.solletec.olltv.datalayer;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

import ua.solletec.olltv.entities.MusicList;
import ua.solletec.olltv.entities.MusicMenuEntity;

public interface MusicService {
    @GET("/getMusicMenu")
    @Headers({"Cache-Control: max-age=3600"})
    void getMusicMenu(Callback<List<MusicMenuEntity>> callback);

    /**
     * Both id and parent_id are fixed in the path, so the caller passes nothing but the callback.
     */
    @GET("/getMusicData?id=clips&parent_id=clips&limit=30")
    @Headers({"Cache-Control: max-age=3600"})
    void getAll(Callback<MusicList> callback);

    @GET("/getMusicData?id=clips&parent_id=clips&limit=30")
    @Headers({"Cache-Control: max-age=3600"})
    void getAll(@Query("start") int from, Callback<MusicList> callback);

    @GET("/getMusicData?id=our&limit=30")
    @Headers({"Cache-Control: max-age=3600"})
    void getOur(Callback<MusicList> callback);

    @GET("/getMusicData?id=top&limit=30")
    @Headers({"Cache-Control: max-age=3600"})
    void getTop(Callback<MusicList> callback);

    /*This method does not have cache header for receiving the most recent content */
    @GET("/getMusicData?id=top&limit=30")
    void getTopNoCache(Callback<MusicList> callback);

    @GET("/getMusicData?id=collections&limit=30")
    @Headers({"Cache-Control: max-age=3600"})
    void getCollections(Callback<MusicList> callback);

    /**
     * The caller's id is appended after the fixed parent_id=collections and limit=30 to pick the
     * collection.
     */
    @GET("/getMusicData?parent_id=collections&limit=30")
    @Headers({"Cache-Control: max-age=3600"})
    void getCollectionContent(@Query("id") String id, Callback<MusicList> callback);

    @GET("/getMusicData?parent_id=collections&limit=30")
    @Headers({"Cache-Control: max-age=3600"})
    void getCollectionContent(@Query("id") String id, @Query("start") int from, Callback<MusicList> callback);

    /**
     * Shares parent_id=collections with getCollectionContent but fixes id=favorites in the path,
     * so no id argument is taken.
     */
    @GET("/getMusicData?id=favorites&parent_id=collections&limit=30")
    @Headers({"Cache-Control: max-age=3600"})
    void getFavourites(Callback<MusicList> callback);

    @GET("/getMusicData?id=favorites&parent_id=collections&limit=30")
    @Headers({"Cache-Control: max-age=3600"})
    void getFavourites(@Query("start") int from, Callback<MusicList> callback);

    /**
     * The genre id is sent as the id query next to the fixed parent_id=clips.
     */
    @GET("/getMusicData?parent_id=clips&limit=30")
    @Headers({"Cache-Control: max-age=3600"})
    void getMusicByGenre(@Query("id") String id, Callback<MusicList> callback);

    @GET("/getMusicData?parent_id=clips&limit=30")
    @Headers({"Cache-Control: max-age=3600"})
    void getMusicByGenre(@Query("id") String id, @Query("start") int from, Callback<MusicList> callback);
}
