/*
 * Two calls on the same /playMarket path. A GET asks the server for a developer payload for a
 * subscription id. A form-encoded POST sends the subscription id and a token back to the server.
 */
package ua.solletec.olltv.datalayer;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import ua.solletec.olltv.entities.DeveloperPayloadEntity;

public interface InAppService {
    @GET("/playMarket")
    void generateDeveloperPayload(@Query("subscriptionId") String subscriptionId, Callback<DeveloperPayloadEntity> callback);

    @FormUrlEncoded
    @POST("/playMarket")
    void notifyServer(@Field("subscriptionId") String subscriptionId, @Field("token") String token, Callback<Object> callback);
}
