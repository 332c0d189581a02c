/*
 * Backs a vertical RecyclerView of genre rows in parental control. onCreateViewHolder inflates a
 * row and GenreHolder binds its views. onBindViewHolder sets the title, hides the separator on the
 * last row, and paints the remove/restore state from the toRemove flag. It also installs a click
 * listener that toggles that flag and posts an OnParentalControlGenreEvent on the bus from
 * BusProvider. The list is held by reference, so flag changes reach the caller's objects.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.VideoLibraryEntityMenuItem;
import ua.solletec.olltv.event.OnParentalControlGenreEvent;
import ua.solletec.olltv.player.bus.BusProvider;

public class FGenreTabAdapter extends RecyclerView.Adapter<FGenreTabAdapter.GenreHolder> {

    /**
     * Backing list; positions index into it, and getItemCount reads its size.
     */
    private List<VideoLibraryEntityMenuItem> list;

    public FGenreTabAdapter(List<VideoLibraryEntityMenuItem> list) {
        this.list = list;
    }

    @Override
    public GenreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row takes its layout params from
        // the RecyclerView while the RecyclerView does the attaching.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_genre, parent, false);
        return new GenreHolder(v);
    }

    @Override
    public void onBindViewHolder(final GenreHolder holder, int position) {
        final VideoLibraryEntityMenuItem entity = getItem(position);
        holder.tvTitle.setText(entity.getTitle());

        // Only the last row hides its separator. With 3 genres, rows 0 and 1 show it and row 2
        // hides it. Both branches set the visibility, so a reused holder never keeps a stale
        // separator.
        if (position == getItemCount() - 1) {
            holder.llSeparator.setVisibility(View.GONE);
        } else {
            holder.llSeparator.setVisibility(View.VISIBLE);
        }

        // Unlike the grid tiles there is no normal overlay here; only the icon and the llShader
        // view change.
        if (!entity.isToRemove()) {
            holder.ivRemove.setBackgroundResource(R.drawable.ic_delete_cirle);
            holder.llShader.setVisibility(View.INVISIBLE);
        } else {
            holder.ivRemove.setBackgroundResource(R.drawable.ic_restore);
            holder.llShader.setVisibility(View.VISIBLE);
        }

        // holder and entity are captured as finals, and the listener is replaced on each bind, so
        // a reused holder acts on the item it was last bound to.
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isToRemove()) {
                    v.setBackgroundResource(R.drawable.ic_delete_cirle);
                    holder.llShader.setVisibility(View.INVISIBLE);

                    // The flag is cleared and an event carrying false is posted only if a list
                    // item has the same id; break keeps it to one event per click.
                    for (int i = 0; i < FGenreTabAdapter.this.getItemCount(); i++) {
                        VideoLibraryEntityMenuItem item = FGenreTabAdapter.this.getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(false);
                            OnParentalControlGenreEvent event = new OnParentalControlGenreEvent(entity, false);
                            BusProvider.getInstance().post(event);

                            break;
                        }
                    }
                } else {
                    v.setBackgroundResource(R.drawable.ic_restore);
                    holder.llShader.setVisibility(View.VISIBLE);

                    // Same search for marking: the flag becomes true and the event carries true.
                    for (int i = 0; i < FGenreTabAdapter.this.getItemCount(); i++) {
                        VideoLibraryEntityMenuItem item = FGenreTabAdapter.this.getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(true);

                            OnParentalControlGenreEvent event = new OnParentalControlGenreEvent(entity, true);
                            BusProvider.getInstance().post(event);

                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * No bounds check is made here, so a position outside the list throws from List.get.
     */
    private VideoLibraryEntityMenuItem getItem(int position) {
        return list.get(position);
    }

    class GenreHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tvTitle)
        TextView tvTitle;
        @InjectView(R.id.llSeparator)
        LinearLayout llSeparator;
        @InjectView(R.id.lock_img)
        ImageView ivRemove;
        @InjectView(R.id.llRow)
        LinearLayout llShader;

        GenreHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
