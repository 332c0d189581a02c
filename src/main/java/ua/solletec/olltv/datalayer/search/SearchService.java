/*
 * Retrofit search call; the query text and the page, passed as a string, go as q and page.
 */
package ua.solletec.olltv.datalayer.search;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

import ua.solletec.olltv.entities.search.SearchListEntity;

public interface SearchService {
	@GET("/search")
	void getSearchResults(@Query("q") String query, @Query("page") String page, Callback<SearchListEntity> callback);
}
