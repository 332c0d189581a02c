/*
 * Declares asynchronous Retrofit calls for the video library: category and collection blocks,
 * genre menus, item lists and main posters. Some calls add a Cache-Control request header that
 * allows a stored reply up to 28800 seconds (eight hours) old. The others send no such header.
 */
package ua.solletec.olltv.datalayer;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

import ua.solletec.olltv.entities.GenresContainerEntity;
import ua.solletec.olltv.entities.ItemsBlockEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.ListVideoLibraryMainPostersEntity;
import ua.solletec.olltv.entities.VideoLibraryEntityMenuItem;

public interface VideoLibraryService {

    @GET("/getVideoLibrary?type=category")
    @Headers("Cache-Control: max-age=28800")
    void getVideoLibrary(Callback<ItemsBlockEntity> callback);

    @GET("/getVODUnderParentalProtect?collections=0")
    void getVODUnderParentalProtect(Callback<ItemsListEntity> callback);

    @GET("/lists?list_names[]=collections")
    void getVideoCollections(Callback<List<ItemsListEntity>> callback);

    /**
     * The fixed type and id pairs in the path stay in the URL, and the four argument values are
     * appended after them as further query parameters.
     */
    @GET("/getVideoLibrary?type=favorites&id=favorites")
    @Headers("Cache-Control: max-age=28800")
    void getVLByTypeGenreAndId(@Query("genre_id") String genreId, @Query("type") String type, @Query("id") String id, @Query("start") String start, Callback<ItemsBlockEntity> callback);

    /**
     * This hits the same endpoint as getVLByTypeGenreAndId, but without a cache header or fixed
     * query pairs, so only the argument values form the query.
     */
    @GET("/getVideoLibrary")
    void getVLByTypeGenreAndIdNoCache(@Query("genre_id") String genreId, @Query("type") String type,
                                      @Query("id") String id, @Query("start") String start,
                                      Callback<ItemsBlockEntity> callback);

    @GET("/getVideoLibrary?type=favorites&id=favorites")
    @Headers("Cache-Control: max-age=28800")
    void getVideoLibraryByTypeAndId(@Query("type") String type, @Query("id") String id, Callback<ItemsBlockEntity> callback);

    @GET("/getVideoLibraryMenu")
    @Headers("Cache-Control: max-age=28800")
    void getVideoLibraryMenu(Callback<List<GenresContainerEntity>> callback);

    /**
     * This has the same path and cache age as getVideoLibraryMenu; only the element type the JSON
     * list is parsed into differs.
     */
    @GET("/getVideoLibraryMenu")
    @Headers("Cache-Control: max-age=28800")
    void getVideoLibraryMenu2(Callback<List<VideoLibraryEntityMenuItem>> callback);

    @GET("/getVideoLibrary?type=collection")
    void getCollectionContent(@Query("id") String id, Callback<ItemsBlockEntity> callback);

    /**
     * listName fills list_names[], so passing collections produces the same request as
     * getVideoCollections.
     */
    @GET("/lists")
    void getVideosList(@Query("list_names[]") String listName, Callback<List<ItemsListEntity>> callback);

    @GET("/posters")
    void getMainPosters(Callback<ListVideoLibraryMainPostersEntity> callback);

}
