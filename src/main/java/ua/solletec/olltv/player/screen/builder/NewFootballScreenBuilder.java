/*
 * Builds the football player screen on top of the TV builder. In the mini player, the whole TV top
 * bar is used. In full screen, the top bar holds only the TV back control and the football play
 * bar. The bottom bar uses the football nav bar through the shared base class.
 */
package ua.solletec.olltv.player.screen.builder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ua.solletec.olltv.R;

public class NewFootballScreenBuilder extends TvPlayerScreenBuilder {

    private final static String TAG = NewFootballScreenBuilder.class.getSimpleName();

    @Override
    protected int navBarResourceId() {
        return R.layout.player_navbar_football;
    }

    @Override
    public void buildTopBar(LayoutInflater inflater, ViewGroup parent, boolean isMiniPlayer) {
        if (isMiniPlayer) {
            // Mini mode gives the TV layout: back control, share bar and the mini play controls.
            super.buildTopBar(inflater, parent, isMiniPlayer);
        } else {
            inflateTopLeftPart(inflater, parent);
            inflatePLayBarControl(inflater, parent);
        }
    }

    @Override
    protected void inflatePLayBarControl(LayoutInflater inflater, ViewGroup parent) {
        // inflate returns parent, so the football root is found by id. Only a RIGHT_OF anchor is
        // added, so no share bar bounds the play bar on the right in this branch.
        RelativeLayout playbarContainer = (RelativeLayout) inflater.
                inflate(R.layout.player_control_playbar_football, parent, true).
                findViewById(R.id.player_control_playbar_football_root);

        playbarContainer.setGravity(Gravity.TOP);

        setRelativeParamsWithId(playbarContainer, RelativeLayout.RIGHT_OF, R.id.back_button_container);

        // football_playbar_fullscreen_mt is used for both the top margin and the right margin.
        setMarginsToView(0, (int) playbarContainer.getContext().getResources().getDimension(R.dimen.football_playbar_fullscreen_mt),
                (int) playbarContainer.getContext().getResources().getDimension(R.dimen.football_playbar_fullscreen_mt), 0, playbarContainer);
    }
}
