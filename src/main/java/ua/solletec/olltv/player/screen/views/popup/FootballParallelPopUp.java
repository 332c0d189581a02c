/*
 * A player popup sized by the parallel-matches dimensions that shows the given title in the shared
 * football popup layout.
 */
package ua.solletec.olltv.player.screen.views.popup;

import android.content.Context;
import android.widget.TextView;

import ua.solletec.olltv.R;

public class FootballParallelPopUp extends PlayerPopUp {

    public FootballParallelPopUp(Context context, String title) {
        super(context, R.layout.player_popup_football, R.dimen.football_parallel_popup_width, R.dimen.football_parallel_popup_height);

        // Same layout and title view as the highlights popup; only the width and height resources
        // differ.
        TextView titleView = (TextView) getContentView().findViewById(R.id.football_popup_title);
        titleView.setText(title);
    }


}
