/*
 * Sends add and remove requests for favourite items, football matches and football teams to the
 * favourites service, then reports the outcome. Every method follows the same pattern: call the
 * service with the item id, then on success call the caller's onSuccess, clear the whole shared
 * cache and post bus events; on failure call onError. The plain item calls count any successful
 * HTTP exchange as success. The football calls also need the returned status to report ok, and
 * otherwise go to onError. Each instance builds its own service when it is constructed.
 */
package ua.solletec.olltv.manager.favourites;

import android.util.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.datalayer.FavouritesService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.entities.StatusEntity;
import ua.solletec.olltv.event.FavouriteRemovedEvent;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.manager.ActionCallback;
import ua.solletec.olltv.player.bus.BusProvider;

public class FavouritesManager{

    private static final String TAG = FavouritesManager.class.getCanonicalName();
    /**
     * Created once per manager in the constructor and reused for all six calls.
     */
    private FavouritesService mFavouritesService;

    public FavouritesManager(){
        mFavouritesService = ServiceGenerator.createService(FavouritesService.class);
    }

    /**
     * Adds a general favourite item. Success is judged only by Retrofit calling success, so the
     * response body is not checked.
     */
    public void addToFavourites(final String itemId, final ActionCallback actionCallback) {

        mFavouritesService.add(itemId, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                Log.i(TAG, "add favourite success url1: " + response.getUrl() + " url2: " + response2.getUrl());
                // The caller is told first; the cache is cleared and the event posted only after
                // onSuccess returns, so a listener that reloads from onSuccess may still read old
                // cached data.
                actionCallback.onSuccess();
                // Clears the entire cache, not only favourites, so cached lists reload with the
                // new favourite state.
                CacheController.getInstance().clearCache();
                // true marks the item as now in favourites; subscribers on the bus can update
                // their views without reloading.
                BusProvider.getInstance().post(new FavouriteStatusChangeEvent(itemId, true));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "add favourite failed. response: " + error.getUrl() + " error message: " + error.getMessage());
                actionCallback.onError();
            }
        });
    }

    /**
     * Mirror of addToFavourites: same flow, but on success it posts a status change with false and
     * also a removal event.
     */
    public void removeFromFavourites(final String itemId, final ActionCallback actionCallback) {

        mFavouritesService.remove(itemId, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                Log.i(TAG, "remove favourite success. url1: " + response.getUrl() + " url2: " + response2.getUrl());
                actionCallback.onSuccess();
                CacheController.getInstance().clearCache();
                BusProvider.getInstance().post(new FavouriteStatusChangeEvent(itemId, false));
                // Posted after the status change, so a subscriber to both events sees the status
                // change first.
                BusProvider.getInstance().post(new FavouriteRemovedEvent(itemId));
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "remove favourite failed. response: " + error.getUrl() + " error message: " + error.getMessage());
                actionCallback.onError();
            }
        });
    }

    //football

    public void addFootballMatchToFavourites(final String itemId, final ActionCallback actionCallback){

        // A successful HTTP call is not enough here: the body's status decides whether the caller
        // gets onSuccess or onError.
        mFavouritesService.addFootballMatch(itemId, new Callback<StatusEntity>() {
            @Override
            public void success(StatusEntity statusEntity, Response response) {
                if(statusEntity.isOk()){
                    Log.i(TAG, "add favourite success url1: " + response.getUrl());
                    actionCallback.onSuccess();
                    CacheController.getInstance().clearCache();
                    BusProvider.getInstance().post(new FavouriteStatusChangeEvent(itemId, true));
                } else {
                    // A not-ok status is reported to the caller as an error, the same as a network
                    // failure, and leaves the cache and bus untouched.
                    Log.i(TAG, "add favourite failed, status "+ statusEntity);
                    actionCallback.onError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "add favourite failed. response: " + error.getUrl() + " error message: " + error.getMessage());
                actionCallback.onError();
            }
        });
    }

    /**
     * Same status check as addFootballMatchToFavourites; on an ok status it posts both the status
     * change (false) and the removal event, like removeFromFavourites.
     */
    public void removeFootballMatchFromFavourites(final String itemId, final ActionCallback actionCallback){

        mFavouritesService.removeFootballMatch(itemId, new Callback<StatusEntity>() {
            @Override
            public void success(StatusEntity statusEntity, Response response) {
                if(statusEntity.isOk()){
                    Log.i(TAG, "remove favourite success. url1: " + response.getUrl());
                    actionCallback.onSuccess();
                    CacheController.getInstance().clearCache();
                    BusProvider.getInstance().post(new FavouriteStatusChangeEvent(itemId, false));
                    BusProvider.getInstance().post(new FavouriteRemovedEvent(itemId));
                } else {
                    Log.i(TAG, "remove favourite failed, status "+ statusEntity);
                    actionCallback.onError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "remove favourite failed. response: " + error.getUrl() + " error message: " + error.getMessage());
                actionCallback.onError();
            }
        });
    }

    /**
     * Team version of addFootballMatchToFavourites: only the service method differs, and the
     * status check, cache clear and event are the same.
     */
    public void addFootballTeamToFavourites(final String itemId, final ActionCallback actionCallback){

        mFavouritesService.addTeamToFavorites(itemId, new Callback<StatusEntity>() {
            @Override
            public void success(StatusEntity statusEntity, Response response) {
                if(statusEntity.isOk()){
                    Log.i(TAG, "add favourite success url1: " + response.getUrl());
                    actionCallback.onSuccess();
                    CacheController.getInstance().clearCache();
                    BusProvider.getInstance().post(new FavouriteStatusChangeEvent(itemId, true));
                } else {
                    Log.i(TAG, "add favourite failed, status "+ statusEntity);
                    actionCallback.onError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "add favourite failed. response: " + error.getUrl() + " error message: " + error.getMessage());
                actionCallback.onError();
            }
        });
    }

    /**
     * Team version of removeFootballMatchFromFavourites, posting the same two events on an ok
     * status.
     */
    public void removeFootballTeamFromFavourites(final String itemId, final ActionCallback actionCallback){

        mFavouritesService.removeTeamFromFavorites(itemId, new Callback<StatusEntity>() {
            @Override
            public void success(StatusEntity statusEntity, Response response) {
                if(statusEntity.isOk()){
                    Log.i(TAG, "remove favourite success. url1: " + response.getUrl());
                    actionCallback.onSuccess();
                    CacheController.getInstance().clearCache();
                    BusProvider.getInstance().post(new FavouriteStatusChangeEvent(itemId, false));
                    BusProvider.getInstance().post(new FavouriteRemovedEvent(itemId));
                } else {
                    Log.i(TAG, "remove favourite failed, status "+ statusEntity);
                    actionCallback.onError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "remove favourite failed. response: " + error.getUrl() + " error message: " + error.getMessage());
                actionCallback.onError();
            }
        });
    }

}
