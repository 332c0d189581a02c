/*
 * Fetches what is needed before a TV program can be played and reports back only through the
 * started, finished and failed callback objects passed in. loadProgramDetails fires the started
 * callback, then sends two asynchronous Retrofit requests, one for media details and one for the
 * program's channel. Their callbacks share local variables, so the second success can combine both
 * into the finished result. validateChannelInfo instead asks ChannelsManager for its channel map
 * and succeeds only if the program's channel id is a key.
 */
package ua.solletec.olltv.datalayer.dataloader

import android.os.Bundle
import android.util.Log

import java.io.Serializable
import java.util.TreeMap

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

import ua.solletec.olltv.datalayer.ChannelsService
import ua.solletec.olltv.datalayer.DetailsService
import ua.solletec.olltv.datalayer.ServiceGenerator
import ua.solletec.olltv.datalayer.listener.DataListener
import ua.solletec.olltv.entities.ChannelVideoItemEntity
import ua.solletec.olltv.entities.ChannelWithProgramEntity
import ua.solletec.olltv.entities.MediaEntityDetails
import ua.solletec.olltv.entities.TvProgram
import ua.solletec.olltv.entities.converter.EntitiesConverter
import ua.solletec.olltv.manager.channels.ChannelsManager
import ua.solletec.olltv.player.ContentType

object DetailsLoader {
    private val TAG = "DetailsLoader"

    // Details and channel are requested in parallel; whichever response arrives last delivers the result.
    fun loadProgramDetails(entity: TvProgram, startedCallback: LoadingStartedCallback,
                           programDetailsFinishedCallback: LoadingProgramDetailsFinishedCallback,
                           failedCallback: LoadingFailedCallback) {
        // The started callback fires before any request, so an entity that is neither DVR, live
        // nor own gets this call and nothing after it.
        startedCallback.loadingIsStarted()
        val detailsService = ServiceGenerator.createService(DetailsService::class.java)
        // Shared by both callbacks in whichever branch runs. A null here tells the details
        // callback that the channel has not arrived yet. A success with a null body also leaves it
        // null, and then nothing is delivered.
        var channelWithProgramEntity: ChannelWithProgramEntity? = null
        if (entity.isDvr) {
            // The details half of the pair, read by the channel callback below.
            var details: MediaEntityDetails? = null
            // DVR details are looked up by the program's own id, while the channel request uses
            // its channel id.
            val id = entity.id
            detailsService.getDvrDetails(id, object : Callback<MediaEntityDetails> {
                override fun success(mediaDetails: MediaEntityDetails?, response: Response) {
                    Log.d(TAG, "load program details success")
                    details = mediaDetails
                    // Non-null only if the channel response came first; the merged program is then
                    // delivered as ContentType.Tv with an empty Bundle.
                    if (channelWithProgramEntity != null) {
                        programDetailsFinishedCallback.loadingIsFinished(
                                Bundle(),
                                ContentType.Tv,
                                EntitiesConverter.mergeProgramInfo(channelWithProgramEntity, details, entity))
                    }
                }

                // Each request reports its own failure. The other request's success then finds its
                // partner null, so no finished callback follows.
                override fun failure(error: RetrofitError) {
                    failedCallback.loadingIsFailed()
                    Log.e(TAG, "load program details error. error message: " + error.message + " url: " + error.url)
                }
            })
            val service = ServiceGenerator.createService(ChannelsService::class.java)
            val channelId = entity.channelId
            service.getChannelWithPrograms(channelId, object : Callback<ChannelWithProgramEntity> {
                override fun success(channel: ChannelWithProgramEntity?, response: Response) {
                    channelWithProgramEntity = channel
                    if (details != null) {
                        programDetailsFinishedCallback.loadingIsFinished(
                                Bundle(),
                                ContentType.Tv,
                                EntitiesConverter.mergeProgramInfo(channelWithProgramEntity, details, entity))
                    }
                }

                override fun failure(error: RetrofitError) {
                    failedCallback.loadingIsFailed()
                    Log.e(TAG, "failure: ", error)
                }
            })
        } else if (entity.isLive || entity.isOwn) {
            var details: MediaEntityDetails? = null
            val type: ContentType
            val detailsId: String
            // Own programs are fetched by their own id and played as OwnTv; live programs use the
            // channel id as the details id and play as LiveTv.
            if (entity.isOwn) {
                type = ContentType.OwnTv
                detailsId = ((entity)).getId()
            } else {
                type = ContentType.LiveTv
                detailsId = entity.getChannelId()
            }
            detailsService.getEntityDetails(detailsId, object : Callback<MediaEntityDetails> {
                override fun success(mediaDetails: MediaEntityDetails?, response: Response) {
                    details = mediaDetails
                    // Same last-arrival check as the DVR branch, but here the result is the
                    // program entity itself, changed in place.
                    if (channelWithProgramEntity != null) {
                        // Built from the program before mergeDetails and setImagePath modify it.
                        val channelEntity = EntitiesConverter.createCurrentChannelEntity((entity))
                        entity.mergeDetails(details)
                        // The program's image path is replaced by the channel's cover.
                        entity.setImagePath(channelWithProgramEntity?.cover)
                        val extras = Bundle()
                        // The channel entity reaches the finished callback under "key.extra"; the
                        // cast throws ClassCastException if that object is not Serializable.
                        extras.putSerializable("key.extra", channelEntity as Serializable?)
                        programDetailsFinishedCallback.loadingIsFinished(extras, type, entity)
                    }
                }

                override fun failure(error: RetrofitError) {
                    failedCallback.loadingIsFailed()
                    Log.e(TAG, "failed to load program details" + error.message)
                }
            })
            val service = ServiceGenerator.createService(ChannelsService::class.java)
            val channelId = entity.channelId
            service.getChannelWithPrograms(channelId, object : Callback<ChannelWithProgramEntity> {
                // Repeats the completion steps of the details callback, so the result is the same
                // whichever response comes second.
                override fun success(channel: ChannelWithProgramEntity?, response: Response) {
                    channelWithProgramEntity = channel
                    if (details != null) {
                        val channelEntity = EntitiesConverter.createCurrentChannelEntity((entity))
                        entity.mergeDetails(details)
                        entity.setImagePath(channelWithProgramEntity?.cover)
                        val extras = Bundle()
                        extras.putSerializable("key.extra", channelEntity as Serializable?)
                        programDetailsFinishedCallback.loadingIsFinished(extras, type, entity)
                    }
                }

                override fun failure(error: RetrofitError) {
                    failedCallback.loadingIsFailed()
                    Log.e(TAG, "failure: ", error)
                }
            })
        }
    }

    /**
     * Checks that the program's channel is among the channels ChannelsManager provides. The
     * finished callback receives the same entity, unchanged.
     */
    fun validateChannelInfo(entity: TvProgram?, startedCallback: LoadingStartedCallback,
                            programDetailsFinishedCallback: LoadingChannelValidationFinishedCallback,
                            failedCallback: LoadingFailedCallback) {
        startedCallback.loadingIsStarted()
        val channelsManager = ChannelsManager.getInstance()
        channelsManager.getChannels(object : DataListener<TreeMap<String, ChannelVideoItemEntity>> {
            override fun onDataLoaded(data: TreeMap<String, ChannelVideoItemEntity>?) {
                // A map without the channel id goes to the failure callback, just as a load error
                // does.
                if (channelValidationPassed(data, entity)) {
                    programDetailsFinishedCallback.loadingIsFinished(entity)
                }
                else{
                    failedCallback.loadingIsFailed()
                }
            }


            override fun onError() {
                failedCallback.loadingIsFailed()
                Log.e(TAG, "failed to start player for program: channels are not showHideUi")
            }
        })
    }

    private fun channelValidationPassed(data: TreeMap<String, ChannelVideoItemEntity>?, entity: TvProgram?): Boolean {
        Log.d("channelValidationPassed", "data?.size " + data?.size + " entity " + entity)
        Log.d("channelValidationPassed", "data " + data)
        // A null map counts as not found, so validation fails without throwing.
        return data?.containsKey(entity?.channelId)?:false
    }
}
