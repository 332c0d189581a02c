/*
 * Runs the player's series navigation bar. onCreate takes series info from the shared model, or
 * fetches it through SeriesService. When the TvSeries popup appears, the season and episode lists
 * are filled once that load has finished. The fetch and the popup can happen in either order, so
 * mEpisodesLoaded and the single stored EpisodesLoadListener connect them. Clicking an episode
 * loads its details and makes it the model's current video. A background task then either starts
 * playback or shows a dialog offering to resume from the saved seek time. onDestroy cancels that
 * task and clears mContext, which the episode callbacks check before acting.
 */
package ua.solletec.olltv.player.presenter.navbar;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.SeriesService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.series.Episode;
import ua.solletec.olltv.entities.series.SeriesInfo;
import ua.solletec.olltv.player.adapter.EpisodesListAdapter;
import ua.solletec.olltv.player.adapter.SeasonsListAdapter;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.controller.PopUpController;
import ua.solletec.olltv.player.listener.PopUpListener;
import ua.solletec.olltv.player.model.SeriesModel;
import ua.solletec.olltv.player.presenter.Presenter;
import ua.solletec.olltv.player.screen.views.navbar.SeriesNavBarView;
import ua.solletec.olltv.player.screen.views.popup.PopUpType;
import ua.solletec.olltv.ui.common.view.dialog.MessageDialog;
import ua.solletec.olltv.utils.PlayerUtils;
import ua.solletec.olltv.utils.StringUtils;

public class SeriesNavBarPresenter implements Presenter, PopUpListener {
    private static final String TAG = SeriesNavBarPresenter.class.getCanonicalName();

    private Context mContext;
    private final IPlaybackController mPlaybackController;
    private PopUpController mPopUpController;
    private SeriesNavBarView mSeriesNavBarView;

    private SeasonsListAdapter mSeasonsListAdapter;
    private EpisodesListAdapter mEpisodesListAdapter;
    private SeriesService mSeriesService;
    private SeriesModel mPlayerModel;
    private SeriesInfo mSeriesInfo;
    private EpisodeAsyncLoader mEpisodeLoader;
    /**
     * Set to true after the fetch finishes, whether it succeeded or failed, so it means the load
     * is done rather than that it worked. After a failure mSeriesInfo stays null.
     */
    private boolean mEpisodesLoaded;
    /**
     * Only one listener is kept, so a later registration replaces a pending earlier one.
     */
    private EpisodesLoadListener mEpisodesLoadListener;

    public SeriesNavBarPresenter(SeriesNavBarView seriesNavBarView,
                                 IPlaybackController playbackController,
                                 SeriesModel playerModel) {
        mSeriesNavBarView = seriesNavBarView;
        mPlaybackController = playbackController;
        mPlayerModel = playerModel;
        mSeriesService = ServiceGenerator.createService(SeriesService.class);
        mEpisodesLoaded = false;
    }

    /**
     * The flag is set before the listener is called, so any registration made after this point
     * runs immediately instead of waiting.
     */
    private void notifyEpisodesLoaded() {
        mEpisodesLoaded = true;
        if (mEpisodesLoadListener != null) {
            mEpisodesLoadListener.onEpisodesLoaded();
        }
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState, ControllersManager controllersManager) {
        mContext = context;
        mPopUpController = controllersManager.getPopUpController();
        mPopUpController.addPopUpListener(this);

        mSeriesNavBarView.setSeriesListClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                mPopUpController.onPopupButtonClick(button, PopUpType.TvSeries);
            }
        });

        // If the model already holds series info from an earlier fetch, it is reused without a
        // network call.
        if (mPlayerModel.seriesInfoLoaded()) {
            mSeriesInfo = mPlayerModel.getSeriesInfo();
            notifyEpisodesLoaded();
        } else {
            String id = mPlayerModel.getCurrentVideo().getId();
            mSeriesService.getSeriesInfo(id, new Callback<SeriesInfo>() {
                @Override
                public void success(SeriesInfo seriesInfo, Response response) {
                    mSeriesInfo = seriesInfo;
                    mPlayerModel.setSeriesInfo(mSeriesInfo);
                    notifyEpisodesLoaded();
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d(TAG, "load episodes list error. message: " + error.getMessage());
                    // Failure also notifies, so a popup waiting to bind does not wait forever;
                    // bindPopupLists then sees null info and returns.
                    notifyEpisodesLoaded();
                }
            });
        }
    }

    /**
     * Changing the season updates the selection in mSeriesInfo, redraws the season list, and
     * refills the episode adapter with that season's episodes. It relies on bindPopupLists having
     * already created both adapters.
     */
    private final AdapterView.OnItemClickListener mSeasonsItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSeriesInfo.setSelectedSeasonPosition(position);
            mSeasonsListAdapter.notifyDataSetChanged();
            mEpisodesListAdapter.clear();
            mEpisodesListAdapter.addAll(mSeriesInfo.getEpisodesOfSelectedSeason());
        }
    };

    private final AdapterView.OnItemClickListener mEpisodesItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The episode comes from the list's own adapter, which holds only the Episode objects
            // added in bindPopupLists.
            final Episode clickedEpisode = (Episode) parent.getItemAtPosition(position);
            mPlaybackController.showLoader();
            mSeriesService.getEpisode(clickedEpisode.getId(), new Callback<MediaEntityDetails>() {
                @Override
                public void success(MediaEntityDetails episodeDetails, Response response) {
                    // mContext is null once onDestroy has run, so a response that arrives late is
                    // ignored.
                    if (mContext == null) {
                        return;
                    }
                    clickedEpisode.mergeDetails(episodeDetails);
                    Log.d(TAG, "load episode success. response: " + clickedEpisode.getMediaUrl());
                    // The season switch happens before the episode is set as current, so the
                    // model's season and current video agree.
                    mPlayerModel.switchToSelectedSeason();
                    mPlayerModel.setCurrentVideo(clickedEpisode);
                    playEpisodeOrShowPopup();
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d(TAG, "load episode error. message: " + error.getMessage()
                            + " url: " + error.getUrl());
                    // The loader is hidden only while the presenter is still alive.
                    if (mContext != null) {
                        mPlaybackController.hideLoader();
                    }

                }
            });
        }
    };

    /**
     * The click listeners are attached right away, but the list contents wait for the series info
     * load. If the load has already finished, they are filled immediately.
     */
    private void bindSeriesPopUp(final Context context) {
        final ListView seasonsListView = (ListView) mPopUpController.findPopupViewById(R.id.seasons_list);
        final ListView episodesListView = (ListView) mPopUpController.findPopupViewById(R.id.episodes_list);

        seasonsListView.setOnItemClickListener(mSeasonsItemClickListener);
        episodesListView.setOnItemClickListener(mEpisodesItemClickListener);

        onEpisodesLoaded(new EpisodesLoadListener() {
            @Override
            public void onEpisodesLoaded() {
                bindPopupLists(context, seasonsListView, episodesListView);
            }
        });

    }

    /**
     * Each time the popup is shown, a new episode adapter is created and filled from scratch.
     */
    private void bindPopupLists(Context context, final ListView seasonsListView, final ListView episodesListView) {
        final SeriesInfo seriesInfo = mSeriesInfo;
        // Series info failed to load, nothing to show
        if (seriesInfo == null) {
            return;
        }

        mEpisodesListAdapter = new EpisodesListAdapter(context, seriesInfo.hasSeasons(), mPlayerModel);
        episodesListView.setAdapter(mEpisodesListAdapter);

        int shouldSelectedEpisodePosition;
        // The current video's id is used to find which row should be centred.
        String episodeId = mPlayerModel.getCurrentVideo().getId();

        if (seriesInfo.hasSeasons()) {
            seasonsListView.setVisibility(View.VISIBLE);
            episodesListView.setVisibility(View.VISIBLE);
            mSeasonsListAdapter = new SeasonsListAdapter(context, seriesInfo);
            seasonsListView.setAdapter(mSeasonsListAdapter);
            mEpisodesListAdapter.addAll(seriesInfo.getEpisodesOfSelectedSeason());
            shouldSelectedEpisodePosition = getCurrentEpisodePosition(seriesInfo.getEpisodesOfSelectedSeason(), episodeId);
        } else {
            seasonsListView.setVisibility(View.GONE);
            episodesListView.setVisibility(View.VISIBLE);
            mEpisodesListAdapter.addAll(seriesInfo.getEpisodesList());
            shouldSelectedEpisodePosition = getCurrentEpisodePosition(seriesInfo.getEpisodesList(), episodeId);
        }

        // The list stays invisible until the posted scroll runs. That runnable executes after
        // layout, when the first and last visible positions are known. Example: visible rows 0 to
        // 6 give topShift 3, so for current episode 10 the list is set to row 7, putting 10 in the
        // middle.
        episodesListView.setVisibility(View.INVISIBLE);
        final int i = shouldSelectedEpisodePosition;
        // Scroll so the current episode ends up in the middle of the visible list
        episodesListView.post(new Runnable() {
            @Override
            public void run() {
                final int topShift = (episodesListView.getLastVisiblePosition() -
                        episodesListView.getFirstVisiblePosition()) / 2;
                episodesListView.setSelection(i - topShift);

                episodesListView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns the index of the first episode whose id matches, or 0 when nothing matches or the
     * list is empty.
     */
    private int getCurrentEpisodePosition(List<Episode> channelsList, String channelId) {
        int shouldSelectPosition = 0;
        for (int i = 0; i < channelsList.size(); i++) {
            if (channelsList.get(i).getId().equals(channelId)) {
                shouldSelectPosition = i;
                break;
            }
        }
        return shouldSelectPosition;
    }

    /**
     * Cancelling the previous task means that when episodes are clicked in quick succession, only
     * the newest task should still post its result.
     */
    private void playEpisodeOrShowPopup() {
        if (mEpisodeLoader != null) {
            mEpisodeLoader.cancel(true);
        }
        mEpisodeLoader = new EpisodeAsyncLoader();
        mEpisodeLoader.execute();
    }

    /**
     * Does the play-or-resume decision off the UI thread and posts the outcome with runOnUiThread.
     * This requires mContext to be an Activity.
     */
    private class EpisodeAsyncLoader extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The seek time is multiplied by 1000 before it is compared with the duration minus
            // 3000. Example: with a duration of 600000, a seek time of 598 gives 598000 >= 597000,
            // so playback starts from the beginning. A seek time of 300 brings up the continue
            // dialog.
            if (!isCancelled()) {
                // Offer to continue only when a saved position exists and is not near the end
                if (StringUtils.nullOrEmpty(((Episode) mPlayerModel.getCurrentVideo()).getSeekTime()) ||
                        Integer.parseInt(((Episode) mPlayerModel.getCurrentVideo()).getSeekTime()) == 0 ||
                        Integer.parseInt(((Episode) mPlayerModel.getCurrentVideo()).getSeekTime()) * 1000 >=
                                PlayerUtils.getVideoDuration(mPlayerModel.getCurrentVideo()) - 3000) {
                    // Checked again so that a task cancelled during the check posts nothing.
                    if (!isCancelled()) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPopUpController.hidePopup();
                                playEpisode();
                            }
                        });
                    }
                } else {
                    if (!isCancelled()) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The popup is hidden before the dialog opens, so the two are not
                                // shown together.
                                mPopUpController.hidePopup();
                                showContinueDialog((Episode)mPlayerModel.getCurrentVideo());
                            }
                        });
                    }
                }
            }
            return null;
        }
    }

    /**
     * The left button resumes at the saved seek time multiplied by 1000 and calls switchTo with
     * true. The right button plays with switchTo false, the same as playEpisode. Cancelling only
     * closes the dialog and starts nothing.
     */
    private void showContinueDialog(final Episode clickedEpisode) {
        final MessageDialog actionDialog = new MessageDialog(mContext,
                R.string.unfinished_video, R.string.finish_watch,
                R.string.watch_from_beginning);

        final MessageDialog.DialogActions dialogActions = new MessageDialog.DialogActions() {
            @Override
            public void leftButtonAction() {
                mPlaybackController.setRestarted(false);
                mPlaybackController.setLastPlaybackPosition(Integer.parseInt(clickedEpisode.getSeekTime()) * 1000);
                mPlaybackController.switchTo(mPlayerModel.getCurrentVideo(), true);
                actionDialog.cancel();
            }

            @Override
            public void rightButtonAction() {
                playEpisode();
                actionDialog.cancel();
            }
        };
        actionDialog.setDialogActions(dialogActions);
        actionDialog.setCancelAction(new MessageDialog.CancelAction() {
            @Override
            public void cancelAction() {
                actionDialog.cancel();
            }
        });
        actionDialog.show();
    }

    /**
     * This is the start-from-beginning path: the restarted flag is cleared and switchTo is called
     * with false.
     */
    private void playEpisode() {
        mPlaybackController.setRestarted(false);
        mPlaybackController.switchTo(mPlayerModel.getCurrentVideo(), false);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Cancels the pending decision task, clears mContext so late network callbacks return early,
     * and stops receiving popup events.
     */
    @Override
    public void onDestroy() {
        if (mEpisodeLoader != null) {
            mEpisodeLoader.cancel(true);
        }
        mContext = null;
        mPopUpController.removePopUpListener(this);
    }

    @Override
    public void onPopUpDisplayed(PopUpType type) {
        // Other popup types are ignored. The series lists are rebuilt every time this popup is
        // displayed.
        if (type == PopUpType.TvSeries) {
            bindSeriesPopUp(mContext);
        }
    }

    /**
     * The nav bar buttons are deactivated whenever any popup closes, whatever its type.
     */
    @Override
    public void onPopUpHidden() {
        mSeriesNavBarView.deactivatePopupButtons();
    }

    /**
     * Registers the single listener and calls it at once if the load has already finished.
     * Otherwise notifyEpisodesLoaded calls it later.
     */
    private void onEpisodesLoaded(EpisodesLoadListener episodesLoadListener) {
        mEpisodesLoadListener = episodesLoadListener;
        if (mEpisodesLoaded) {
            mEpisodesLoadListener.onEpisodesLoaded();
        }
    }

    @Override
    public void onOrientationChange(boolean isLandscape, boolean isMiniPlayer) {
        // The nav bar is shown only in landscape; the mini-player flag is not used.
        mSeriesNavBarView.setRootVisible(isLandscape);
    }

    private interface EpisodesLoadListener {
        void onEpisodesLoaded();
    }
}
