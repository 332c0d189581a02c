/*
 * Builds the trailer player screen: back, play bar and share inflated in that order for the top
 * bar, and the trailer nav bar for the bottom bar. The play bar gets top alignment, a top margin
 * of playbar_fullscreen_music_mt and anchors to the back container and the share bar root. The
 * base helpers pin those two to the top corners.
 */
package ua.solletec.olltv.player.screen.builder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ua.solletec.olltv.R;

public class TrailerPlayerScreenBuilder extends AbstractPlayerScreenBuilder {

    @Override
    public void buildTopBar(LayoutInflater inflater, ViewGroup parent, boolean isMiniPlayer) {
        inflateBackControl(inflater, parent);
        inflatePLayBarControl(inflater, parent);
        inflateShareBarControl(inflater, parent);
    }

    @Override
    protected void inflatePLayBarControl(LayoutInflater inflater, ViewGroup parent) {

        final ViewGroup playBar = (ViewGroup) inflater.inflate(R.layout.player_control_playbar, parent, true);
        final LinearLayout playBarContainer = (LinearLayout) playBar.findViewById(R.id.play_bar);

        // Fresh params come first; setting margins or anchors before this call would lose them.
        setRelativeSingleParams(playBarContainer, RelativeLayout.ALIGN_PARENT_TOP);

        setMarginsToView(0, (int) playBarContainer.getContext().getResources().getDimension(R.dimen.playbar_fullscreen_music_mt),
                0, 0, playBarContainer);

        setRelativeParamsWithId(playBarContainer, RelativeLayout.LEFT_OF,
                R.id.player_control_share_bar_root);

        // Anchors are added last on the new params, fixing the bar's left and right edges to its
        // two neighbours.
        setRelativeParamsWithId(playBarContainer, RelativeLayout.RIGHT_OF,
                R.id.back_button_container);
    }

    @Override
    protected int navBarResourceId() {
        return R.layout.player_navbar_trailer;
    }
}
