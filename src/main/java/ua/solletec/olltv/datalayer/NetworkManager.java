/*
 * Wraps an injected ApiService and turns its Retrofit callbacks into ApiServiceCallback results.
 * Each fetch method copies the fields it needs from a GeneralRequestBuilder into the matching
 * ApiService call, in that call's parameter order. Most methods pass the body on unchanged, but
 * getList keeps only the first element of the response and getLockedChannels filters the channels.
 * Failures reach the caller as the RetrofitError, typed as a Throwable. The class keeps no state
 * beyond the service, so one instance can serve any number of overlapping requests.
 */
package ua.solletec.olltv.datalayer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ChannelWithProgramEntity;
import ua.solletec.olltv.entities.ItemsBlockEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.MediaEntity;

public class NetworkManager {
    private final ApiService mApiService;
    public NetworkManager(ApiService apiService){
        mApiService =apiService;
    }

    /**
     * Returns null when the application context is not an OllTvApplication, so callers must check
     * the result before use.
     */
    public static NetworkManager getFromContext(Context context){
        return  (context.getApplicationContext() instanceof OllTvApplication) ? ((OllTvApplication) context.getApplicationContext()).getNetworkManager() : null;
    }

    // some tool methods to getdata from web API
     public void getList(GeneralRequestBuilder builder,final ApiServiceCallback<ItemsListEntity> callback){
         // Sends only the builder's list names; the server replies with a list, and only its first
         // entry reaches the caller.
         mApiService.getList(builder.getListNames(), new Callback<List<ItemsListEntity>>() {
             @Override
             public void success(List<ItemsListEntity> itemsListEntities, Response response) {
                 // A null or empty reply is reported as onSuccess(null), not as a failure, so
                 // callers must handle a null result. For example, a reply of [] gives
                 // onSuccess(null), and [a, b] gives onSuccess(a) with b dropped.
                 if (itemsListEntities != null && itemsListEntities.size()!=0){
                     callback.onSuccess(itemsListEntities.get(0));
                 }else {
                     callback.onSuccess(null);
                 }
             }
             @Override
             public void failure(RetrofitError error) {
                 // The RetrofitError goes to onFailure as a plain Throwable; callers needing HTTP
                 // details must cast it back.
                 callback.onFailure(error);
             }
         });
     }

     /**
      * Passes ten builder fields positionally, so a change to ApiService.getMedia's parameter list
      * must be mirrored here. The MediaEntity is forwarded exactly as Retrofit delivers it.
      */
     public void getMedia( GeneralRequestBuilder builder ,final ApiServiceCallback<MediaEntity> callback){
         mApiService.getMedia(
                 builder.getMac(),
                 builder.getSerialNumber(),
                 builder.getDeviceType(),
                 builder.getDeviceModel(),
                 builder.getVer(),
                 builder.getChannelId(),
                 builder.getComponent(),
                 builder.getLang(),
                 builder.getBuildVersion(),
                 builder.getManufacture(),
                 new Callback<MediaEntity>() {
             @Override
             public void success(MediaEntity mediaEntity, Response response) {
                 callback.onSuccess(mediaEntity);

             }
             @Override
             public void failure(RetrofitError error) {
                 callback.onFailure(error);
             }
         });


      }

    /**
     * Builds the video-library query from type, withMenu, id, genre and start plus the device
     * fields, and forwards the block unchanged.
     */
    public void getVideoLibrary(GeneralRequestBuilder builder ,final ApiServiceCallback<ItemsBlockEntity> callback){

        mApiService.getVideoLibrary(
                builder.getMac(),
                builder.getSerialNumber(),
                builder.getDeviceType(),
                builder.getDeviceModel(),
                builder.getVer(),
                builder.getType(),
                builder.getWithMenu(),
                builder.getId(),
                builder.getGenre(),
                builder.getStart(),
                builder.getLang(),
                builder.getBuildVersion(),
                builder.getManufacture(),
                new Callback<ItemsBlockEntity>() {
                    @Override
                    public void success(ItemsBlockEntity list, Response response) {
                        callback.onSuccess(list);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.onFailure(error);
                    }
                });

    }

    /**
     * Sends the same request as the ApiServiceCallback overload, but hands the caller both the
     * body and the raw Response, for callers that read headers or status. Java picks the overload
     * by the static type of the callback argument.
     */
    public void getVideoLibrary(GeneralRequestBuilder builder ,final Callback<ItemsBlockEntity> callback){

        mApiService.getVideoLibrary(
                builder.getMac(),
                builder.getSerialNumber(),
                builder.getDeviceType(),
                builder.getDeviceModel(),
                builder.getVer(),
                builder.getType(),
                builder.getWithMenu(),
                builder.getId(),
                builder.getGenre(),
                builder.getStart(),
                builder.getLang(),
                builder.getBuildVersion(),
                builder.getManufacture(),
                new Callback<ItemsBlockEntity>() {
                    @Override
                    public void success(ItemsBlockEntity list, Response response) {
                        callback.success(list, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.failure(error);
                    }
                });

    }


    /**
     * Unlike getList, the whole category list is forwarded, including a null or empty one. Only
     * the onlyNextThree flag varies the request beyond the device fields.
     */
    public void getRadioWithCategory(GeneralRequestBuilder builder,final ApiServiceCallback<List<ItemsListEntity>> callback){


        mApiService.getRadio(
                builder.getMac(),
                builder.getSerialNumber(),
                builder.getDeviceType(),
                builder.getDeviceModel(),
                builder.getVer(),
                builder.getOnlyNextThree(),
                builder.getLang(),
                builder.getBuildVersion(),
                builder.getManufacture(),
                new Callback<List<ItemsListEntity>>() {
                    @Override
                    public void success(List<ItemsListEntity> channelItemEntities, Response response) {
                        callback.onSuccess(channelItemEntities);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * Fetches the channel categories and reports the channels whose isUnderParentalProtect is
     * true.
     */
    public void getLockedChannels(GeneralRequestBuilder builder, final ApiServiceCallback<List<ChannelVideoItemEntity>> callback) {
        mApiService.getChannels(new Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> channelItemEntities, Response response) {
                // Only the first category's items are scanned; channels held in later entries are
                // never checked. A null or empty reply leaves channels null.
                List<ChannelVideoItemEntity> channels = (channelItemEntities != null && !channelItemEntities.isEmpty())
                        ? channelItemEntities.get(0).getItems() : null;
                // The caller always gets a non-null list, empty when the reply was empty or
                // nothing is locked. For example, items [A locked, B open, C locked] yield [A, C].
                ArrayList<ChannelVideoItemEntity> lockedChannels = new ArrayList<>();
                if (channels != null) for(ChannelVideoItemEntity ch: channels){
                    if(ch.isUnderParentalProtect()){
                        lockedChannels.add(ch);
                    }
                }
                callback.onSuccess(lockedChannels);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure(error);
            }
        });
    }
    /**
     * Makes the same getChannels request as getLockedChannels but forwards every category
     * unfiltered.
     */
    public void getChannelsWithCategory(GeneralRequestBuilder builder, final ApiServiceCallback<List<ItemsListEntity>> callback){
        mApiService.getChannels(new Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> channelItemEntities, Response response) {
                callback.onSuccess(channelItemEntities);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * The category, borderId and direction fields select which slice of a category's programs
     * comes back as a single ItemsListEntity.
     */
    public void getCategoryPrograms(GeneralRequestBuilder builder, final ApiServiceCallback<ItemsListEntity> callback){
        mApiService.getCategoryPrograms(
                builder.getMac(),
                builder.getSerialNumber(),
                builder.getDeviceType(),
                builder.getDeviceModel(),
                builder.getVer(),
                builder.getCategory(),
                builder.getBorderId(),
                builder.getDirection(),
                builder.getLang(),
                builder.getBuildVersion(),
                builder.getManufacture(),
                new Callback<ItemsListEntity>() {
                    @Override
                    public void success(ItemsListEntity channelItemEntity, Response response) {
                        callback.onSuccess(channelItemEntity);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * The itemId and afterDays fields select the channel and the span of its program; the combined
     * entity is forwarded unchanged.
     */
    public void getChannelWithProgram(GeneralRequestBuilder builder, final ApiServiceCallback<ChannelWithProgramEntity> callback){
        mApiService.getChannelWithProgram(
                builder.getMac(),
                builder.getSerialNumber(),
                builder.getDeviceType(),
                builder.getDeviceModel(),
                builder.getVer(),
                builder.getItemId(),
                builder.getAfterDays(),
                builder.getLang(),
                builder.getBuildVersion(),
                builder.getManufacture(),
                new Callback<ChannelWithProgramEntity>() {
                    @Override
                    public void success(ChannelWithProgramEntity channelItemEntity, Response response) {
                        callback.onSuccess(channelItemEntity);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.onFailure(error);
                    }
                });
    }

    /**
     * Two-outcome result contract used by every NetworkManager method. onSuccess may receive null
     * (getList does so on an empty reply), and onFailure always receives the RetrofitError here.
     */
    public interface ApiServiceCallback<T> {
        public void onSuccess(T result);
        public void onFailure(Throwable error);
    }
}
