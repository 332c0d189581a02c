/*
 * Reports playback events to a statistics server, each with the current position and tagged with a
 * session ID. The events are watching, pause, exit and rewind. Each notify method sends nothing
 * while the session ID is null or empty. Otherwise it sends the request asynchronously through
 * Retrofit and calls the caller's callback only on success; a failure is only logged. The session
 * ID can be replaced at any time, and later calls use the new value.
 */
package ua.solletec.olltv.player.stats;

import android.util.Log;

import retrofit.client.Response;

import retrofit.RetrofitError;

import ua.solletec.olltv.datalayer.PlaybackService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.player.controller.StatisticController;
import ua.solletec.olltv.utils.StringUtils;

public class Statistics {
    private static final String TAG = Statistics.class.getCanonicalName();

    private PlaybackService mPlaybackService;
    private String mSessionID;

    public Statistics(String baseUrl, String sessionID, int port) {

        mPlaybackService = ServiceGenerator.createStatisticService(PlaybackService.class,
                "http://" + baseUrl + ":" + port);

        mSessionID = sessionID;
    }

    /**
     * Switches the session without rebuilding the service; setting null or empty stops all notify
     * methods from sending.
     */
    public void setSessionId(String sessionID) {
        mSessionID = sessionID;
    }

    public void notifyWatching(long currentPosition, final StatisticController.StatisticCallback statisticCallback) {
        // Without a session nothing is sent and statisticCallback is never called.
        if (!StringUtils.nullOrEmpty(mSessionID)) {
            Log.d(TAG, "notifyWatching() called with: currentPosition = [" + currentPosition + "]");
            Log.d(TAG, "notifyWatching() called with: mSessionID = [" + mSessionID + "]");
            mPlaybackService.notifyWatching(mSessionID, currentPosition, new retrofit.Callback<Response>() {
                @Override
                public void success(Response response, retrofit.client.Response response2) {
                    Log.d(TAG, "notify playback success");
                    // The callback runs only here, so a caller waiting on it gets no signal when
                    // the request fails.
                    statisticCallback.onSuccess();
                }

                @Override
                public void failure(RetrofitError error) {
                    // The failure is logged but not passed to statisticCallback.
                    Log.e(TAG, "notify watching error", error);
                }
            });
        }
    }

    public void notifyPause(long currentPositoin, final StatisticController.StatisticCallback statisticCallback) {
        // Same session guard as notifyWatching: nothing is sent and no callback runs without a
        // session ID.
        if (!StringUtils.nullOrEmpty(mSessionID)) {
            Log.d(TAG, "notifyPause() called with: ");
            Log.d(TAG, "notifyPause() called with: mSessionID = [" + mSessionID + "]");
            mPlaybackService.notifyPause(mSessionID, currentPositoin, new retrofit.Callback<Response>() {
                @Override
                public void success(Response response, retrofit.client.Response response2) {
                    statisticCallback.onSuccess();
                    Log.d(TAG, "notify pause success");
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "notify pause error", error);
                }
            });
        }
    }

    public void notifyExitPlayer(long currentPosition, final StatisticController.StatisticCallback statisticCallback) {
        // Same session guard; an exit with no session ID is never reported.
        if (!StringUtils.nullOrEmpty(mSessionID)) {
            Log.d(TAG, "notifyExitPlayer() called with: currentPosition = [" + currentPosition + "]");
            Log.d(TAG, "notifyExitPlayer() called with: mSessionID = [" + mSessionID + "]");
            mPlaybackService.notifyExitPlayer(mSessionID, currentPosition, new retrofit.Callback<Response>() {
                @Override
                public void success(Response response, retrofit.client.Response response2) {
                    statisticCallback.onSuccess();
                    Log.d(TAG, "notify exit player success");
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "notify exit player error", error);
                }
            });
        }
    }

    public void notifyRewind(long currentPosition, final StatisticController.StatisticCallback statisticCallback) {
        if (!StringUtils.nullOrEmpty(mSessionID)) {
            Log.d(TAG, "notifyRewind() called with: currentPosition = [" + currentPosition + "]");
            Log.d(TAG, "notifyRewind() called with: mSessionID = [" + mSessionID + "]");

            // Rewind events go to the service's notifyRewinding call with the position after the
            // seek.
            mPlaybackService.notifyRewinding(mSessionID, currentPosition, new retrofit.Callback<Response>() {
                @Override
                public void success(Response response, retrofit.client.Response response2) {
                    statisticCallback.onSuccess();
                    Log.d(TAG, "notify rewind success");
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "notify rewind error", error);
                }
            });
        }
    }
}
