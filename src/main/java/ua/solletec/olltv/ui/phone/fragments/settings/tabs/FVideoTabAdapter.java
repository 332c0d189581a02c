/*
 * Backs a grid of video tiles in parental control, each showing a poster, a scrolling title and a
 * genre, and each switchable between marked for removal and kept. getView reuses or inflates a
 * tile, fills it from the entity, and paints the icon and overlays from its toRemove flag. It
 * attaches a click listener that flips the flag on the entity in the shared list and posts an
 * OnParentalControlVideoEvent on the bus from BusProvider. The list reference is kept, not copied.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.event.OnParentalControlVideoEvent;
import ua.solletec.olltv.player.bus.BusProvider;

public class FVideoTabAdapter extends BaseAdapter {

    /**
     * Backing list held by reference; positions index into it.
     */
    private List<ChannelVideoItemEntity> videos;
    private Context context;

    public FVideoTabAdapter(List<ChannelVideoItemEntity> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public ChannelVideoItemEntity getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View grid;

        // Inflates only when no view is offered for reuse; a reused tile still holds the old
        // item's text, state and listener, so every field is reset below.
        if (convertView == null) {
            grid = inflater.inflate(R.layout.item_grid_video, null);
        } else {
            grid = convertView;
        }

        final ChannelVideoItemEntity entity = getItem(position);

        final ImageView ivPoster = (ImageView) grid.findViewById(R.id.ivPoster);
        final TextView tvTitle = (TextView) grid.findViewById(R.id.tvTitle);
        final TextView tvGenre = (TextView) grid.findViewById(R.id.tvGenre);
        final ImageView ivDelete = (ImageView) grid.findViewById(R.id.lock_img);
        final LinearLayout llShader = (LinearLayout) grid.findViewById(R.id.llShader);
        final LinearLayout llShaderNormal = (LinearLayout) grid.findViewById(R.id.llShaderNormal);

        // Shows the poster placeholder until the image at the entity's path loads.
        Picasso
                .with(context)
                .load(entity.getImagePath())
                .placeholder(R.drawable.poster_placeholder)
                .into(ivPoster);

        tvTitle.setText(entity.getTitle());
        // A marquee scrolls only on a single-line TextView with MARQUEE ellipsize that is
        // selected; the selected state is what starts the scroll.
        tvTitle.setSelected(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setSingleLine(true);
        // Null and empty genres are treated alike. The text is cleared explicitly so a reused tile
        // does not keep the previous video's genre.
        if (entity.getGenreSingular() != null && !entity.getGenreSingular().isEmpty()) {
            tvGenre.setText(entity.getGenreSingular());
        } else {
            tvGenre.setText("");
        }

        // Not marked shows the delete icon and the normal overlay; marked shows the restore icon
        // and the shader and removes the normal overlay from layout.
        if (!entity.isToRemove()) {
            ivDelete.setBackgroundResource(R.drawable.ic_delete_cirle);
            llShader.setVisibility(View.INVISIBLE);
            llShaderNormal.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setBackgroundResource(R.drawable.ic_restore);
            llShader.setVisibility(View.VISIBLE);
            llShaderNormal.setVisibility(View.GONE);
        }

        // Replaced on every bind, so a click acts on the entity now at this position.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag at click time, so each click toggles; the tile is repainted
                // before the search, whether or not a match is found.
                if (entity.isToRemove()) {
                    v.setBackgroundResource(R.drawable.ic_delete_cirle);
                    llShader.setVisibility(View.INVISIBLE);
                    llShaderNormal.setVisibility(View.VISIBLE);

                    // The flag is cleared and an event carrying false is posted only when a list
                    // item has the same id; break limits it to one event per click.
                    for (int i = 0; i < FVideoTabAdapter.this.getCount(); i++) {
                        ChannelVideoItemEntity item = FVideoTabAdapter.this.getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(false);

                            OnParentalControlVideoEvent event = new OnParentalControlVideoEvent(entity, false);
                            BusProvider.getInstance().post(event);

                            break;
                        }
                    }
                } else {
                    v.setBackgroundResource(R.drawable.ic_restore);
                    llShader.setVisibility(View.VISIBLE);
                    llShaderNormal.setVisibility(View.GONE);

                    // Same search for marking: the flag becomes true and the event carries true.
                    for (int i = 0; i < FVideoTabAdapter.this.getCount(); i++) {
                        ChannelVideoItemEntity item = FVideoTabAdapter.this.getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(true);

                            OnParentalControlVideoEvent event = new OnParentalControlVideoEvent(entity, true);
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
