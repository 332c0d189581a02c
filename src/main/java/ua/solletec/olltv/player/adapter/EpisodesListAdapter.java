/*
 * Renders episode rows for the player's episode list, each with a title plus watched and
 * now-playing markers. The now marker compares each episode id with the id of the video currently
 * held by the shared PlayerModel, so every rebind reflects the current playback state.
 */
package ua.solletec.olltv.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.series.Episode;
import ua.solletec.olltv.player.model.PlayerModel;

public class EpisodesListAdapter extends ArrayAdapter<Episode> {

    private final boolean mHasSeasons;
    private final PlayerModel<Episode> mPlayerModel;

    public EpisodesListAdapter(Context context, boolean hasSeasons, PlayerModel<Episode> playerModel) {
        // No list is passed here, so items must be added later through ArrayAdapter methods.
        super(context, R.layout.item_of_tv_episodes, R.id.episode_title);
        mHasSeasons = hasSeasons;
        mPlayerModel = playerModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Episode item = getItem(position);
        String episodeName;
        // With seasons, the item title is shown; otherwise the plain title is used.
        if (mHasSeasons) {
            episodeName = item.getItemTitle();
        } else {
            episodeName = item.getTitle();
        }
        // super.getView inflates or recycles the row and sets the text field to the item's
        // toString, which the next line overwrites.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.episode_title)).setText(episodeName);
        view.findViewById(R.id.watched_icon).setVisibility(item.isWatched() ? View.VISIBLE : View.GONE);
        // getCurrentVideo() must return non-null while this list is shown; both markers are set
        // both ways so recycled rows keep no stale state.
        view.findViewById(R.id.now_icon).setVisibility(item.getId().equals(mPlayerModel.getCurrentVideo().getId()) ? View.VISIBLE : View.GONE);
        return view;
    }
}
