/*
 * Plays the episodes of one series, taking its episode list and starting position from a
 * SeriesInfo passed as extra data. When the series has seasons, only the selected season's
 * episodes are in the list, and switchToSelectedSeason reloads it after that selection changes.
 * Favourite and parental-protection actions act on a series-level entity rather than the current
 * episode, and episode details come from a series service.
 */
package ua.solletec.olltv.player.model;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.datalayer.SeriesService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.series.Episode;
import ua.solletec.olltv.entities.series.SeriesInfo;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.listener.LoadVideoDetailsListener;

public class SeriesModel extends PlayerModel<Episode> {

    private static final String TAG = SeriesModel.class.getCanonicalName();
    private SeriesInfo mSeriesInfo;
    private SeriesService mSeriesService;
    // all episodes in series from list and episodes from details response must have same favourite
    // and protect params, so we create special object for use in series model
    // series model init favourite / protect statuses only when start initialisation
    private MediaEntity mCurrentSeriesEntity;
 
    public SeriesModel(Episode currentVideo, Serializable extraData, ContentType contentType) {
        super(currentVideo, contentType);
        // The extra data must be a SeriesInfo or the cast throws; it is set before the service
        // exists, which works because setSeriesInfo sends no request.
        setSeriesInfo((SeriesInfo) extraData);
        mSeriesService = ServiceGenerator.createService(SeriesService.class);

        // Built once, from the series id and the opening episode's flags.
        mCurrentSeriesEntity = new MediaEntity(
                mSeriesInfo.getId(),
                currentVideo.isFavourite(),
                currentVideo.isUnderParentalProtect()
        );
    }

    @Override
    public MediaEntity getEntityForFavourite() {
        return mCurrentSeriesEntity;
    }

    @Override
    public MediaEntity getEntityForParentalProtect() {
        return mCurrentSeriesEntity;
    }

    public SeriesInfo getSeriesInfo() {
        return mSeriesInfo;
    }

    public void setSeriesInfo(@NonNull SeriesInfo seriesInfo) {
        mSeriesInfo = seriesInfo;

        // Until the episode list is set, the items stay empty and no position is selected.
        if (seriesInfoLoaded()) {
            if (mSeriesInfo.hasSeasons()) {
                setItems(mSeriesInfo.getEpisodesOfSelectedSeason());
            } else {
                setItems(mSeriesInfo.getEpisodesList());
            }

            // Selected by the index stored in the series info, which overrides the index setItems
            // found by id.
            selectItemAtPosition(mSeriesInfo.getSelectedEpisodePosition());
        }
    }

    public boolean seriesInfoLoaded() {
        return mSeriesInfo != null && mSeriesInfo.episodesListIsSet();
    }

    public void switchToSelectedSeason() {
        if (mSeriesInfo.hasSeasons()) {
            // The current index is re-found by id; if the current episode is not in the new
            // season, the old index stays.
            setItems(mSeriesInfo.getEpisodesOfSelectedSeason());
        }
    }

    @Override
    public void loadCurrentVideoDetails(final LoadVideoDetailsListener loadVideoDetailsListener) {
        final Episode episode = getCurrentVideo();
        // Details are merged into the episode that was current when the call was made and reported
        // even if the current video has changed since.
        mSeriesService.getEpisode(episode.getId(), new Callback<MediaEntityDetails>() {
            @Override
            public void success(MediaEntityDetails episodeDetails, Response response) {
                Log.d(TAG, "load episode success. response: " + response.getUrl());
                episode.mergeDetails(episodeDetails);
                loadVideoDetailsListener.onSuccess(episode);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "load episode error. message: " + error.getMessage() + " url: " + error.getUrl());
                loadVideoDetailsListener.onError();
            }
        });
    }
}
