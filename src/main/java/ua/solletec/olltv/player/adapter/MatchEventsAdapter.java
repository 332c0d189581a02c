/*
 * Lists football match highlights with a cover image, title, goal and best badges, and a now
 * marker on the highlight being played. The current highlight is fixed at construction and matched
 * by id, so showing a different current highlight requires a new adapter.
 */
package ua.solletec.olltv.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;

public class MatchEventsAdapter extends ArrayAdapter<FootballMatchHighlight> {

    private final FootballMatchHighlight mCurrentHighlight;

    public MatchEventsAdapter(Context context, FootballMatchHighlight currentHighlight) {
        super(context, R.layout.item_of_football_match_events, R.id.football_match_event_title);
        this.mCurrentHighlight = currentHighlight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        FootballMatchHighlight item = getItem(position);
        ImageView cover = (ImageView) view.findViewById(R.id.football_match_event_cover);
        // Picasso loads the cover asynchronously and shows the placeholder until it arrives;
        // calling into() on a recycled ImageView replaces any earlier request for that view.
        Picasso.with(view.getContext())
                .load(item.getImgUrl())
                .placeholder(R.drawable.popup_list_item_placeholder)
                .into(cover);

        ((TextView) view.findViewById(R.id.football_match_event_title)).setText(item.getTitle());
        TextView goal = (TextView) view.findViewById(R.id.football_goal);
        TextView best = (TextView) view.findViewById(R.id.football_best);
        View nowIcon = view.findViewById(R.id.now_icon);
        // Each badge is set to VISIBLE or GONE on every bind, so recycled rows keep no stale
        // badges.
        goal.setVisibility(item.isGoal() ? View.VISIBLE : View.GONE);
        best.setVisibility(item.isBest() ? View.VISIBLE : View.GONE);
        // A null current highlight shows the marker on no row; otherwise ids 7 and 7 show it,
        // while 7 and 8 hide it.
        boolean isCurrentHighlight = mCurrentHighlight != null && item.getId().equals(mCurrentHighlight.getId());
        nowIcon.setVisibility(isCurrentHighlight ? View.VISIBLE : View.GONE);
        return view;
    }
}
