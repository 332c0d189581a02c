/*
 * Retrofit interface for the parental-protection endpoints, all sent as GET requests with query
 * parameters. Each method takes a Callback as its last argument and returns void, so Retrofit runs
 * it asynchronously. Most replies are parsed into StatusEntity; addParentalProtect and
 * getVODUnderParentalProtected return the raw Response.
 */
package ua.solletec.olltv.datalayer;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

import ua.solletec.olltv.entities.StatusEntity;

public interface ParentalService {

   /**
    * Setting protection sends no password, while removing it needs one.
    */
   @GET("/setParentalProtect")
   void addParentalProtect(@Query("id") String id, @Query("type") String type, Callback<Response> cb);

   @GET("/deleteParentalProtect")
   void removeParentalProtect(@Query("id") String id, @Query("type") String type, @Query("password") String psw, Callback<StatusEntity> cb);

   @GET("/setParentalProtectPassword")
   void setNewParentalProtectPassword(@Query("old_password") String password , @Query("new_password") String newPSW, Callback<StatusEntity> cb);

   @GET("/checkParentalProtectPassword")
   void checkParentalProtectPassword(@Query("password") String psw, Callback<StatusEntity> cb);

   @GET("/resetParentalProtect")
   void resetPassword(@Query("password") String psw, Callback<StatusEntity> cb);

   @GET("/getVODUnderParentalProtected")
   void getVODUnderParentalProtected(@Query("vod")  int vod, Callback<Response> cb);

}
