/*
 * Declares the Retrofit endpoints for catalog data: category programs, a TV channel with its
 * programs, all TV channels, radio, media items, named lists and the video library. Each call
 * delivers its parsed entity to a Callback instead of returning it. Most calls take the same
 * leading device parameters (mac, serial number, device type, model, ver) and trailing lang, build
 * and manufacturer. These match the fields that ApiUtils.getBuilder prefills in a
 * GeneralRequestBuilder. Several endpoints add a Cache-Control max-age header, which lets a
 * configured response cache reuse the answer for that many seconds.
 */
package ua.solletec.olltv.datalayer;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

import ua.solletec.olltv.entities.ChannelWithProgramEntity;
import ua.solletec.olltv.entities.ItemsBlockEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.MediaEntity;

@Deprecated
public interface ApiService {

    /**
     * With encodeValue = false, the mac and serial_number values go into the URL as given, without
     * URL encoding. borderId and direction are sent alongside the category.
     */
    @GET("/getCategoryPrograms")
    void getCategoryPrograms(@Query(value = "mac", encodeValue = false) String mac,
                             @Query(value = "serial_number", encodeValue = false) String serialNumber,
                             @Query("device_type") String deviceType,
                             @Query("device_model") String deviceModel,
                             @Query("ver") String ver,
                             @Query("category") String category,
                             @Query("borderId") String borderId,
                             @Query("direction") String direction,
                             @Query("lang") String lang,
                             @Query("build") String build,
                             @Query("manufacturer") String manufacturer,
                             Callback<ItemsListEntity> callback);


    /**
     * A max-age of 120 accepts a cached answer up to two minutes old. The channel is sent as the
     * item_id query through the parameter named callSing.
     */
    @GET("/GetTVChannel")
    @Headers("Cache-Control: max-age=120")
    void getChannelWithProgram(@Query(value = "mac", encodeValue = false) String mac,
                               @Query(value = "serial_number", encodeValue = false) String serialNumber,
                               @Query("device_type") String deviceType,
                               @Query("device_model") String deviceModel,
                               @Query("ver") String ver,
                               @Query("item_id") String callSing,
                               @Query("afterDays") String afterDays,
                               @Query("lang") String lang,
                               @Query("build") String build,
                               @Query("manufacturer") String manufacturer,
                               Callback<ChannelWithProgramEntity> callback);


    /**
     * Takes no query parameters at all. It hits the same path as getChannelsNoCache, but with the
     * two-minute cache header.
     */
    @GET("/getAllTVChannels")
    @Headers("Cache-Control: max-age=120")
    void getChannels(Callback<List<ItemsListEntity>> callback);

    /*This method does not have cache header for receiving the most recent content */
    @GET("/getAllTVChannels")
    void getChannelsNoCache(Callback<List<ItemsListEntity>> callback);

    /**
     * Unlike getChannels, this call sends the full device parameter set and no cache header.
     * onlyNextThree is passed through as a string.
     */
    @GET("/getAllRadioChannels")
    void getRadio(@Query(value = "mac", encodeValue = false) String mac,
                  @Query(value = "serial_number", encodeValue = false) String serialNumber,
                  @Query("device_type") String deviceType,
                  @Query("device_model") String deviceModel,
                  @Query("ver") String ver,
                  @Query("onlyNextThree") String onlyNextThree,
                  @Query("lang") String lang,
                  @Query("build") String build,
                  @Query("manufacturer") String manufacturer,
                  Callback<List<ItemsListEntity>> callback);


    /**
     * Fetches one media item by id. component is the value that ApiUtils.getBuilder presets to
     * "android".
     */
    @GET("/media")
    void getMedia(@Query(value = "mac", encodeValue = false) String mac,
                  @Query(value = "serial_number", encodeValue = false) String serialNumber,
                  @Query("device_type") String deviceType,
                  @Query("device_model") String deviceModel,
                  @Query("ver") String ver,
                  @Query("id") String mediaId,
                  @Query("component") String component,
                  @Query("lang") String lang,
                  @Query("build") String build,
                  @Query("manufacturer") String manufacturer,
                  Callback<MediaEntity> callback);


    /**
     * The list_names[] key uses the bracket form of an array-style query parameter, but each call
     * sends a single name.
     */
    @GET("/lists")
    void getList(@Query("list_names[]") String listName,
                 Callback<List<ItemsListEntity>> callback);


    /**
     * A max-age of 28800 seconds is eight hours, the longest cache window in this interface. The
     * Java parameter from is sent as the start query, together with type, with_menu, id and
     * genre_id.
     */
    @GET("/getVideoLibrary")
    @Headers("Cache-Control: max-age=28800")
    void getVideoLibrary(@Query(value = "mac", encodeValue = false) String mac,
                         @Query(value = "serial_number", encodeValue = false) String serialNumber,
                         @Query("device_type") String deviceType,
                         @Query("device_model") String deviceModel,
                         @Query("ver") String ver,
                         @Query("type") String type,
                         @Query("with_menu") String withMenu,
                         @Query("id") String id,
                         @Query("genre_id") String genreId,
                         @Query("start") String from,
                         @Query("lang") String lang,
                         @Query("build") String build,
                         @Query("manufacturer") String manufacturer,
                         Callback<ItemsBlockEntity> callback);

}
