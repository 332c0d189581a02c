/*
 * Retrofit interface that fetches the user profile as a ProfileEntity through an asynchronous
 * callback.
 */
package ua.solletec.olltv.datalayer;

import retrofit.Callback;
import retrofit.http.GET;

import ua.solletec.olltv.entities.settings.ProfileEntity;

public interface ProfileService {
    @GET("/userProfile")
    void getProfile(Callback<ProfileEntity> cb);
}
