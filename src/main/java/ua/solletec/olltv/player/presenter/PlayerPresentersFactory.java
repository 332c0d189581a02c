/*
 * Builds the presenters for one player screen from its content type, each over a view wrapper made
 * from the root, top bar or bottom bar given at construction. createPresenters is the entry point.
 * Each private create method assembles a view holder, a view and a presenter around the shared
 * playback controller and player model. The cast and play-buttons presenters are also handed to
 * the playback controller. The player model must be the subtype that matches the content type,
 * because the football, music, TV and series builders cast it.
 */
package ua.solletec.olltv.player.presenter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.model.FootballPlayerModel;
import ua.solletec.olltv.player.model.MusicModel;
import ua.solletec.olltv.player.model.PlayerModel;
import ua.solletec.olltv.player.model.SeriesModel;
import ua.solletec.olltv.player.model.TvModel;
import ua.solletec.olltv.player.presenter.common.SettingsPresenter;
import ua.solletec.olltv.player.presenter.navbar.FootballNavBarPresenter;
import ua.solletec.olltv.player.presenter.navbar.MusicNavBarPresenter;
import ua.solletec.olltv.player.presenter.navbar.SeriesNavBarPresenter;
import ua.solletec.olltv.player.presenter.navbar.TvNavBarPresenter;
import ua.solletec.olltv.player.presenter.playback.FootballPlaybackProgressPresenter;
import ua.solletec.olltv.player.presenter.playback.PlaybackProgressPresenter;
import ua.solletec.olltv.player.presenter.playbuttons.PlayButtonsPresenter;
import ua.solletec.olltv.player.screen.views.navbar.FootballNavBarView;
import ua.solletec.olltv.player.screen.views.navbar.MusicNavBarView;
import ua.solletec.olltv.player.screen.views.navbar.SeriesNavBarView;
import ua.solletec.olltv.player.screen.views.navbar.TvNavBarView;
import ua.solletec.olltv.player.screen.views.notification.FootballBottomNotificationView;
import ua.solletec.olltv.player.screen.views.notification.FootballTopNotificationView;
import ua.solletec.olltv.player.screen.views.playback.FootballPlaybackView;
import ua.solletec.olltv.player.screen.views.playback.PlaybackProgressView;
import ua.solletec.olltv.player.screen.views.playbuttons.PlayButtonsView;
import ua.solletec.olltv.player.screen.views.settings.SettingsView;
import ua.solletec.olltv.player.screen.views.shuffle.ShuffleView;
import ua.solletec.olltv.player.screen.views.viewholder.CastIconsViewHolder;
import ua.solletec.olltv.player.screen.views.viewholder.FootballNavBarViewHolder;
import ua.solletec.olltv.player.screen.views.viewholder.FootballNotificationsViewHolder;
import ua.solletec.olltv.player.screen.views.viewholder.FootballPlaybackViewHolder;
import ua.solletec.olltv.player.screen.views.viewholder.MusicNavBarViewHolder;
import ua.solletec.olltv.player.screen.views.viewholder.PlayButtonsViewHolder;
import ua.solletec.olltv.player.screen.views.viewholder.PlaybackProgressViewHolder;
import ua.solletec.olltv.player.screen.views.viewholder.SeriesNavBarViewHolder;
import ua.solletec.olltv.player.screen.views.viewholder.SettingsViewHolder;
import ua.solletec.olltv.player.screen.views.viewholder.ShuffleViewHolder;
import ua.solletec.olltv.player.screen.views.viewholder.TvNavBarViewHolder;
import ua.solletec.olltv.player.viewbinder.PlayBarMusicBinder;
import ua.solletec.olltv.player.viewbinder.PlayBarNewFootballBinder;
import ua.solletec.olltv.player.viewbinder.PlayBarOldFootballBinder;
import ua.solletec.olltv.player.viewbinder.PlayBarOnlyTitleBinder;
import ua.solletec.olltv.player.viewbinder.PlayBarSeriesBinder;
import ua.solletec.olltv.player.viewbinder.PlayBarViewBinder;
import ua.solletec.olltv.player.viewbinder.PlaybarTitleAndChannelBinder;

public class PlayerPresentersFactory {

  private final View mRoot;
  private final View mTopBar;
  private final View mBottomBar;
  private final IPlaybackController mPlaybackController;
  private final PlayerModel mPlayerModel;

  public PlayerPresentersFactory(View root, View topBar, View bottomBar, IPlaybackController playbackController,
                                 PlayerModel playerModel) {
    mRoot = root;
    mTopBar = topBar;
    mBottomBar = bottomBar;
    mPlaybackController = playbackController;
    mPlayerModel = playerModel;
  }

  /**
   * List order follows the add calls: playback info, play buttons, cast, shuffle (music only),
   * settings, nav bar, then football notifications. For example, Music yields six presenters and
   * Movie yields four. FootballLive yields six in the full player but five in the mini player.
   */
  public List<Presenter> createPresenters(ContentType contentType, boolean isMiniPlayer) {
    List<Presenter> presenters = new ArrayList<>();
    presenters.add(createPlaybackInfoPresenter(contentType, isMiniPlayer));
    presenters.add(createPlayButtonsPresenter());
    presenters.add(createCastPresenter());
    if (contentType == ContentType.Music) {
      presenters.add(createMusicShufflePresenter());
    }
    presenters.add(createSettingsPresenter());
    // These types get no nav bar; createNavBarPresenter would throw for them, as unsupported for
    // Movie and Trailer and as unknown for the old football types.
    if (!(contentType == ContentType.Movie || contentType == ContentType.Trailer ||
        contentType == ContentType.OldFootballRecorded || contentType == ContentType.OldFootballLive)) {
      presenters.add(createNavBarPresenter(contentType));
    }
    // Goal notifications appear only in the full player during live football.
    if (contentType == ContentType.FootballLive && !isMiniPlayer) {
      presenters.add(createFootballNotificationsPresenter());
    }
    return presenters;
  }

  private Presenter createCastPresenter() {
    CastIconsViewHolder playbackProgressViewHolder = new CastIconsViewHolder(mRoot);
    CastIconsPresenter castIconsPresenter = new CastIconsPresenter(playbackProgressViewHolder);
    // Hands the presenter to the controller as well as returning it, so the caller and the
    // controller hold the same instance.
    mPlaybackController.setCastIconsPresenter(castIconsPresenter);

    return castIconsPresenter;
  }

  /**
   * Picks the playback info presenter by content type. Football in the mini player uses the
   * generic progress presenter with the new football binder, while the full player gets a
   * dedicated football presenter on the top bar. All other types use the generic presenter and
   * differ only in the binder, and unlisted types throw.
   */
  private Presenter createPlaybackInfoPresenter(ContentType contentType, boolean isMiniPlayerPresenter) {
    Presenter presenter;
    switch (contentType) {
      case FootballLive:
      case FootballRecorded:
        if (isMiniPlayerPresenter) {
          presenter = createPlaybackProgressPresenter(new PlayBarNewFootballBinder(contentType));
        } else {
          // Full-player football info lives in the top bar, unlike the generic progress view,
          // which is built over the root.
          FootballPlaybackViewHolder playbackViewHolder = new FootballPlaybackViewHolder(mTopBar);
          FootballPlaybackView footballPlaybackView = new FootballPlaybackView(playbackViewHolder);
          presenter = new FootballPlaybackProgressPresenter(footballPlaybackView,
              mPlaybackController, (FootballPlayerModel) mPlayerModel);
        }
        break;
      case Music:
        presenter = createPlaybackProgressPresenter(new PlayBarMusicBinder());
        break;
      case Movie:
        // Movie and Trailer share the title-only binder, and each gets its own instance.
        presenter = createPlaybackProgressPresenter(new PlayBarOnlyTitleBinder());
        break;
      case Trailer:
        presenter = createPlaybackProgressPresenter(new PlayBarOnlyTitleBinder());
        break;
      case Series:
        // Only the series binder receives the player model.
        presenter = createPlaybackProgressPresenter(new PlayBarSeriesBinder(mPlayerModel));
        break;
      case Tv:
      case LiveTv:
      case OwnTv: {
        // All three TV types show title and channel with the same binder.
        presenter = createPlaybackProgressPresenter(new PlaybarTitleAndChannelBinder());
        break;
      }
      case OldFootballRecorded:
      case OldFootballLive:
        // The old football types pass their content type to the binder, as the new football types
        // do above.
        presenter = createPlaybackProgressPresenter(new PlayBarOldFootballBinder(contentType));
        break;
      default:
        // Reached by any ContentType value not listed in the cases above.
        throw new RuntimeException("Unknown content type");
    }
    return presenter;
  }

  private Presenter createMusicShufflePresenter() {
    ShuffleViewHolder shuffleViewHolder = new ShuffleViewHolder(mTopBar);
    ShuffleView shuffleView = new ShuffleView(shuffleViewHolder);
    // The cast assumes a music model, which holds because this presenter is created only for
    // ContentType.Music.
    return new MusicShufflePresenter(shuffleView, mPlaybackController, (MusicModel) mPlayerModel);
  }

  /**
   * Each call builds a fresh view holder over the root view; the binder's entity type parameter is
   * carried into the progress presenter.
   */
  private <T extends MediaEntity> Presenter createPlaybackProgressPresenter(PlayBarViewBinder<T> playBarViewBinder) {
    PlaybackProgressViewHolder playbackProgressViewHolder = new PlaybackProgressViewHolder(mRoot);
    PlaybackProgressView playbackProgressView = new PlaybackProgressView(playbackProgressViewHolder);
    return new PlaybackProgressPresenter<>(playbackProgressView, mPlaybackController, mPlayerModel, playBarViewBinder);
  }

  /**
   * Settings live in the bottom bar and are built for every content type.
   */
  private Presenter createSettingsPresenter() {
    SettingsViewHolder settingsViewHolder = new SettingsViewHolder(mBottomBar);
    SettingsView settingsView = new SettingsView(settingsViewHolder);
    return new SettingsPresenter(settingsView, mPlaybackController, mPlayerModel);
  }

  /**
   * Builds the bottom-bar navigation for football, music, TV and series, casting the player model
   * to the subtype each one needs; a model of any other subtype causes a ClassCastException.
   */
  private Presenter createNavBarPresenter(ContentType contentType) {
    Presenter presenter;
    switch (contentType) {
      case FootballLive:
      case FootballRecorded: {
        FootballNavBarViewHolder footballNavBarViewHolder = new FootballNavBarViewHolder(mBottomBar);
        FootballNavBarView footballNavBarView = new FootballNavBarView(footballNavBarViewHolder);
        presenter = new FootballNavBarPresenter(footballNavBarView, mPlaybackController,
            (FootballPlayerModel) mPlayerModel);
        break;
      }
      case Music: {
        MusicNavBarViewHolder musicNavBarViewHolder = new MusicNavBarViewHolder(mBottomBar);
        MusicNavBarView musicNavBarView = new MusicNavBarView(musicNavBarViewHolder);
        presenter = new MusicNavBarPresenter(musicNavBarView, mPlaybackController, (MusicModel) mPlayerModel);
        break;
      }
      case Tv:
      case LiveTv:
      case OwnTv: {
        TvNavBarViewHolder tvNavBarViewHolder = new TvNavBarViewHolder(mBottomBar);
        TvNavBarView tvNavBarView = new TvNavBarView(tvNavBarViewHolder);
        presenter = new TvNavBarPresenter(tvNavBarView, mPlaybackController, (TvModel) mPlayerModel);
        break;
      }
      case Series: {
        SeriesNavBarViewHolder seriesNavBarViewHolder = new SeriesNavBarViewHolder(mBottomBar);
        SeriesNavBarView seriesNavBarView = new SeriesNavBarView(seriesNavBarViewHolder);
        presenter = new SeriesNavBarPresenter(seriesNavBarView, mPlaybackController, (SeriesModel) mPlayerModel);
        break;
      }
      case Movie:
      case Trailer: {
        // Not reached from createPresenters, which skips Movie and Trailer before calling this
        // method.
        throw new UnsupportedOperationException("not implemented yet for content type: " + contentType);
      }
      default: {
        throw new RuntimeException("Unknown content type: " + contentType);
      }
    }

    return presenter;
  }

  private Presenter createPlayButtonsPresenter() {
    PlayButtonsViewHolder playButtonsViewHolder = new PlayButtonsViewHolder(mRoot);
    PlayButtonsView playButtonsView = new PlayButtonsView(playButtonsViewHolder);

    PlayButtonsPresenter playButtonsPresenter = new PlayButtonsPresenter(playButtonsView, mPlayerModel,
        mPlaybackController);

    // Like the cast presenter, this one is registered with the controller before it is returned.
    mPlaybackController.setPlayButtonsPresenter(playButtonsPresenter);
    return playButtonsPresenter;
  }

  /**
   * The top and bottom banners share one view holder built over the root view.
   */
  private Presenter createFootballNotificationsPresenter() {
    FootballNotificationsViewHolder viewHolder = new FootballNotificationsViewHolder(mRoot);
    FootballTopNotificationView topView = new FootballTopNotificationView(viewHolder);
    FootballBottomNotificationView bottomView = new FootballBottomNotificationView(viewHolder);
    return new FootballNotificationsPresenter((FootballPlayerModel) mPlayerModel, mPlaybackController,
        topView, bottomView);
  }
}
