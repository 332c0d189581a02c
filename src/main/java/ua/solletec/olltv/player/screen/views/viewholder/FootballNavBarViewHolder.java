/*
 * Exposes the root, time button and football player button of the football navigation bar, bound
 * by ButterKnife from the source view in the constructor. All three bindings are required, so the
 * accessors return views that were present in the layout; they add no logic of their own.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;

public class FootballNavBarViewHolder {
    @InjectView(R.id.time_button)
    View mTimeButton;
    @InjectView(R.id.player_nav_bar_football_root)
    View mRoot;
    @InjectView(R.id.football_player_button)
    View mFootballPlayerButton;

    public FootballNavBarViewHolder(View source) {
        ButterKnife.inject(this, source);
    }

    public View timeButton() {
        return mTimeButton;
    }

    public View footballPlayerButton() {
        return mFootballPlayerButton;
    }

    public View root() {
        return mRoot;
    }
}
