/*
 * Shows a grid of music clips where each tile can be marked for removal or restored. getView
 * builds or reuses a tile, loads its poster with Picasso, fills title and artist, and sets the
 * delete icon and two shading layers from the clip's toRemove flag. Tapping the icon flips that
 * flag on the ChannelVideoItemEntity, redraws the tile and posts an
 * OnParentalControlMusicClipEvent on the shared bus from BusProvider. The adapter holds only the
 * list reference and a context, so the flags stay on the clip objects the caller owns.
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
import ua.solletec.olltv.event.OnParentalControlMusicClipEvent;
import ua.solletec.olltv.player.bus.BusProvider;

public class MVideoTabAdapter extends BaseAdapter {

    private List<ChannelVideoItemEntity> clips;
    private Context context;

    /**
     * The context is used for the inflater and Picasso, and the list reference is kept as given.
     */
    public MVideoTabAdapter(List<ChannelVideoItemEntity> clips, Context context) {
        this.clips = clips;
        this.context = context;
    }

    @Override
    public int getCount() {
        return clips.size();
    }

    @Override
    public ChannelVideoItemEntity getItem(int position) {
        return clips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is the id, valid only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // inflate only if null
        View grid;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflated with no root, so the root layout parameters of the clip tile are dropped.
            grid = inflater.inflate(R.layout.item_grid_clip, null);
        } else {
            // A reused tile carries the old clip's content and listener; all of it is reset below.
            grid = convertView;
        }

        // Final so the click listener captures the clip shown by this tile.
        final ChannelVideoItemEntity entity = getItem(position);

        // find views
        ImageView ivPoster = (ImageView) grid.findViewById(R.id.ivPoster);
        TextView tvTitle = (TextView) grid.findViewById(R.id.tvTitle);
        TextView tvArtist = (TextView) grid.findViewById(R.id.tvArtist);

        ImageView ivDelete = (ImageView) grid.findViewById(R.id.lock_img);
        final LinearLayout llShader = (LinearLayout) grid.findViewById(R.id.llShader);
        final LinearLayout llShaderNormal = (LinearLayout) grid.findViewById(R.id.llShaderNormal);

        // setup images
        Picasso.with(context).load(entity.getImagePath())
                .placeholder(R.drawable.music_placeholder)
                .into(ivPoster);

        // setup texts
        tvTitle.setText(entity.getTitle());
        // Selection is what lets a marquee run; together with single line and MARQUEE, long titles
        // scroll instead of wrapping.
        tvTitle.setSelected(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setSingleLine(true);
        // The artist text is shown only when the artist is neither null nor empty, else cleared.
        if(entity.getArtist() != null && !entity.getArtist().isEmpty()) {
            tvArtist.setText(entity.getArtist());
        } else {
            // Clearing the text matters because a recycled tile would otherwise keep the previous
            // clip's artist.
            tvArtist.setText("");
        }

        // Not marked: delete icon and normal shading. Marked: restore icon, dimming shader visible
        // and normal shading gone.
        if(!entity.isToRemove()) {
            ivDelete.setBackgroundResource(R.drawable.ic_delete_cirle);
            llShader.setVisibility(View.INVISIBLE);
            llShaderNormal.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setBackgroundResource(R.drawable.ic_restore);
            llShader.setVisibility(View.VISIBLE);
            llShaderNormal.setVisibility(View.GONE);
        }

        // Replaced on each bind so the listener always refers to the clip now shown.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws first, then clears the flag and posts one event with false after the
                // first id match.
                if(entity.isToRemove()) {
                    // запрос на добавление
                    v.setBackgroundResource(R.drawable.ic_delete_cirle);
                    llShader.setVisibility(View.INVISIBLE);
                    llShaderNormal.setVisibility(View.VISIBLE);

                    // producing
                    for(int i = 0; i < getCount(); ++i) {
                        // Scan stops at the first clip whose id equals the tapped one; if none
                        // matches, no event is posted and the flag stays unchanged.
                        ChannelVideoItemEntity item = getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(false);
                            OnParentalControlMusicClipEvent event =
                                    new OnParentalControlMusicClipEvent(entity, false);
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
                        // Same scan for the removal path; the first match sets the flag and posts
                        // the event with true.
                        ChannelVideoItemEntity item = getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(true);
                            OnParentalControlMusicClipEvent event =
                                    new OnParentalControlMusicClipEvent(entity, true);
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
