/*
 * Declares asynchronous Retrofit calls that return tariffs as a string-keyed map. Each call allows
 * a cached reply up to 86400 seconds (one day) old.
 */
package ua.solletec.olltv.datalayer;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

import ua.solletec.olltv.entities.settings.tarrifs.TariffsPhoneEntity;

public interface TariffsPhoneService {
    @GET("/tariffs?provider=ukrtelecom&onlyNextThree")
    @Headers("Cache-Control: max-age=86400")
    void getProviderTariffs(Callback<Map<String, TariffsPhoneEntity>> callback);

    /**
     * The provider comes from the argument here instead of being fixed in the path.
     */
    @GET("/tariffs")
    @Headers("Cache-Control: max-age=86400")
    void getNowTariffs(@Query("provider") String provider, Callback<Map<String, TariffsPhoneEntity>> callback);
}
