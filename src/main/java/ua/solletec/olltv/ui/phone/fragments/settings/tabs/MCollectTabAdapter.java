/*
 * Shows a grid of music collections where each tile can be marked for removal or restored, and
 * reports each toggle as an event. getView builds or reuses a tile, loads its picture with Picasso
 * and sets the delete icon and the two shading layers from the item's toRemove flag. The click
 * listener flips that flag, redraws the tile at once and posts an OnParentControlMusicCollectEvent
 * on the shared bus from BusProvider. The adapter keeps no selection state of its own; the flags
 * live on the Music objects in the list it was given.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.event.OnParentControlMusicCollectEvent;
import ua.solletec.olltv.player.bus.BusProvider;

public class MCollectTabAdapter extends BaseAdapter {

    private List<Music> collections;
    private Context context;

    /**
     * Keeps the caller's list reference, so flag changes made here are visible to whoever owns the
     * list.
     */
    public MCollectTabAdapter(List<Music> collections, Context context) {
        this.collections = collections;
        this.context = context;
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public Music getItem(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // inflate only if null
        View grid;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflating with a null root means the layout parameters on the XML root of the tile
            // are not applied.
            grid = inflater.inflate(R.layout.item_grid_collection, null);
        } else {
            // A recycled tile still holds the previous item's picture, icon and listener;
            // everything below is set again on every call so nothing from the old item shows
            // through.
            grid = convertView;
        }

        // Final so the click listener below can capture the item this tile shows now.
        final Music entity = getItem(position);

        // find views
        ImageView ivPoster = (ImageView) grid.findViewById(R.id.ivPicture);

        ImageView ivDelete = (ImageView) grid.findViewById(R.id.lock_img);
        final LinearLayout llShader = (LinearLayout) grid.findViewById(R.id.llShader);
        final LinearLayout llShaderNormal = (LinearLayout) grid.findViewById(R.id.llShaderNormal);

        // set data
        Picasso.with(context).load(entity.getImagePath())
                .placeholder(R.drawable.collection_placeholder)
                .into(ivPoster);

        // Not marked: delete icon and normal shading. Marked: restore icon, dimming shader shown
        // and normal shading removed from layout.
        if(!entity.isToRemove()) {
            ivDelete.setBackgroundResource(R.drawable.ic_delete_cirle);
            llShader.setVisibility(View.INVISIBLE);
            llShaderNormal.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setBackgroundResource(R.drawable.ic_restore);
            llShader.setVisibility(View.VISIBLE);
            llShaderNormal.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on each bind, so a recycled tile always acts on its
        // current item.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visual change happens before the flag is updated, so the tile reflects the
                // new state even if no matching id is found below.
                if(entity.isToRemove()) {
                    // запрос на добавление
                    v.setBackgroundResource(R.drawable.ic_delete_cirle);
                    llShader.setVisibility(View.INVISIBLE);
                    llShaderNormal.setVisibility(View.VISIBLE);

                    // producing
                    for(int i = 0; i < getCount(); ++i) {
                        Music item = getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(false);
                            OnParentControlMusicCollectEvent event =
                                    new OnParentControlMusicCollectEvent(entity, false);
                            BusProvider.getInstance().post(event);
                            break;
                        }
                    }
                } else {
                    // запрос на удаление
                    v.setBackgroundResource(R.drawable.ic_restore);
                    llShader.setVisibility(View.VISIBLE);
                    llShaderNormal.setVisibility(View.GONE);

                    // producing
                    for(int i = 0; i < getCount(); ++i) {
                        Music item = getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(true);
                            OnParentControlMusicCollectEvent event =
                                    new OnParentControlMusicCollectEvent(entity, true);
                            BusProvider.getInstance().post(event);
                            break;
                        }
                    }
                }
            }
        });

        return grid;
    }
}
