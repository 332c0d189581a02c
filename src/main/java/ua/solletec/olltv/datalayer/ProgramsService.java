/*
 * Retrofit interface for paged category programs, where borderId and direction choose the slice
 * returned as one ItemsListEntity.
 */
package ua.solletec.olltv.datalayer;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

import ua.solletec.olltv.entities.ItemsListEntity;

public interface ProgramsService {
    @GET("/getCategoryPrograms")
    void getCategoryPrograms(@Query("category") String category, @Query("borderId") String borderId , @Query("direction") String direction, Callback<ItemsListEntity> cb);
}
