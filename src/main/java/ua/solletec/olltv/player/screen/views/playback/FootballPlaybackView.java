/*
 * Pushes football match data into the views held by a FootballPlaybackViewHolder: team names,
 * scores, logos, tournament info, first-match scores, event type and playback progress. Live and
 * recorded modes are switched by displayIcons, which shows the live indicator and icon or the
 * recorded indicator, times and seek bar. Optional views (recorded indicator, event type icon,
 * tournament name and logo) are touched only after the holder's has* check, so one class serves
 * layouts that lack them. Logos load asynchronously through Picasso into the holder's ImageViews.
 */
package ua.solletec.olltv.player.screen.views.playback;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.player.screen.views.viewholder.FootballPlaybackViewHolder;
import ua.solletec.olltv.utils.StringUtils;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

public class FootballPlaybackView implements IPlayBarInfoView{

    /**
     * Every method reads its views from this holder on each call, so the holder must stay bound to
     * the current layout for as long as this object is used.
     */
    private FootballPlaybackViewHolder mPlaybackViewHolder;

    public FootballPlaybackView(FootballPlaybackViewHolder playbackViewHolder){
        mPlaybackViewHolder = playbackViewHolder;
    }

    public void setHomeTeamTitle(String title) {
        mPlaybackViewHolder.homeTeam().setText(title);
    }

    public void setAwayTeamTitle(String title) {
        mPlaybackViewHolder.awayTeam().setText(title);
    }

    public void setHomeTeamScore(String homeTeamScore) {
        mPlaybackViewHolder.homeTeamScore().setText(homeTeamScore);
    }

    public void setAwayTeamScore(String awayTeamScore) {
        mPlaybackViewHolder.awayTeamScore().setText(awayTeamScore);
    }

    public void displayHomeTeamLogo(String homeTeamLogo) {
        final ImageView homeTeamLogoImage = mPlaybackViewHolder.homeTeamLogo();
        Picasso.with(homeTeamLogoImage.getContext()).load(homeTeamLogo).into(homeTeamLogoImage);
    }

    public void displayAwayTeamLogo(String awayTeamLogo) {
        final ImageView awayTeamLogoImage = mPlaybackViewHolder.awayTeamLogo();
        Picasso.with(awayTeamLogoImage.getContext()).load(awayTeamLogo).into(awayTeamLogoImage);
    }

    public void displayIcons(boolean isLive) {
        // Recorded playback starts its seek bar from zero; live playback leaves the progress value
        // alone because the bar is hidden anyway.
        if (!isLive) {
            mPlaybackViewHolder.progressBar().setProgress(0);
        }
        mPlaybackViewHolder.liveIndicator().setVisibility(isLive ? VISIBLE : GONE);
        // Only the optional views are guarded; the live indicator, live icon, times and progress
        // bar are assumed present in every layout.
        if(mPlaybackViewHolder.hasRecordedIndicator()) {
            mPlaybackViewHolder.recordedIndicator().setVisibility(isLive ? GONE : VISIBLE);
        }
        if(mPlaybackViewHolder.hasEventTypeIcon()) {
            mPlaybackViewHolder.eventTypeIcon().setVisibility(isLive ? GONE : VISIBLE);
        }
        mPlaybackViewHolder.liveIcon().setVisibility(isLive ? VISIBLE : GONE);
        mPlaybackViewHolder.currentTime().setVisibility(isLive ? GONE : VISIBLE);
        mPlaybackViewHolder.totalTime().setVisibility(isLive ? GONE : VISIBLE);
        mPlaybackViewHolder.progressBar().setVisibility(isLive ? GONE : VISIBLE);
    }

    public void displayStatusText(String statusText) {
        mPlaybackViewHolder.liveIndicator().setText(statusText);
    }

    public void setProgress(long position, long duration, int bufferPercent) {
        // A zero or negative duration skips the division and keeps the previous bar position,
        // while the time labels below are still updated.
        if (duration > 0) {
            // Progress is scaled to thousandths, e.g. position 30000 of duration 120000 gives 1000
            // * 30000 / 120000 = 250; multiplying as long avoids int overflow before the division.
            long pos = 1000L * position / duration;
            mPlaybackViewHolder.progressBar().setProgress((int) pos);
        }
        // The buffer percentage is put on the same thousandths scale, so 40 percent becomes 400.
        mPlaybackViewHolder.progressBar().setSecondaryProgress(bufferPercent * 10);
        mPlaybackViewHolder.currentTime().setText(StringUtils.formatTime(position));
        mPlaybackViewHolder.totalTime().setText(StringUtils.formatTime(duration));
    }

    public void setStreamProgressSeekListener(SeekBar.OnSeekBarChangeListener playbackSeekListenerImpl) {
        mPlaybackViewHolder.progressBar().setOnSeekBarChangeListener(playbackSeekListenerImpl);
    }

    public void displayTournamentName(String tournamentName) {
        // A null name leaves whatever text the view already shows.
        if (tournamentName != null && mPlaybackViewHolder.hasTournamentName()) {
            mPlaybackViewHolder.tournamentName().setText(tournamentName);
        }
    }

    public void displayTournamentLogo(String tournamentLogo) {
        if (mPlaybackViewHolder.hasTournamentLogo()) {
            final ImageView tournamentLogoView = mPlaybackViewHolder.tournamentLogo();
            Picasso.with(tournamentLogoView.getContext()).load(tournamentLogo).into(tournamentLogoView);
        }
    }

    public void displayFirstMatchTwoDots() {
        mPlaybackViewHolder.firstMatchTwoDots().setVisibility(VISIBLE);
    }

    public void setFirstMatchHomeTeamScore(String firstMatchHomeTeamScore) {
        mPlaybackViewHolder.firstMatchHomeTeamScore().setText(firstMatchHomeTeamScore);
    }

    public void setFirstMatchAwayTeamScore(String firstMatchAwayTeamScore) {
        mPlaybackViewHolder.firstMatchAwayTeamScore().setText(firstMatchAwayTeamScore);
    }

    /**
     * Uses GONE, so the hidden first-match views free their layout space.
     */
    public void hidePreviousMatchViews() {
        mPlaybackViewHolder.firstMatchHomeTeamScore().setVisibility(GONE);
        mPlaybackViewHolder.firstMatchAwayTeamScore().setVisibility(GONE);
        mPlaybackViewHolder.firstMatchTwoDots().setVisibility(GONE);
    }

    public void setRootVisible(boolean isLandscape) {
        // The bar is shown only in landscape; in portrait the whole root is removed from layout.
        mPlaybackViewHolder.root().setVisibility(isLandscape ? VISIBLE : GONE);
    }

    public boolean isVisible() {
        return mPlaybackViewHolder.root().getVisibility() == VISIBLE;
    }

    /**
     * Switches between the goal icon and the best-moment icon inside the event type container;
     * INVISIBLE keeps the unused icon's space so the shown one does not shift.
     */
    public void setEventType(boolean goal) {
        if(mPlaybackViewHolder.hasEventTypeIcon()) {
            int goalV, bestV;
            if(goal) {
                goalV = VISIBLE;
                bestV = INVISIBLE;
            } else {
                goalV = INVISIBLE;
                bestV = VISIBLE;
            }
            mPlaybackViewHolder.eventTypeIcon().findViewById(R.id.football_goal_icon).setVisibility(goalV);
            mPlaybackViewHolder.eventTypeIcon().findViewById(R.id.football_best_icon).setVisibility(bestV);
        }
    }

    /**
     * The container is shown for live streams or on tablets; the result is returned so the caller
     * can adjust other views to match.
     */
    public boolean displayStatusInfoContainer(boolean isLive, boolean tablet) {
        boolean statusInfoContainerVisible = isLive || tablet;
        mPlaybackViewHolder.statusInfoContainer().setVisibility(statusInfoContainerVisible ? VISIBLE : GONE);
        return statusInfoContainerVisible;
    }
}
