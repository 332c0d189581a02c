/*
 * Retrofit 1 declarations for fetching media details, DVR details and a detailed item by id, each
 * answered asynchronously through a Callback.
 */
package ua.solletec.olltv.datalayer

import retrofit.Callback
import retrofit.http.GET
import retrofit.http.Path
import retrofit.http.Query

import ua.solletec.olltv.entities.MediaEntityDetails
import ua.solletec.olltv.entities.Movie

interface DetailsService {
    @GET("/media/dvr/{id}")
    fun getDvrDetails(@Path("id") id: String, cb: Callback<MediaEntityDetails>)

    @GET("/media")
    fun getEntityDetails(@Query("id") id: String, cb: Callback<MediaEntityDetails>)

    @GET("/item")
    fun getEntityDetailedItem(@Query("id") id: String, cb: Callback<Movie>)

    /**
     * Overload that sends the id as an Int to the same /media endpoint.
     */
    @GET("/media")
    fun getEntityDetails(@Query("id") id: Int, cb: Callback<MediaEntityDetails>)
}
