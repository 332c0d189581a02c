/*
 * Lists music genres in a RecyclerView where each row can be marked for removal or restored.
 * onCreateViewHolder inflates a row into a GenreHolder, and onBindViewHolder sets the title, hides
 * the separator on the last row, and sets the icon and shader from the entity's toRemove flag.
 * Tapping the icon flips the flag on the GenreEntity, redraws the row and posts an
 * OnParentControlMusicGenreEvent on the shared bus from BusProvider. The list passed to the
 * constructor is the only data source, and flags set here stay on its entities.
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
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.event.OnParentControlMusicGenreEvent;
import ua.solletec.olltv.player.bus.BusProvider;

public class MGenreTabAdapter extends RecyclerView.Adapter<MGenreTabAdapter.GenreHolder> {

    private List<GenreEntity> list;

    public MGenreTabAdapter(List<GenreEntity> list) {
        this.list = list;
    }

    @Override
    public GenreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets RecyclerView attach the row itself
        // while keeping the row's layout parameters.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_genre,parent,false);
        return new GenreHolder(v);
    }

    @Override
    public void onBindViewHolder(final GenreHolder holder, int position) {
        // Final so the click listener can capture the entity bound to this holder now.
        final GenreEntity entity = getItem(position);
        holder.tvTitle.setText(entity.getTitle());

        // Only the last row loses its separator, so with 3 genres rows 0 and 1 show it and row 2
        // does not.
        if(position == getItemCount() - 1) {
            // последний элемент
            holder.llSeparator.setVisibility(View.GONE);
        } else {
            holder.llSeparator.setVisibility(View.VISIBLE);
        }

        // Not marked shows the delete icon with the shader hidden; marked shows the restore icon
        // with the row shader visible.
        if(!entity.isToRemove()) {
            holder.ivRemove.setBackgroundResource(R.drawable.ic_delete_cirle);
            holder.llShader.setVisibility(View.INVISIBLE);
        } else {
            holder.ivRemove.setBackgroundResource(R.drawable.ic_restore);
            holder.llShader.setVisibility(View.VISIBLE);
        }

        // Set on every bind, so a recycled holder never keeps a listener for an earlier entity.
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is redrawn first, then the flag is cleared and an event with false is
                // posted once the matching id is found.
                if(entity.isToRemove()) {
                    // запрос на добавление
                    v.setBackgroundResource(R.drawable.ic_delete_cirle);
                    holder.llShader.setVisibility(View.INVISIBLE);

                    // producing
                    for(int i = 0; i < getItemCount(); ++i) {
                        GenreEntity item = getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(false);
                            OnParentControlMusicGenreEvent event =
                                    new OnParentControlMusicGenreEvent(entity, false);
                            BusProvider.getInstance().post(event);
                            break;
                        }
                    }
                } else {
                    // запрос на удаление
                    v.setBackgroundResource(R.drawable.ic_restore);
                    holder.llShader.setVisibility(View.VISIBLE);

                    // producing
                    for(int i = 0; i < getItemCount(); ++i) {
                        GenreEntity item = getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(true);
                            OnParentControlMusicGenreEvent event =
                                    new OnParentControlMusicGenreEvent(entity, true);
                            BusProvider.getInstance().post(event);
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override public int getItemCount() {
        return list.size();
    }

    /**
     * Private helper; RecyclerView.Adapter has no getItem of its own.
     */
    private GenreEntity getItem(int position) {
        return list.get(position);
    }

    /**
     * Non-static inner holder; its fields are package-visible so the generated injector can assign
     * them.
     */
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
            // Fills the four view fields from this row view before onBindViewHolder reads them.
            ButterKnife.inject(this, itemView);
        }
    }
}
