/*
 * Sends playback statistics (watching, pause, exit, rewind) with the current position through a
 * Statistics object built from a StatisticsEntity. While playback runs, it also repeats the
 * watching report on a timer. The process-wide instance holds a weak reference to the playback
 * controller that supplies the position. setAbstractPlaybackController must be called before any
 * on* method, because each one dereferences that reference. onPlay schedules WatchUpdateRunnable
 * every interval seconds, onPause and onPlayerStop cancel it, and mPlaying follows the last
 * successful callback.
 */
package ua.solletec.olltv.player.controller;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;

import ua.solletec.olltv.entities.StatisticsEntity;
import ua.solletec.olltv.player.stats.Statistics;

public final class StatisticController {
	private static StatisticController sInstance;
	/**
	 * Held weakly; once cleared, reports are skipped and the periodic chain stops rescheduling.
	 */
	private WeakReference<StatisticPlaybackController> mAbstractPlaybackController;
	private boolean mPlaying;
	/**
	 * Converts the entity interval from seconds to milliseconds for postDelayed, so an interval of
	 * 30 gives 30000 ms.
	 */
	private static final int MULTIPLIER = 1000;
	/**
	 * The no-argument Handler binds to the looper of the thread that first calls getInstance.
	 */
	private final Handler statisticsHandler = new Handler();
	private StatisticsEntity mStatisticsEntity;
	private Statistics mStatistics;
	private final WatchUpdateRunnable mWatchUpdateRunnable = new WatchUpdateRunnable();
	private static final String TAG = "StatisticController";
	public static StatisticController getInstance() {
		if (sInstance == null) {
			sInstance = new StatisticController();
		}
		return sInstance;
	}

	/**
	 * Passing null clears the entity but keeps the previous Statistics, so reports still go to the
	 * old target while periodic rescheduling stops.
	 */
	public void setStatisticsEntity(StatisticsEntity statisticsEntity) {
		mStatisticsEntity = statisticsEntity;
		if (statisticsEntity != null)
			mStatistics = new Statistics(statisticsEntity.getHost(),
					statisticsEntity.getUniqid(), statisticsEntity.getPort());
	}

	public void onPause() {
		// If the playback controller is gone, nothing is sent, but the periodic timer is still
		// cancelled below.
		if (mAbstractPlaybackController.get() != null) {
			if (mStatistics != null) {
				mStatistics.notifyPause(getCurrentPosition(),
						new StatisticCallback() {
							@Override
							public void onSuccess() {
								// mPlaying changes only when the report succeeds.
								mPlaying = false;
							}
						});
			} else {
				Log.d(TAG, "onPause: statistic is not showHideUi yet");
			}

		}
		statisticsHandler.removeCallbacks(mWatchUpdateRunnable);
	}

	public void onPlayerStop() {
		// doNotWriteExitStat lets the playback controller suppress the exit report.
		if (mAbstractPlaybackController.get() != null && !mAbstractPlaybackController.get().doNotWriteExitStat()) {
			if (mStatistics != null) {
				mStatistics.notifyExitPlayer(getCurrentPosition(),
						new StatisticCallback() {
							@Override
							public void onSuccess() {
								mPlaying = false;
							}
						});
			} else {
				Log.d(TAG, "onPlayerStop: statistic is not showHideUi yet");
			}
		}
		statisticsHandler.removeCallbacks(mWatchUpdateRunnable);
	}

	public void onPlay() {
		if (mAbstractPlaybackController.get() != null) {
			if (mStatistics != null) {
				mStatistics.notifyWatching(getCurrentPosition(),
						new StatisticCallback() {
							@Override
							public void onSuccess() {
								mPlaying = true;
							}
						});
			} else {
				Log.d(TAG, "onPlay: statistic is not showHideUi yet");
			}

		}
		// Removing first keeps repeated onPlay calls from stacking timers. An interval of zero or
		// less disables periodic reports; with an interval of 60, the first repeat fires after
		// 60000 ms.
		statisticsHandler.removeCallbacks(mWatchUpdateRunnable);
		if (mStatisticsEntity != null && mStatisticsEntity.getInterval() > 0)
			statisticsHandler.postDelayed(mWatchUpdateRunnable,
					mStatisticsEntity.getInterval() * MULTIPLIER);
	}

	public void onRewind() {
		if (mAbstractPlaybackController.get() != null) {
			if (mStatistics != null) {
				mStatistics.notifyRewind(getCurrentPosition(),
						new StatisticCallback() {
							@Override
							public void onSuccess() {
							}
						});
			} else {
				Log.d(TAG, "onRewind: statistic is not showHideUi yet");
			}

		}
	}

	private void notifyWatching() {
		// The report is always sent from the main looper, whatever looper statisticsHandler uses,
		// and mStatistics is read when the posted runnable runs.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				mStatistics.notifyWatching(getCurrentPosition(),
						new StatisticCallback() {
							@Override
							public void onSuccess() {
								mPlaying = true;
							}
						});
			}
		});
	}

	private long getCurrentPosition() {
		// Callers check that the weak reference is not cleared before calling this.
		return mAbstractPlaybackController.get().getCurrentPositionInSeconds();
	}

	public void setAbstractPlaybackController(
			StatisticPlaybackController abstractPlaybackController) {
		mAbstractPlaybackController = new WeakReference<StatisticPlaybackController>(
				abstractPlaybackController);
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	private final class WatchUpdateRunnable implements Runnable {
		@Override
		public void run() {
			// Reschedules itself only while the playback controller is alive, so the chain ends
			// once the reference is cleared.
			if (mAbstractPlaybackController.get() != null) {
				if (mStatistics != null) {
					notifyWatching();
				} else {
					Log.d(TAG, "run: statistic is not showHideUi yet");
				}
				if (mStatisticsEntity != null && mStatisticsEntity.getInterval() > 0)
					statisticsHandler.postDelayed(mWatchUpdateRunnable,
							mStatisticsEntity.getInterval() * MULTIPLIER);
			}
		}
	}

	/**
	 * Only success is reported; there is no failure callback.
	 */
	public interface StatisticCallback {
		public void onSuccess();
	}
}
