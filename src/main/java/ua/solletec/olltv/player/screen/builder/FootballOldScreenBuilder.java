package ua.solletec.olltv.player.screen.builder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import ua.solletec.olltv.R;

/**
 * The old football types (a match or highlight found by search) get the film player's screen:
 * back button, play bar and share bar, and the empty nav bar, since no nav bar presenter is made
 * for them. The play bar also holds the bottom title that the recorded type shows.
 */
public class FootballOldScreenBuilder extends MoviePlayerScreenBuilder {

    @Override
    protected void inflatePLayBarControl(LayoutInflater inflater, ViewGroup parent) {
        super.inflatePLayBarControl(inflater, parent);
        // The title goes under the seek bar, as in the TV player's full-screen play bar.
        inflater.inflate(R.layout.mini_player_bottom_title, (ViewGroup) parent.findViewById(R.id.play_bar), true);
    }
}
