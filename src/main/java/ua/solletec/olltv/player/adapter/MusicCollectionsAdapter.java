/*
 * Binds music collection rows with title, artist, a cover loaded through Picasso, and a lock icon
 * for parental protection. Items come from the list passed to the constructor. getView lets
 * ArrayAdapter create or recycle the row, then bindView overwrites each field so a recycled row
 * shows the new item.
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

public class MusicCollectionsAdapter extends ArrayAdapter<Music> {

    private final PlayerModel<Music> mPlayerModel;

    public MusicCollectionsAdapter(Context context, List<Music> items, PlayerModel<Music> playerModel) {
        // The title view id is the text field ArrayAdapter fills from toString; bindView then
        // replaces that text with the real title.
        super(context, R.layout.item_of_music_collections, R.id.collections_list_item_title, items);
        mPlayerModel = playerModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        bindView(view, position);
        return view;
    }

    private void bindView(View view, int position) {
        Music item = getItem(position);
        ((TextView) view.findViewById(R.id.collections_list_item_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.collections_list_item_artist)).setText(item.getArtist());
        ImageView image = (ImageView) view.findViewById(R.id.collections_list_item_image);
        Picasso.with(view.getContext()).load(item.getImagePath())
                .placeholder(R.drawable.popup_list_item_placeholder)
                .into(image);
        // The lock is set both ways on every bind, since a recycled row may have shown a locked
        // item.
        view.findViewById(R.id.lock_icon).setVisibility(item.isUnderParentalProtect() ? View.VISIBLE : View.GONE);
    }
}
