/*
 * Declares the Mosby MvpView contract for a football match card screen, the set of calls a
 * presenter makes to render one match. Data arrives mostly as ready strings, ints and booleans
 * rather than entities, except where whole FootballMatch objects, a highlight list, a subscription
 * or a saved Bundle are passed. A few members flow the other way, giving the caller a Context, a
 * pause time in milliseconds and a way to hand a Runnable to the view.
 */
package ua.solletec.olltv.ui.common.mvp.football;

import android.content.Context;
import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.ui.common.view.MatchStatusProgressLayout;

public interface FootballMatchView extends MvpView {

    /**
     * Takes every header value as text in one call, so scores, dates, the countdown parts, the
     * start time and the match state must already be formatted when they reach the view;
     * isFavourite is the only non-string argument.
     */
    void showMainData(String homeTeam, String awayTeam,
                      String scoreHome, String scoreAway,
                      String tournamentName, String matchDate,
                      String matchTime, boolean isFavourite,  String daysTimerText,
                      String hoursTimerText, String minutesTimerText, String startTime,
                      String matchState, String currentMinute);

    void showUpsellLayout(SubscriptionEntity subsciption);

    void setTournamentName(String tournamentName);

    void setHomeTeamScore(String score);

    void setAwayTeamScore(String score);

    void setTimerMinutes(String timerMinutes);

    void setTimerHours(String timerHours);

    void setTimerSeconds(String timerSeconds);

    void setMatchCardDaysBeforeStart(String daysCount);

    void setMatchCardMatchStartDate(String startDate);

    void setStartInDaysVisible(boolean startInDaysVisible);

    void setStartInHoursVisible(boolean startInHoursVisible);

    void setOrientation(int orientation);

    void setTimerColor(int timerColor);

    void setPlayButtonVisible(boolean visible);

    void setPlaybackIsStarted(boolean started);

    void setProgressVisible(boolean visible);

    void setFavouriteVisible(boolean favouriteVisible);

    void setBestListVisible(boolean bestListVisible);


    /**
     * Unlike the setters around it, this gets the whole FootballMatch, so the view reads what it
     * needs from the entity itself.
     */
    void loadMatchProgressBar(FootballMatch match);

    void showEmptyHighlightsView();

    void hideEmptyHighlightsView();

    void showMatchMark();

    void setSoonMatchMark();

    void setLiveMatchMark();

    void setBestMatchMark();

    void hideMatchMark();

    void updateBestListPosition(int position);

    void triggerPlayEvent();

    void initPlayButtonIsClicked(boolean initPlay);

    void hideToolbar();

    /**
     * The highlight list and the free flag arrive together, so one call carries both the items and
     * whether the match is free.
     */
    void configureList(List<FootballMatchHighlight> etcBestHighlights, boolean isFree);

    void setTitle(String title);

    void updateMatchProgressBarVisibility(FootballMatch match);

    void updateTimerVisibilityMatch(int visibility);

    /**
     * Pause and resume are expressed through MatchStatusProgressLayout.ProgressBarState rather
     * than a boolean.
     */
    void pauseResumeProgressBar(MatchStatusProgressLayout.ProgressBarState state);

    void setPhoneMessage(int vision);

    void showBackToTranslationButton(boolean visible);

    void discardAllPositions(boolean setActive);

    void loadVideoDataFromBundle(@NotNull Bundle savedInstanceState);

    void loadPoster(String url);

    long getPauseTimeMillis();

    void runOnUiThread(Runnable runnable);

    Context getContext();

    void removeStub();

    void updateFavIconVisibility();

    void updateInfoIfNeeded();
}
