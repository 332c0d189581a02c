/*
 * Declares the football REST calls as an asynchronous Retrofit interface: each method issues a GET
 * to its path under the configured base URL, adds its @Query arguments to the query string, and
 * reports the parsed body or the failure to the callback. The callback is the last parameter of
 * every method, which matters because CacheController.uniqueId builds cache keys from every
 * argument except the final one.
 */
package ua.solletec.olltv.datalayer.football;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

import ua.solletec.olltv.entities.FootballLiveResponse;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.entities.TournamentTable;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.FootballMatchHighlights;
import ua.solletec.olltv.entities.football.FootballMatchesList;

public interface FootballService {

    @GET("/getFootballMenu")
    void getFootballMenu(Callback<List<FootballMenu>> menuCallback);

    @GET("/getMatches")
    void getMatches(Callback<FootballMatchesList> callback);

    /**
     * All four getMatches overloads hit the same path and differ only in which of type, id and
     * page go into the query string; for example getMatches("x", 2, cb) requests
     * /getMatches?type=x&page=2.
     */
    @GET("/getMatches")
    void getMatches(@Query("page") int page,
                    Callback<FootballMatchesList> callback);

    @GET("/getMatches")
    void getMatches(@Query("type") String type,
                    @Query("page") int page,
                    Callback<FootballMatchesList> callback);

    @GET("/getTournamentTable")
    void getTournamentTable(@Query("id") String tournamentId,
                            @Query("group") String group,
                            Callback<TournamentTable> callback);

    @GET("/getMatches")
    void getMatches(@Query("type") String type,
                    @Query("id") String tournamentId,
                    @Query("page") int page,
                    Callback<FootballMatchesList> callback);

    @GET("/getMatch")
    void getMatch(@Query("id") String matchId, Callback<FootballMatch> callback);

    @GET("/getMatchHighlights")
    void getMatchHighlights(@Query("id") String matchId,
                            Callback<FootballMatchHighlights> callback);

    /**
     * The testFootballPush methods combine fixed query pairs written into the path, such as
     * type=goal, with the match and value arguments, and take a raw Response rather than a parsed
     * entity.
     */
    @GET("/testFootballPush?type=goal&ru_player_name=Евгений%20Коноплянка&ua_player_name=Євген%20Коноплянка")
    void createMockGoal(@Query("match_id") String matchId,
                        @Query("home_team_scored") Integer homeScore,
                        @Query("away_team_scored") Integer awayScore,
                        Callback<Response> callback);

    @GET("/testFootballPush?type=status")
    void createMockStatusChange(@Query("match_id") String matchId,
                        @Query("status_id") Integer status,
                        Callback<Response> callback);

    @GET("/testFootballPush?type=live_status")
    void createMockLiveStatusChange(@Query("match_id") String matchId,
                                @Query("live_status") String liveStatus,
                                    Callback<Response> callback);

    @GET("/testFootballPush?type=highlight&title=goal&cover=http://cdn.example/i/7b/31/cb/7b31cb_indigo.png&id=87993")
    void createMockHighlight(@Query("match_id") String matchId,
                             Callback<Response> callback);

    /**
     * Sends the given id as live_id; the body is parsed into FootballLiveResponse.
     */
    @GET("/isCurrLive")
    void isLive(@Query("live_id") String liveId,
                Callback<FootballLiveResponse> callback);

}
