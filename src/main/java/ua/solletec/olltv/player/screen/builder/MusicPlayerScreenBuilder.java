/*
 * Builds the music player screen: back, shuffle, play bar and share on top, and the music nav bar
 * below. In the bottom bar the base class may leave out the settings button for this builder. The
 * shuffle control sits right of the back container. The play bar is chained right of the shuffle
 * root and left of the share bar root, so moving or resizing the shuffle control moves the play
 * bar too.
 */
package ua.solletec.olltv.player.screen.builder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ua.solletec.olltv.R;

public class MusicPlayerScreenBuilder extends AbstractPlayerScreenBuilder {

    @Override
    public void buildTopBar(LayoutInflater inflater, ViewGroup parent, boolean isMiniPlayer) {
        inflateBackControl(inflater, parent);
        inflateShuffleControlls(inflater, parent);
        inflatePLayBarControl(inflater, parent);
        inflateShareBarControl(inflater, parent);
    }

    /**
     * Keeps the shuffle root's inflated params, so any alignment from its layout file stays. It
     * only adds the RIGHT_OF anchor and a top margin of music_top_bar_mt.
     */
    private void inflateShuffleControlls(LayoutInflater inflater, ViewGroup parent) {

        final ViewGroup shuffle = (ViewGroup) inflater.inflate(R.layout.player_control_shuffle, parent, true);
        final View shuffleControll = shuffle.findViewById(R.id.player_control_shuffle_root);

        setRelativeParamsWithId(shuffleControll, RelativeLayout.RIGHT_OF, R.id.back_button_container);

        setMarginsToView(0, (int) shuffleControll.getContext().getResources().getDimension(R.dimen.music_top_bar_mt),
                0, 0, shuffleControll);
    }

    @Override
    protected void inflatePLayBarControl(LayoutInflater inflater, ViewGroup parent) {

        final ViewGroup playBar = (ViewGroup) inflater.inflate(R.layout.player_control_playbar, parent, true);
        final LinearLayout playBarContainer = (LinearLayout) playBar.findViewById(R.id.play_bar);

        // Resetting to fresh top-aligned params first means the margin and both anchors below are
        // not overwritten.
        setRelativeSingleParams(playBarContainer, RelativeLayout.ALIGN_PARENT_TOP);

        setMarginsToView(0, (int) playBarContainer.getContext().getResources().getDimension(R.dimen.playbar_fullscreen_music_mt),
                0, 0, playBarContainer);

        setRelativeParamsWithId(playBarContainer, RelativeLayout.LEFT_OF,
                R.id.player_control_share_bar_root);

        // Anchored to the shuffle root instead of the back container, so the play bar starts after
        // the shuffle control.
        setRelativeParamsWithId(playBarContainer, RelativeLayout.RIGHT_OF,
                R.id.player_control_shuffle_root);
    }

    @Override
    protected int navBarResourceId() {
        return R.layout.player_navbar_music;
    }
}
