/*
 * Retrofit endpoints that list the account's devices and delete one device by its numeric id. Each
 * answer arrives through a Callback.
 */
package ua.solletec.olltv.datalayer;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

import ua.solletec.olltv.entities.DeleteStatus;
import ua.solletec.olltv.entities.DeviceEntity;

public interface DeviceServices {

    @GET("/userDevices")
    void getDevices(Callback<List<DeviceEntity>> callback);

    @GET("/account/DeleteDevice")
    void removeDevice(@Query("id") int id, Callback<DeleteStatus> callback);
}
