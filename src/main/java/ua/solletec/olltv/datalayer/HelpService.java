/*
 * Retrofit endpoint for the help content. It sends a max-age of 86400 seconds, one day, so a
 * cached copy may be reused for that long.
 */
package ua.solletec.olltv.datalayer;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;

import ua.solletec.olltv.entities.settings.HelpEntity;

public interface HelpService {
    @GET("/help")
    @Headers({"Cache-Control: max-age=86400"})
    void getHelp(Callback<HelpEntity> callback);
}
