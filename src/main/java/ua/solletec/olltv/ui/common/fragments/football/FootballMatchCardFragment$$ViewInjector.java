/*
 * Binds the match card fragment's view fields to views found in a layout source, and clears them
 * again. inject looks up each id through the ButterKnife finder, casts the view to the field's
 * type and assigns it. The first twenty-five views are required, while the upsell layout and the
 * two message views are optional and may be left null. reset sets every one of those fields back
 * to null, so it pairs with inject over the life of a view. The fields are written directly, which
 * works because this class is in the fragment's package and the fields are protected or
 * package-private.
 */
package ua.solletec.olltv.ui.common.fragments.football;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

/**
 * T is bounded by the fragment type, so the same binder serves any subclass, since subclasses
 * inherit the fields it assigns.
 */
public class FootballMatchCardFragment$$ViewInjector<T extends FootballMatchCardFragment> implements ButterKnife.Injector<T> {

  /**
   * source is the object that views are searched in, here the inflated root passed to
   * ButterKnife.inject, and the finder decides how to search it. Each pair of lines does a lookup
   * and then a cast. If a required id is absent, findRequiredView throws, and the quoted field
   * name appears in that error so the failed binding can be traced.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries the found view from the find step to the cast step.
    View view;
    // Ids come from both ua.solletec.olltv.R and com.ukrainetv.app.R, following the mix used on the
    // fragment's fields.
    view = finder.findRequiredView(source, R.id.poster, "field 'mPoster'");
    // castView casts to the declared field type. If the layout holds a view of another class under
    // this id, the cast fails here and the same field name appears in the message.
    target.mPoster = finder.castView(view, R.id.poster, "field 'mPoster'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.transparent_foreground, "field 'mTransparentForeground'");
    target.mTransparentForeground = finder.castView(view, com.ukrainetv.app.R.id.transparent_foreground, "field 'mTransparentForeground'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.match_start_title, "field 'mMatchStartTitle'");
    target.mMatchStartTitle = finder.castView(view, com.ukrainetv.app.R.id.match_start_title, "field 'mMatchStartTitle'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.match_start_hours, "field 'mMatchStartHours'");
    target.mMatchStartHours = finder.castView(view, com.ukrainetv.app.R.id.match_start_hours, "field 'mMatchStartHours'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.match_start_two_dots_left, "field 'mMatchStartTwoDotsLeft'");
    target.mMatchStartTwoDotsLeft = finder.castView(view, com.ukrainetv.app.R.id.match_start_two_dots_left, "field 'mMatchStartTwoDotsLeft'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.match_start_minutes, "field 'mMatchStartMinutes'");
    target.mMatchStartMinutes = finder.castView(view, com.ukrainetv.app.R.id.match_start_minutes, "field 'mMatchStartMinutes'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.match_start_two_dots_right, "field 'mMatchStartTwoDotsRight'");
    target.mMatchStartTwoDotsRight = finder.castView(view, com.ukrainetv.app.R.id.match_start_two_dots_right, "field 'mMatchStartTwoDotsRight'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.match_start_seconds, "field 'mMatchStartSeconds'");
    target.mMatchStartSeconds = finder.castView(view, com.ukrainetv.app.R.id.match_start_seconds, "field 'mMatchStartSeconds'");
    view = finder.findRequiredView(source, R.id.match_time, "field 'mMatchTime'");
    target.mMatchTime = finder.castView(view, R.id.match_time, "field 'mMatchTime'");
    view = finder.findRequiredView(source, R.id.favorite_img, "field 'mFavoriteImg'");
    target.mFavoriteImg = finder.castView(view, R.id.favorite_img, "field 'mFavoriteImg'");
    view = finder.findRequiredView(source, R.id.share_img, "field 'mShareImg'");
    target.mShareImg = finder.castView(view, R.id.share_img, "field 'mShareImg'");
    // The id match_mark_container binds mMatchMark, a FrameLayout into which the fragment inflates
    // its status badge layouts.
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.match_mark_container, "field 'mMatchMark'");
    target.mMatchMark = finder.castView(view, com.ukrainetv.app.R.id.match_mark_container, "field 'mMatchMark'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.home_team, "field 'mHomeTeam'");
    target.mHomeTeam = finder.castView(view, com.ukrainetv.app.R.id.home_team, "field 'mHomeTeam'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.home_team_logo, "field 'mHomeTeamLogo'");
    target.mHomeTeamLogo = finder.castView(view, com.ukrainetv.app.R.id.home_team_logo, "field 'mHomeTeamLogo'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.home_team_score, "field 'mHomeTeamScore'");
    target.mHomeTeamScore = finder.castView(view, com.ukrainetv.app.R.id.home_team_score, "field 'mHomeTeamScore'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.two_dots, "field 'mTwoDots'");
    target.mTwoDots = finder.castView(view, com.ukrainetv.app.R.id.two_dots, "field 'mTwoDots'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.away_team_score, "field 'mAwayTeamScore'");
    target.mAwayTeamScore = finder.castView(view, com.ukrainetv.app.R.id.away_team_score, "field 'mAwayTeamScore'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.away_team_logo, "field 'mAwayTeamLogo'");
    target.mAwayTeamLogo = finder.castView(view, com.ukrainetv.app.R.id.away_team_logo, "field 'mAwayTeamLogo'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.away_team, "field 'mAwayTeam'");
    target.mAwayTeam = finder.castView(view, com.ukrainetv.app.R.id.away_team, "field 'mAwayTeam'");
    view = finder.findRequiredView(source, R.id.ball, "field 'mBall'");
    target.mBall = finder.castView(view, R.id.ball, "field 'mBall'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.future_goals_text, "field 'mFutureGoalsText'");
    target.mFutureGoalsText = finder.castView(view, com.ukrainetv.app.R.id.future_goals_text, "field 'mFutureGoalsText'");
    // mBestList is a GridView, and the fragment later attaches the highlight adapter to it.
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.best_list, "field 'mBestList'");
    target.mBestList = finder.castView(view, com.ukrainetv.app.R.id.best_list, "field 'mBestList'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.play_button, "field 'mPlayButton'");
    target.mPlayButton = finder.castView(view, com.ukrainetv.app.R.id.play_button, "field 'mPlayButton'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.hd_mark, "field 'mHdMark'");
    target.mHdMark = finder.castView(view, R.id.hd_mark, "field 'mHdMark'");
    // From here on, lookups use findOptionalView with no description, so a layout without these
    // ids leaves the field null instead of failing. The fragment marks these three fields
    // @Optional, and any code that uses them has to allow for null.
    view = finder.findOptionalView(source, R.id.upsell_layout, null);
    target.mUpsellLayout = finder.castView(view, R.id.upsell_layout, "field 'mUpsellLayout'");
    view = finder.findOptionalView(source, com.ukrainetv.app.R.id.message, null);
    target.mMessage = finder.castView(view, com.ukrainetv.app.R.id.message, "field 'mMessage'");
    view = finder.findOptionalView(source, com.ukrainetv.app.R.id.phone_message, null);
    target.mPhoneMessage = finder.castView(view, com.ukrainetv.app.R.id.phone_message, "field 'mPhoneMessage'");
  }

  /**
   * Nulls every field that inject set, the optional ones included, so the target keeps no view
   * references after this call. The views themselves are not touched.
   */
  @Override public void reset(T target) {
    target.mPoster = null;
    target.mTransparentForeground = null;
    target.mMatchStartTitle = null;
    target.mMatchStartHours = null;
    target.mMatchStartTwoDotsLeft = null;
    target.mMatchStartMinutes = null;
    target.mMatchStartTwoDotsRight = null;
    target.mMatchStartSeconds = null;
    target.mMatchTime = null;
    target.mFavoriteImg = null;
    target.mShareImg = null;
    target.mMatchMark = null;
    target.mHomeTeam = null;
    target.mHomeTeamLogo = null;
    target.mHomeTeamScore = null;
    target.mTwoDots = null;
    target.mAwayTeamScore = null;
    target.mAwayTeamLogo = null;
    target.mAwayTeam = null;
    target.mBall = null;
    target.mFutureGoalsText = null;
    target.mBestList = null;
    target.mPlayButton = null;
    target.mRootView = null;
    target.mHdMark = null;
    target.mUpsellLayout = null;
    target.mMessage = null;
    target.mPhoneMessage = null;
  }
}
