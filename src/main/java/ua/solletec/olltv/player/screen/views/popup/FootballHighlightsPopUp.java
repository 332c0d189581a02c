/*
 * A player popup sized by the football highlights dimensions that shows the given title in the
 * shared football popup layout.
 */
package ua.solletec.olltv.player.screen.views.popup;

import android.content.Context;
import android.widget.TextView;

import ua.solletec.olltv.R;

public class FootballHighlightsPopUp extends PlayerPopUp {

    public FootballHighlightsPopUp(Context context, String title) {
        super(context, R.layout.player_popup_football, R.dimen.football_highlights_popup_width, R.dimen.football_highlights_popup_height);

        // The title view comes from the content inflated by PlayerPopUp's constructor, so it
        // exists once super returns.
        TextView titleView = (TextView) getContentView().findViewById(R.id.football_popup_title);
        titleView.setText(title);
    }
}
