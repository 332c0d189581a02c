/*
 * Shows goal notifications during a live football match: a top banner for goals in the match being
 * watched and a bottom banner for goals in parallel matches. Each goal reported by the player
 * model is stamped with the current time and held in a queue. A handler tick runs every second and
 * applies each event whose stamp lies before the wall clock shifted back by the playback pause
 * time, so notifications keep step with delayed playback. The tick runs only between onResume and
 * onPause; onCreate and onDestroy pair the view attachment, model listener and event bus
 * registration.
 */
package ua.solletec.olltv.player.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.event.GoalInfo;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.PlayerBarsVisibilityChanged;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.model.FootballPlayerModel;
import ua.solletec.olltv.player.screen.views.notification.FootballBottomNotificationView;
import ua.solletec.olltv.player.screen.views.notification.FootballNotificationView;
import ua.solletec.olltv.player.screen.views.notification.FootballTopNotificationView;
import ua.solletec.olltv.ui.common.mvp.football.PostDelayEventCallback;

public class FootballNotificationsPresenter implements Presenter<FootballMatch> {

  private static final String TAG = FootballNotificationsPresenter.class.getSimpleName();
  /**
   * Delay before a current-match goal is shown when playback has no pause time.
   */
  public static final int GOAL_DELAY_MILLIS = 30000;
  private static final long EVENT_UPDATE_INTERVAL = 1000;

  private FootballPlayerModel mPlayerModel;

  private FootballTopNotificationView mTopView;
  private FootballBottomNotificationView mBottomView;

  private Handler mHandler = new Handler();
  private Context mContext;

  /**
   * Pending goal events keyed by the moment they were queued. The concurrent map lets the applier
   * remove entries while it iterates the key set.
   */
  private ConcurrentHashMap<Date, PostDelayEventCallback> eventQueue = new ConcurrentHashMap<>();
  private final IPlaybackController mPlaybackController;

  // Applies queued events once their time, shifted by the playback pause time, has passed
  private Runnable eventApplier = new Runnable() {
    @Override
    public void run() {
      Set<Date> eventDates = eventQueue.keySet();
      Log.d(TAG, "events count = " + eventDates.size());
      for (Date eventDate : eventDates) {
        // Example: an event queued at time T with a pause time of 10000 ms becomes due after T +
        // 10 s. It is applied on the next tick, so up to a second after that.
        if (eventDate.before(currentTimeWithPauseTime())) {
          Log.d(TAG, "event applied = " + String.valueOf(eventQueue.get(eventDate)));
          eventQueue.get(eventDate).apply();
          eventQueue.remove(eventDate);
        }
      }
      // Re-posts itself on every run, so the loop continues until onPause removes it.
      mHandler.postDelayed(this, EVENT_UPDATE_INTERVAL);
    }
  };

  public FootballNotificationsPresenter(FootballPlayerModel playerModel, IPlaybackController playbackController,
                                        FootballTopNotificationView topView, FootballBottomNotificationView bottomView) {
    mPlayerModel = playerModel;
    mTopView = topView;
    mBottomView = bottomView;
    mPlaybackController = playbackController;
  }

  private void addToQueue(PostDelayEventCallback eventCallback) {
    eventQueue.put(new Date(), eventCallback);
  }

  @NonNull
  private Date currentTimeWithPauseTime() {
    // Wall-clock time moved back by how far playback lags; with a pause time of zero this is
    // simply now.
    return new Date(System.currentTimeMillis() - mPlaybackController.getPauseTime());
  }

  @Override
  public void onCreate(Context context, Bundle savedInstanceState, ControllersManager controllersManager) {
    mContext = context;
    mTopView.attachView();
    mBottomView.attachView();
    mPlayerModel.addMatchStatusListener(mMatchStatusListener);
    BusProvider.getInstance().register(this);
  }

  @Override
  public void onResume() {
    mHandler.postDelayed(eventApplier, EVENT_UPDATE_INTERVAL);
  }

  @Override
  public void onPause() {
    mHandler.removeCallbacks(eventApplier);
  }

  @Override
  public void onDestroy() {
    // Cancels the hide timers and any pending goal runnables so none of them fire on views after
    // teardown. The event applier is stopped in onPause, not here.
    mPlayerModel.removeMatchStatusListener(mMatchStatusListener);
    mHandler.removeCallbacks(hideTopNotificationRunnable);
    mHandler.removeCallbacks(hideBottomNotificationRunnable);
    for (Runnable runnable : onGoalDelayRunnableList) {
      mHandler.removeCallbacks(runnable);
    }
    onGoalDelayRunnableList.clear();
    mContext = null;
    BusProvider.getInstance().unregister(this);
  }

  @Override
  public void onOrientationChange(boolean isLandscape, boolean isMiniPlayer) {

  }

  private FootballPlayerModel.MatchStatusListener mMatchStatusListener = new FootballPlayerModel.GoalStatusListener() {

    @Override
    public void onGoal(final FootballMatch match, final GoalInfo goalInfo, final boolean isCurrentMatch) {
      addToQueue(new PostDelayEventCallback() {
        @Override
        public void apply() {
          Log.d(TAG, "match = " + String.valueOf(match) + ", goal info = " + String.valueOf(goalInfo)
              + ", isCurrent = " + isCurrentMatch);
          if (isCurrentMatch) {
            Log.d(TAG, "mTopView.topBarIsVisible() = " + mTopView.topBarIsVisible());
            Runnable onGoalDelayRunnable = new Runnable() {
              @Override
              public void run() {
                // Removes itself from the pending list once it fires, so later cancellation only
                // touches goals that are still waiting.
                onGoalDelayRunnableList.remove(this);
                showGoalNotificationForCurrentMatch(goalInfo, match);
              }
            };
            // While the top bar is visible, the runnable is neither recorded nor posted, so this
            // goal shows no top notification.
            if (!mTopView.topBarIsVisible()) {
              onGoalDelayRunnableList.add(onGoalDelayRunnable);
              // With no pause time the goal waits 30 s; otherwise it shows at once, because the
              // queue has already held it back by the pause time.
              mHandler.postDelayed(onGoalDelayRunnable, mPlaybackController.getPauseTime() == 0 ?
                  GOAL_DELAY_MILLIS : 0);
            }
          } else {
            showGoalNotificationForParallelMatch(goalInfo, match);
          }
        }
      });

    }
  };

  private void showGoalNotificationForCurrentMatch(GoalInfo goalInfo, FootballMatch match) {
    bindTeamsAndScore(mTopView, match, goalInfo);


    mTopView.displayHomeTeamLogo(match.getHomeTeamLogo());
    mTopView.displayAwayTeamLogo(match.getAwayTeamLogo());
    mTopView.setGoalAuthor(ApiParamsHolder.isUaLanguage() ? goalInfo.getAuthorUa() : goalInfo.getAuthorRu());

    mTopView.show();
    // Removing before re-posting restarts the 5 s hide timer, so a second goal keeps the banner up
    // for a full 5 s.
    mHandler.removeCallbacks(hideTopNotificationRunnable);
    mHandler.postDelayed(hideTopNotificationRunnable, 5000);
  }

  private void showGoalNotificationForParallelMatch(GoalInfo goalInfo, FootballMatch match) {
    bindTeamsAndScore(mBottomView, match, goalInfo);

    mBottomView.show();
    mHandler.removeCallbacks(hideBottomNotificationRunnable);
    // The bottom banner's timeout comes from an integer resource, not the fixed 5 s used for the
    // top banner.
    mHandler.postDelayed(hideBottomNotificationRunnable,
        mContext.getResources().getInteger(R.integer.hide_player_notification_timeout));
  }

  private void bindTeamsAndScore(FootballNotificationView notificationView, FootballMatch match, GoalInfo goalInfo) {
    notificationView.setHomeTeamName(match.getHomeTeam());
    notificationView.setAwayTeamName(match.getAwayTeam());
    notificationView.setHomeTeamScored(goalInfo.getHomeTeamScore());
    notificationView.setAwayTeamScored(goalInfo.getAwayTeamScore());
  }

  private Runnable hideTopNotificationRunnable = new Runnable() {
    @Override
    public void run() {
      mTopView.hide();
    }
  };

  private Runnable hideBottomNotificationRunnable = new Runnable() {
    @Override
    public void run() {
      mBottomView.hide();
    }
  };

  /**
   * Delayed current-match goal runnables that have not run yet. They are kept so they can be
   * cancelled when the bars appear or on destroy.
   */
  private List<Runnable> onGoalDelayRunnableList = new ArrayList<>();

  @Subscribe
  public void onPlayerBarsVisibilityChanged(PlayerBarsVisibilityChanged event) {
    if (event.isVisible()) {
      hideTopNotification();
      if (onGoalDelayRunnableList.size() != 0) {
        for (Runnable runnable : onGoalDelayRunnableList) {
          mHandler.removeCallbacks(runnable);
        }
        onGoalDelayRunnableList.clear();
      }
    }
  }

  private void hideTopNotification() {
    mHandler.removeCallbacks(hideTopNotificationRunnable);
    mTopView.hide();
  }
}
