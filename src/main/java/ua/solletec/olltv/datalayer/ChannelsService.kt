/*
 * Retrofit 1 declarations for channel and media requests; each method takes a Callback, returns
 * nothing, and delivers its result asynchronously.
 */
package ua.solletec.olltv.datalayer

import retrofit.Callback
import retrofit.http.GET
import retrofit.http.Headers
import retrofit.http.Query

import ua.solletec.olltv.entities.ChannelWithProgramEntity
import ua.solletec.olltv.entities.ItemsListEntity
import ua.solletec.olltv.entities.MediaEntity

interface ChannelsService {
    /**
     * Cache-Control max-age=120 lets the HTTP layer reuse a response for up to 120 seconds.
     */
    @GET("/getAllTVChannels")
    @Headers("Cache-Control: max-age=120")
    fun getAllChannels(cb: Callback<List<ItemsListEntity>>?)

    /**
     * Same endpoint, with the onlyNextThree query added.
     */
    @GET("/getAllTVChannels")
    @Headers("Cache-Control: max-age=120")
    fun getAllChannels(@Query("onlyNextThree") onlyNextTree: String, cb: Callback<List<ItemsListEntity>>?)


    /**
     * afterDays=7 is fixed in the path and combined with item_id; unlike getChannelWithPrograms,
     * this request sends no Cache-Control header.
     */
    @GET("/GetTVChannel?afterDays=7")
    fun getRadioChannelWithPrograms(@Query("item_id") itemId: String, cb: Callback<ChannelWithProgramEntity>)

    @GET("/GetTVChannel?afterDays=7")
    @Headers("Cache-Control: max-age=120")
    fun getChannelWithPrograms(@Query("item_id") itemId: String, cb: Callback<ChannelWithProgramEntity>)

    @GET("/media")
    fun getMedia(@Query("id") id: String, cb: Callback<MediaEntity>)

}
