/*
 * Retrofit interface for radio: one media lookup by id, and one list of all radio channels.
 */
package ua.solletec.olltv.datalayer;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.MediaEntity;

public interface RadioService {
    @GET("/media")
    void getRadio(@Query("id") String id, Callback<MediaEntity> cb);

    @GET("/getAllRadioChannels?onlyNextThree=0")
    @Headers("Cache-Control: max-age=28800")
    void getAllRadio(Callback<List<ItemsListEntity>> cb);
}
