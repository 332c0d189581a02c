/*
 * Backs a grid of collection posters in the parental-control settings, where each tile can be
 * switched between marked for removal and kept. getView reuses or inflates a tile, loads the
 * poster with Picasso, and paints the icon and overlays from the entity's toRemove flag. It then
 * attaches a click listener that flips that flag on the entity in the shared list and posts an
 * OnParentalControlCollectionEvent on the bus from BusProvider. The constructor keeps the caller's
 * list reference, so flag changes reach the caller's objects.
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
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.event.OnParentalControlCollectionEvent;
import ua.solletec.olltv.player.bus.BusProvider;

public class FCollectTabAdapter extends BaseAdapter {

    /**
     * Backing list held by reference; its order defines positions, and its toRemove flags decide
     * how each tile is drawn.
     */
    private List<ChannelVideoItemEntity> collections;
    private Context context;

    public FCollectTabAdapter(List<ChannelVideoItemEntity> collections, Context context) {
        this.collections = collections;
        this.context = context;
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public ChannelVideoItemEntity getItem(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying an
        // entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View grid;

        // A recycled tile keeps the previous item's icon, overlays and listener, which is why
        // every branch below sets all of them again.
        if (convertView == null) {
            grid = inflater.inflate(R.layout.item_grid_collection, null);
        } else {
            grid = convertView;
        }

        final ChannelVideoItemEntity entity = getItem(position);

        final ImageView ivPoster = (ImageView) grid.findViewById(R.id.ivPicture);
        final ImageView ivDelete = (ImageView) grid.findViewById(R.id.lock_img);
        final LinearLayout llShader = (LinearLayout) grid.findViewById(R.id.llShader);
        final LinearLayout llShaderNormal = (LinearLayout) grid.findViewById(R.id.llShaderNormal);

        // Shows the collection placeholder until the image at the entity's path has loaded into
        // the poster view.
        Picasso
                .with(context)
                .load(entity.getImagePath())
                .placeholder(R.drawable.collection_placeholder)
                .into(ivPoster);

        // Not marked shows the delete icon, hides the shader and shows the normal overlay; marked
        // shows the restore icon and the shader and removes the normal overlay from layout (GONE).
        if (!entity.isToRemove()) {
            ivDelete.setBackgroundResource(R.drawable.ic_delete_cirle);
            llShader.setVisibility(View.INVISIBLE);
            llShaderNormal.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setBackgroundResource(R.drawable.ic_restore);
            llShader.setVisibility(View.VISIBLE);
            llShaderNormal.setVisibility(View.GONE);
        }


        // The listener is replaced on every bind, so a click acts on the entity now at this
        // position and not on one bound earlier to the recycled tile.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag at click time, so repeated clicks toggle; the tile is repainted
                // before the list search, whether or not a match is found.
                if (entity.isToRemove()) {
                    v.setBackgroundResource(R.drawable.ic_delete_cirle);
                    llShader.setVisibility(View.INVISIBLE);
                    llShaderNormal.setVisibility(View.VISIBLE);

                    // The flag is cleared and an event carrying false (restored) is posted only
                    // when a list item has the same id; break keeps it to one event per click even
                    // if ids repeat.
                    for (int i = 0; i < FCollectTabAdapter.this.getCount(); i++) {
                        ChannelVideoItemEntity item = FCollectTabAdapter.this.getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(false);

                            OnParentalControlCollectionEvent event = new OnParentalControlCollectionEvent(entity, false);
                            BusProvider.getInstance().post(event);

                            break;
                        }
                    }
                } else {
                    v.setBackgroundResource(R.drawable.ic_restore);
                    llShader.setVisibility(View.VISIBLE);
                    llShaderNormal.setVisibility(View.GONE);

                    // Same search for marking: the flag becomes true and the posted event carries
                    // true.
                    for (int i = 0; i < FCollectTabAdapter.this.getCount(); i++) {
                        ChannelVideoItemEntity item = FCollectTabAdapter.this.getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(true);

                            OnParentalControlCollectionEvent event = new OnParentalControlCollectionEvent(entity, true);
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
