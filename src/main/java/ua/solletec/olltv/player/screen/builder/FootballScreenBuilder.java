/*
 * Builds a football top bar from the base back control plus the football play bar layout. The
 * bottom bar comes from the shared base class with the football nav bar. The play bar keeps its
 * inflated params and is anchored right of the back container and left of the share bar root id.
 */
package ua.solletec.olltv.player.screen.builder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ua.solletec.olltv.R;

public class FootballScreenBuilder extends AbstractPlayerScreenBuilder {

    @Override
    protected int navBarResourceId() {
        return R.layout.player_navbar_football;
    }

    @Override
    public void buildTopBar(LayoutInflater inflater, ViewGroup parent, boolean isMiniPlayer) {
        inflateBackControl(inflater, parent);
        inflatePLayBarControl(inflater, parent);
    }

    @Override
    protected void inflatePLayBarControl(LayoutInflater inflater, ViewGroup parent) {
        // inflate returns parent, so the football root is looked up by id. Its params are not
        // reset, so the rule and margin calls below need them to already be RelativeLayout params.
        RelativeLayout playbarContainer = (RelativeLayout) inflater.
                inflate(R.layout.player_control_playbar_football, parent, true).
                findViewById(R.id.player_control_playbar_football_root);

        // Top gravity places the bar's children at the top of the container.
        playbarContainer.setGravity(Gravity.TOP);

        setRelativeParamsWithId(playbarContainer, RelativeLayout.LEFT_OF, R.id.player_control_share_bar_root);
        setRelativeParamsWithId(playbarContainer, RelativeLayout.RIGHT_OF, R.id.back_button_container);
        // The one dimension football_playbar_fullscreen_mt sets both the top margin and the right
        // margin.
        setMarginsToView(0, (int) playbarContainer.getContext().getResources().getDimension(R.dimen.football_playbar_fullscreen_mt),
                (int) playbarContainer.getContext().getResources().getDimension(R.dimen.football_playbar_fullscreen_mt), 0, playbarContainer);

    }
}
