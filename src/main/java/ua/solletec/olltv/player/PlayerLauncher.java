/*
 * Starts playback for each kind of media (trailers, movies, series, music, live TV, programs and
 * football), first showing one shared loading dialog and checking availability or subscription.
 * Most entry points pass through startPlayer, which fetches stream details for an id, merges them
 * into the entity and lets an optional CreateLaunchIntentHook add extras to a fresh Bundle.
 * startPlayerActivity then adds the content type and entity to that Bundle and hands the intent to
 * the internal VideoPlayerActivity or to an external-player chooser. mLoadingDialog is the shared
 * state: showLoader creates it lazily and hideLoader dismisses and clears it. Refused subscription
 * checks in startPlayer and loadProgramDetailsAndStart post a PlayerLaunchCancelledEvent on the
 * bus.
 */
package ua.solletec.olltv.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.DetailsService;
import ua.solletec.olltv.datalayer.MoviesService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.dataloader.DetailsLoader;
import ua.solletec.olltv.datalayer.dataloader.LoadingChannelValidationFinishedCallback;
import ua.solletec.olltv.datalayer.dataloader.LoadingFailedCallback;
import ua.solletec.olltv.datalayer.dataloader.LoadingProgramDetailsFinishedCallback;
import ua.solletec.olltv.datalayer.dataloader.LoadingStartedCallback;
import ua.solletec.olltv.datalayer.listener.DataListener;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.Movie;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.entities.player.PlayListHolder;
import ua.solletec.olltv.entities.player.extra.CategoryInfo;
import ua.solletec.olltv.entities.search.SearchEntity;
import ua.solletec.olltv.entities.series.SeriesInfo;
import ua.solletec.olltv.manager.channels.ChannelsManager;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.activity.VideoPlayerActivity;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.PlayerLaunchCancelledEvent;
import ua.solletec.olltv.player.exception.PlaybackException;
import ua.solletec.olltv.ui.common.view.dialog.LoadingDialog;
import ua.solletec.olltv.ui.common.view.dialog.NotificationDialog;
import ua.solletec.olltv.utils.ErrorUtils;
import ua.solletec.olltv.utils.PlayerUtils;

public class PlayerLauncher {
    private static final String TAG = PlayerLauncher.class.getCanonicalName();

    /**
     * Fetches details for a stream id asynchronously through Retrofit callbacks; one instance
     * serves every launch made through this launcher.
     */
    private DetailsService mDetailsService = ServiceGenerator.createService(
            DetailsService.class);

    /**
     * passSubscriptionCheck returns whether the entity may be played; a false result stops the
     * launch in startPlayer, loadProgramDetailsAndStart and the highlight entry point.
     */
    private SubscriptionManager mSubscriptionManager = new SubscriptionManager();

    public static final String CONTENT_TYPE = "application/x-mpegURL";
    public static final String MX_TITLE = "title";

    /**
     * Holds at most one dialog per launcher; it is built with the context of the first showLoader
     * call after the last hideLoader, so later calls reuse it even with another context.
     */
    LoadingDialog mLoadingDialog;

    /**
     * Plays the first trailer of the movie, so the trailer list must be non-empty or get(0)
     * throws. There is no subscription check here, and a failed details request only logs.
     */
    public void startPlayerActivityForTrailer(final Context context, final Movie entity) {
        final Movie trailer = entity.getTrailers().get(0);
        showLoader(context);
        mDetailsService.getEntityDetails(trailer.getId(), new Callback<MediaEntityDetails>() {
            @Override
            public void success(MediaEntityDetails mediaEntityDetails, Response response) {
                hideLoader();
                trailer.mergeDetails(mediaEntityDetails);
                // The movie itself, not the trailer object, is passed as the media entity, with
                // the Trailer content type.
                startPlayerActivity(context, createDataBundle(), ContentType.Trailer, entity);
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoader();
                Log.e(TAG, "failed to load details to start player for trailer. error: " + error.getMessage());
            }
        });
    }

    /**
     * Goes through startPlayer with a hook that runs once details arrive; when the details mark
     * the item as an episode, the hook also stores SeriesInfo built from the movie under
     * key.extra.
     */
    public void startPlayerActivityForMovie(final Context context, final Movie entity) {
        showLoader(context);
        startPlayer(context, entity, ContentType.Movie, new CreateLaunchIntentHook() {
            @Override
            public void onCreateLaunchIntent(MediaEntityDetails mediaEntityDetails, Bundle data) {
                if (mediaEntityDetails.isEpisode()) {
                    data.putSerializable("key.content.type", ContentType.Series);
                    data.putSerializable("key.extra", SeriesInfo.from(entity));
                }
            }
        });
    }

    /**
     * The loader is shown first and hidden at once on the two notification branches, so only a
     * match that is live or has a recording reaches startPlayer.
     */
    public void startPlayerActivityForFootball(final Context context, final FootballMatch entity) {
        showLoader(context);
        if (entity.isTranslationNotStarted()) {
            hideLoader();
            showNotification(context, R.string.dear_user, R.string.broadcast_is_not_started);
        } else if (entity.isTranslationFinished()) {
            hideLoader();
            showNotification(context, R.string.dear_user, R.string.broadcast_is_ended);
        } else {
            // A live match streams its live id as FootballLive; any other started, unfinished
            // match streams its highlight id as FootballRecorded, which startPlayer lets skip the
            // subscription check when highlights are free.
            final ContentType contentType = entity.isTranslationLive() ? ContentType.FootballLive : ContentType.FootballRecorded;
            startPlayer(context, entity.isTranslationLive() ? entity.getLiveId() : entity.getHighlightId(), entity, contentType, null);
        }
    }

    /**
     * Always streams the highlight id as FootballRecorded, so the free-highlights rule in
     * startPlayer can apply.
     */
    public void startPlayerActivityForRecordedFootball(final Context context, final FootballMatch entity) {
        showLoader(context);
        final ContentType contentType = ContentType.FootballRecorded;
        final String idForStream = entity.getHighlightId();
        startPlayer(context, idForStream, entity, contentType, null);
    }

    /**
     * The search hit is converted to a TvProgram and launched as OldFootballRecorded, a type that
     * gets no free-highlights exception, so the subscription check always applies.
     */
    public void startPlayerActivityForFootballFromSearch(final Context context, final SearchEntity entity) {
        showLoader(context);
        TvProgram programFromSearch = EntitiesConverter.programFromSearchEntity(entity);
        startPlayer(context, programFromSearch, ContentType.OldFootballRecorded, null);
    }

    public void startPlayerActivityForMusic(final Context context, final Music entity,
                                            final List<Music> musicList,
                                            final CategoryInfo categoryInfo) {
        showLoader(context);
        // The whole list is stored in the PlayListHolder singleton before the details request, so
        // it stays set even if the launch is later refused or fails.
        PlayListHolder.INSTANCE.setItems(musicList);
        startPlayer(context, entity, ContentType.Music, new CreateLaunchIntentHook() {
            @Override
            public void onCreateLaunchIntent(MediaEntityDetails mediaEntityDetails, Bundle data) {
                data.putSerializable("key.category.info", categoryInfo);
            }
        });
    }

    /**
     * Launches only if the program's channel id is a key of the channel map from ChannelsManager;
     * otherwise the loader is hidden and a playback error is reported and shown.
     */
    public void startPlayerActivityForLiveProgram(final Context context, final TvProgram entity) {
        showLoader(context);
        ChannelsManager manager = ChannelsManager.getInstance();
        manager.getChannels(new DataListener<TreeMap<String, ChannelVideoItemEntity>>() {
            @Override
            public void onDataLoaded(TreeMap<String, ChannelVideoItemEntity> dataObject) {
                if (channelValidationPassed(dataObject, entity)) {

                    // The channel entity is built before the details request and captured by the
                    // hook, which puts it under key.extra.
                    final MediaEntity channelEntity = EntitiesConverter.createCurrentChannelEntity(entity);
                    startPlayer(context, entity, ContentType.LiveTv, new CreateLaunchIntentHook() {
                        @Override
                        public void onCreateLaunchIntent(MediaEntityDetails mediaEntityDetails, Bundle data) {
                            data.putSerializable("key.extra", channelEntity);
                        }
                    });
                } else {
                    hideLoader();
                    showPlaybackErrorNotification(context);
                }
            }

            @Override
            public void onError() {
                // A failed channel load only logs; no notification is shown.
                hideLoader();
                Log.e(TAG, "failed to start player for program: channels are not showHideUi");
            }
        });
    }

    /**
     * Validation is only key presence: the map is keyed by channel id strings, so a program whose
     * channel is missing from the map fails.
     */
    private boolean channelValidationPassed(TreeMap<String, ChannelVideoItemEntity> dataObject, TvProgram entity) {
        return dataObject.containsKey(entity.getChannelId());
    }

    /**
     * Skips the loader, the subscription check and the details request and launches at once; the
     * bool.DO_NOT_WRITE_EXIT_STAT flag is set to true in the bundle.
     */
    public void startPlayerActivityForLiveProgramWithLockedStatistic(final Context context, final TvProgram entity) {
        final MediaEntity channelEntity = EntitiesConverter.createCurrentChannelEntity(entity);
        Bundle data = createDataBundle();
        data.putSerializable("key.extra", channelEntity);
        data.putSerializable("bool.DO_NOT_WRITE_EXIT_STAT", true);
        startPlayerActivity(context, data, ContentType.LiveTv, entity);
    }

    public void startPlayerActivityForProgram(final Context context, final TvProgram entity,
                                                     final Map<String, Object>... mapOptions) {
        // Delegates with no PlayerLauncherCallback.
        startPlayerActivityForProgram(context, entity, null, mapOptions);
    }

    /**
     * Free programs have their channel validated by DetailsLoader, which drives the loader through
     * its started callback and continues into loadProgramDetailsAndStart. Programs that are not
     * free only go through passSubscriptionCheck on a new SubscriptionManager, and this method
     * starts nothing for them.
     */
    public void startPlayerActivityForProgram(final Context context, final TvProgram entity,
                                                     final PlayerLauncherCallback callback,
                                                     final Map<String, Object>... mapOptions) {

        if(entity.isFree()) {
            DetailsLoader.INSTANCE.validateChannelInfo(entity, new LoadingStartedCallback() {
                @Override
                public void loadingIsStarted() {
                    showLoader(context);
                }
            }, new LoadingChannelValidationFinishedCallback() {
                @Override
                public void loadingIsFinished(@NotNull TvProgram entity) {
                    loadProgramDetailsAndStart(context, entity, callback, mapOptions);
                }
            }, new LoadingFailedCallback() {
                @Override
                public void loadingIsFailed() {
                    hideLoader();
                    showPlaybackErrorNotification(context);
                }
            });
        } else {
            SubscriptionManager subscriptionManager = new SubscriptionManager();
            subscriptionManager.passSubscriptionCheck(context, entity);
        }
    }

    private void loadProgramDetailsAndStart(final Context context, final TvProgram entity,
                                                   final Map<String, Object>... mapOptions) {
        loadProgramDetailsAndStart(context, entity, null, mapOptions);
    }

    private void loadProgramDetailsAndStart(final Context context, final TvProgram entity,
                                            final PlayerLauncherCallback callback,
                                            final Map<String, Object>... mapOptions) {
        // A refused check posts the cancel event and returns before any details are requested.
        if (!mSubscriptionManager.passSubscriptionCheck(context, entity)) {
            BusProvider.getInstance().post(new PlayerLaunchCancelledEvent());
            return;
        }

        DetailsLoader.INSTANCE.loadProgramDetails(entity, new LoadingStartedCallback() {
            @Override
            public void loadingIsStarted() {
                showLoader(context);
            }
        }, new LoadingProgramDetailsFinishedCallback() {
            @Override
            public void loadingIsFinished(@NotNull Bundle data,
                                          @NotNull ContentType contentType ,
                                          @NotNull final MediaEntity mediaEntity) {
                hideLoader();
                // Only Boolean values from the option maps are copied, as booleans under their own
                // keys; for example {"a": true, "b": "x"} adds just a=true. A later map overwrites
                // an earlier one on the same key.
                if (mapOptions != null) {
                    for (Map<String, Object> map : mapOptions) {
                        for (String key : map.keySet()) {
                            if (map.get(key) instanceof Boolean) {
                                boolean value = (boolean) map.get(key);
                                data.putBoolean(key, value);
                            }
                        }
                    }
                }
                // This is the only path that passes a PlayerLauncherCallback on to
                // startPlayerActivity.
                startPlayerActivity(context, data, contentType, mediaEntity, callback);
            }
        }, new LoadingFailedCallback() {
            @Override
            public void loadingIsFailed() {
                // A failed details load hides the loader without any notification.
                hideLoader();
            }
        });

    }

    /**
     * Plays the selected episode. When the series has no image path, the series item is fetched
     * first to fill it in, and a failure of that request ends the launch with only a log.
     */
    public void startPlayerActivityForSerial(final Context context, final SeriesInfo seriesInfo) {
        showLoader(context);
        final MediaEntity entity = seriesInfo.getSelectedEpisode();
        // The series subscription is copied onto the episode so that the check in startPlayer
        // judges the episode by the series subscription.
        entity.setSubscription(seriesInfo.getSubscription());
        if (seriesInfo.getImagePath() == null) {
            mDetailsService.getEntityDetailedItem(seriesInfo.getId(), new Callback<Movie>() {
                @Override
                public void success(Movie mediaEntityDetails, Response response) {
                    // A null body still launches; only the image path is left unset.
                    if (mediaEntityDetails != null) {
                        seriesInfo.setImagePath(mediaEntityDetails.getImagePath());
                    }
                    startPlayer(context, entity, ContentType.Series, new CreateLaunchIntentHook() {
                        @Override
                        public void onCreateLaunchIntent(MediaEntityDetails mediaEntityDetails, Bundle data) {
                            data.putSerializable("key.extra", seriesInfo);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    hideLoader();
                    Log.e(TAG, " startPlayerActivityForSerial(Context context, final MediaEntity seriesCommonInfo) failure: ", error);
                }
            });
        } else {
            startPlayer(context, entity, ContentType.Series, new CreateLaunchIntentHook() {
                @Override
                public void onCreateLaunchIntent(MediaEntityDetails mediaEntityDetails, Bundle data) {
                    data.putSerializable("key.extra", seriesInfo);
                }
            });
        }
    }

    /**
     * Builds SeriesInfo from the fetched item, starting at the first episode (and first season
     * when there are seasons), then delegates. An item with a null or blank episodes list just
     * hides the loader.
     */
    public void startPlayerActivityForSerial(final Context context, final MediaEntity seriesCommonInfo) {
        showLoader(context);
        mDetailsService.getEntityDetailedItem(seriesCommonInfo.getId(), new Callback<Movie>() {
            @Override
            public void success(Movie mediaEntityDetails, Response response) {
                if (mediaEntityDetails.getEpisodesList() != null && !mediaEntityDetails.getEpisodesList().isBlank()) {
                    SeriesInfo seriesInfo = new SeriesInfo(
                            mediaEntityDetails.getId(),
                            mediaEntityDetails.getTitle(),
                            mediaEntityDetails.getEpisodesList());
                    seriesInfo.setSelectedEpisodePosition(0);
                    seriesInfo.setSubscription(mediaEntityDetails.getSubscription());
                    seriesInfo.setImagePath(mediaEntityDetails.getImagePath());
                    if (seriesInfo.hasSeasons()) {
                        seriesInfo.setSelectedSeasonPosition(0);
                    }
                    // The nested call shows the loader again, but the existing dialog is reused.
                    // Because the image path has just been set, it skips the second fetch unless
                    // that path was null.
                    startPlayerActivityForSerial(context, seriesInfo);
                } else {
                    hideLoader();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideLoader();
                Log.e(TAG, " startPlayerActivityForSerial(Context context, final MediaEntity seriesCommonInfo) failure: ", retrofitError);
            }
        });
    }

    private void showLoader(Context context) {
        // With a null context no dialog is created, and a later hideLoader does nothing.
        if (context != null) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(context);
            }
            mLoadingDialog.show();
        }
    }

    private void showNotification(Context context, int title, int message) {
        // A finishing Activity gets no popup; any other context, including a non-Activity one, is
        // used as given.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        NotificationDialog.createPopup(context, title, message).show();
    }

    private void showPlaybackErrorNotification(Context context) {
        // The failure is reported as a non-fatal PlaybackException before the dialog is shown.
        ErrorUtils.reportNonFatal(new PlaybackException());
        showNotification(context, R.string.error, R.string.playback_error);
    }

    private void startPlayer(Context context, final MediaEntity entity, final ContentType contentType, @Nullable CreateLaunchIntentHook hook) {
        // The entity's own id is used as the stream id.
        startPlayer(context, entity.getId(), entity, contentType, hook);
    }

    private void startPlayer(final Context context, String idForStream, final MediaEntity entity, final ContentType contentType, @Nullable final CreateLaunchIntentHook hook) {
        // FootballRecorded content skips the subscription check when the feature manager marks
        // highlights free; every other type must pass passSubscriptionCheck before details are
        // requested.
        if ((contentType == ContentType.FootballRecorded && AppFactory.getFeatureManager().footballHighlightsAreFree()) ||
            mSubscriptionManager.passSubscriptionCheck(context, entity)) {
            mDetailsService.getEntityDetails(idForStream, new Callback<MediaEntityDetails>() {
                @Override
                public void success(MediaEntityDetails mediaEntityDetails, Response response) {
                    hideLoader();
                    // Details are merged into the entity before the hook runs, so the launched
                    // entity carries the stream data.
                    entity.mergeDetails(mediaEntityDetails);
                    Bundle data = createDataBundle();
                    // The hook writes first, and startPlayerActivity then writes key.content.type
                    // and key.media.entity, so those two keys end up with startPlayerActivity's
                    // values.
                    if (hook != null) {
                        hook.onCreateLaunchIntent(mediaEntityDetails, data);
                    }
                    startPlayerActivity(context, data, contentType, entity);
                }

                @Override
                public void failure(RetrofitError error) {
                    hideLoader();
                    Log.e(TAG, "failed to load details to start player for content type: " + contentType + ". error: " + error.getMessage());
                }
            });
        } else {
            // A refused launch hides the loader and posts PlayerLaunchCancelledEvent so listeners
            // can react.
            hideLoader();
            BusProvider.getInstance().post(new PlayerLaunchCancelledEvent());
        }
    }

    private void hideLoader() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Clearing the field makes the next showLoader build a new dialog with its own
            // context.
            mLoadingDialog = null;
        }
    }

    private void startPlayerActivity(final Context context, final Bundle data, final ContentType contentType, final MediaEntity entity) {
        startPlayerActivity(context, data, contentType, entity, null);
    }

    private void startPlayerActivity(final Context context, final Bundle data, final ContentType contentType, final MediaEntity entity, final PlayerLauncherCallback callback) {
        // A null context makes the whole launch a no-op.
        if (context != null) {
            //stop radio
            Intent inrent = new Intent("Oll.Radio.Remote.Views.Broadcast.Stoputw");
            // This broadcast goes out before every launch, whichever player is used.
            context.sendBroadcast(inrent);

            boolean enabledExternalPlayer = false;
            // An external player is used only when the feature is available and the private
            // preference is true; the preference defaults to false.
            if (AppFactory.getFeatureManager().isExternalPlayerAvailable()) {
                SharedPreferences prefs = context.getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
                enabledExternalPlayer = prefs.getBoolean("prefs.allow.external.player", false);
            }


            data.putSerializable("key.content.type", contentType);
            data.putSerializable("key.media.entity", entity);

            // For an external player an empty Intent is created and handed to PlayerUtils together
            // with the content type and entity.
            Intent startPlayerActivityIntent = enabledExternalPlayer ?
                    new Intent() :
                    new Intent(context, VideoPlayerActivity.class);

            startPlayerActivityIntent.putExtra("data.bundle", data);
            // The callback fires before the activity is started, so it still runs when the
            // PlayerLock later blocks the start.
            if (callback != null) {
                callback.onPlayerLaunched();
            }

            if (enabledExternalPlayer) {
                PlayerUtils.startSelectPlayerActivity(startPlayerActivityIntent, context, contentType, entity);
            } else {
                startInternalPlayerActivity(startPlayerActivityIntent, context);
            }
        }
    }

    private Bundle createDataBundle() {
        return new Bundle();
    }

    private void startInternalPlayerActivity(Intent startPlayerActivityIntent, Context context) {
        // While PlayerLock is held the intent is dropped without notice, which keeps a second
        // internal player from starting; the lock is acquired before startActivity.
        if (!PlayerLock.INSTANCE.isLocked()) {
            PlayerLock.INSTANCE.acquire();
            context.startActivity(startPlayerActivityIntent);
        }
    }

    /**
     * Either free highlights or a passed subscription check lets this run. The event at index must
     * exist and be a FootballMatchHighlight, or get or the cast throws. No loader is shown until
     * startPlayerActivityForRecordedFootball.
     */
    public void startPlayerActivityForRecordedFootballHighlight(Context context, final FootballMatch entity, final int index) {
        if (AppFactory.getFeatureManager().footballHighlightsAreFree() ||
            mSubscriptionManager.passSubscriptionCheck(context, entity)) {
            FootballMatchHighlight highlight = (FootballMatchHighlight) entity.getEvents().get(index);
            // The highlight is turned into a match so the recorded-football path can stream it by
            // its highlight id.
            FootballMatch match = EntitiesConverter.highlightAsMatch(entity, highlight);
            startPlayerActivityForRecordedFootball(context, match);
        }
    }

    private interface PlayerCallback {
        /**
         * A no-argument continuation that checkIsEntitySerial uses to pick the movie or the series
         * path.
         */
        void onSuccess();
    }

    private interface CreateLaunchIntentHook {
        /**
         * Lets each entry point add its own keys to the Bundle after details arrive and before the
         * activity starts.
         */
        void onCreateLaunchIntent(MediaEntityDetails mediaEntityDetails, Bundle data);
    }

    public interface PlayerLauncherCallback {
        /**
         * Fired once the launch intent is built, right before the player is started.
         */
        void onPlayerLaunched();
    }

    public void startPlayerActivityForMovieOrSerial(final Context context, final MediaEntity longPressedListItem) {
        // A new dialog replaces any existing one without dismissing it; checkIsEntitySerial shows
        // it, and the movie or series path then reuses it.
        mLoadingDialog = new LoadingDialog(context);
        checkIsEntitySerial(longPressedListItem, new PlayerCallback() {
            @Override
            public void onSuccess() {
                startPlayerActivityForMovie(context, EntitiesConverter.mediaEntityToMovie(longPressedListItem));
            }
        }, new PlayerCallback() {
            @Override
            public void onSuccess() {
                startPlayerActivityForSerial(context, longPressedListItem);
            }
        });
    }

    private void checkIsEntitySerial(MediaEntity item, final PlayerCallback movieCallBack,
                                     final PlayerCallback serialCallBack) {
        mLoadingDialog.show();
        MoviesService service = ServiceGenerator.createService(MoviesService.class);
        service.getMovieCard(item.getId(), new Callback<Movie>() {
            @Override
            public void success(Movie movie, Response response) {
                // A null movie or a null episodes list counts as a movie; any non-null episodes
                // list, even an empty one, goes to the series path.
                if (movie == null || movie.getEpisodesList() == null) {
                    movieCallBack.onSuccess();
                } else {
                    serialCallBack.onSuccess();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed movie card request hides the loader and only logs.
                hideLoader();
                Log.e(TAG, "failure: can't get movie", error);
            }
        });
    }

}
