/*
 * Declares one asynchronous Retrofit GET that delivers its parsed result to the supplied callback.
 */
package ua.solletec.olltv.datalayer;

import retrofit.Callback;
import retrofit.http.GET;

import ua.solletec.olltv.entities.UnderParentalProtectEntity;

public interface UnderParentalProtectService {

    @GET("/getVODUnderParentalProtect")
    void getUnderParentalProtect(Callback<UnderParentalProtectEntity> callback);

}
