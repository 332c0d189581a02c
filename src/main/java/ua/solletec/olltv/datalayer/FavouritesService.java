/*
 * Retrofit endpoints that add and remove favourites by string id, plus one that fetches the
 * favourite football teams. Plain items deliver the raw Response without parsing. Football matches
 * and teams get their result parsed into a StatusEntity.
 */
package ua.solletec.olltv.datalayer;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

import ua.solletec.olltv.entities.StatusEntity;
import ua.solletec.olltv.entities.football.FootballTeamsList;

public interface FavouritesService {
    /**
     * The callback receives the raw Retrofit Response, so the caller reads the status and body
     * itself.
     */
    @GET("/addFavorite")
    void add(@Query("id") String id, Callback<Response> callback);

    @GET("/deleteFavorite")
    void remove(@Query("id") String id, Callback<Response> callback);

    @GET("/addMatchToFavorites")
    void addFootballMatch(@Query("id") String id, Callback<StatusEntity> callback);

    @GET("/addTeamToFavorites")
    void addTeamToFavorites(@Query("id") String id, Callback<StatusEntity> callback);

    @GET("/removeTeamFromFavorites")
    void removeTeamFromFavorites(@Query("id") String id, Callback<StatusEntity> callback);

    @GET("/removeMatchFromFavorites")
    void removeFootballMatch(@Query("id") String id, Callback<StatusEntity> callback);

    @GET("/getFavoriteTeams")
    void getFavoriteTeams(Callback<FootballTeamsList> callback);

}
