/*
 * Declares the operations a TV channel screen offers its presenter as a Mosby MvpView. These cover
 * loading channel data from arguments, toggling the favourite icon, progress, logo and play
 * button, reaching the mini player, and redrawing or updating the programme schedule and its
 * selected row.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels;

import android.content.Context;
import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ProgramEntity;
import ua.solletec.olltv.miniplayer.MiniPlayerTvView;

public interface MvpTvView extends MvpView {

    /**
     * The arguments bundle must not be null.
     */
    void loadVideoDataFromBundle(@NotNull Bundle getArguments);

    void setFavIconVisible(boolean visible);
    
    void triggerPlayEvent();
    
    boolean isVisible();
    
    void  setOrientation(int orientation);

	void redrawScheduleSection();

	MiniPlayerTvView getMiniPlayerTvView();

	void setProgressVisible(boolean visible);

	void setPlaybackIsStarted(boolean playbackIsStarted);

	void setChannelLogoVisible(boolean visible);

	void removeStub();

	void loadChannelLogo(String logoUrl);

	void setScheduleSelection(int selectionPosition);

	void setInitPlayButtonVisible(boolean b);

	void initPlayButtonIsClicked(boolean b);

	Context getContext();

	void updateNavigationVisibility(String templateId);

	/**
	 * Receives the channel, its programmes and the row to select in a single call.
	 */
	void updateScheduleSection(ChannelVideoItemEntity channelVideoItemEntity,
			List<ProgramEntity> programEntities, int selectionPosition);

	void updateFavIconVisibility();

	void updateScheduleOnlineMark();

}
