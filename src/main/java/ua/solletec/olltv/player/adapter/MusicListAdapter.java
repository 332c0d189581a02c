/*
 * Binds music track rows with a cover, favourite mark, title, artist, one of two status icons, and
 * optionally a now-playing mark tied to the shared PlayerModel. ArrayAdapter creates or recycles
 * each row, then bindView rewrites its views from the item.
 */
package ua.solletec.olltv.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.player.model.PlayerModel;

public class MusicListAdapter extends ArrayAdapter<Music> {

    private final boolean mDisplayNowIcon;
    private final PlayerModel<Music> mPlayerModel;

    public MusicListAdapter(Context context, List<Music> items, PlayerModel<Music> playerModel, boolean displayNowIcon) {
        // The title id is the text field ArrayAdapter fills from toString before bindView sets the
        // real title.
        super(context, R.layout.item_of_music_list, R.id.top_list_item_title, items);
        mPlayerModel = playerModel;
        mDisplayNowIcon = displayNowIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        bindView(view, position);
        return view;
    }

    private void bindView(View view, int position) {
        Music item = getItem(position);
        ImageView image = (ImageView) view.findViewById(R.id.top_list_item_image);
        Picasso.with(view.getContext()).load(item.getImagePath())
                .placeholder(R.drawable.popup_list_item_placeholder)
                .into(image);
        view.findViewById(R.id.top_list_item_favourite).setVisibility(item.isFavourite() ? View.VISIBLE : View.GONE);
        // Free tracks may show the lock for parental protection but never the trolley. Paid tracks
        // always show the trolley and never the lock, whatever their protection flag.
        if (item.isFree()) {
            view.findViewById(R.id.lock_icon).setVisibility(item.isUnderParentalProtect() ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.trolley_icon).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.lock_icon).setVisibility(View.GONE);
            view.findViewById(R.id.trolley_icon).setVisibility(View.VISIBLE);
        }
        // When the now mark is disabled, its visibility is left untouched and keeps whatever the
        // layout or a recycled row set. When it is enabled, getCurrentVideo() must be non-null.
        if (mDisplayNowIcon) {
            view.findViewById(R.id.now_icon).setVisibility(item.getId().equals(mPlayerModel.getCurrentVideo().getId()) ? View.VISIBLE : View.GONE);
        }
        ((TextView) view.findViewById(R.id.top_list_item_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.top_list_item_artist)).setText(item.getArtist());
    }
}
