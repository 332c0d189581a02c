/*
 * Lists TV channels for parental-control settings, each row with a logo, the current and next
 * show, a favourite mark and a toggle icon. A row's look follows the entity's toRemove flag: a
 * restore icon and a visible llRow when it is set, a delete icon and a hidden llRow when it is
 * not. Tapping the icon either resets the row at once and calls addItemParentalProtect, or calls
 * removeItemParentalProtect with the stored password and changes the row only when that callback
 * fires.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.NextShowEntity;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ChangeParentalProtectCallback;

public class ParentalTvChannelsPhoneAdapter extends RecyclerView.Adapter<ParentalTvChannelsPhoneAdapter.ChannelHolder> {
    private List<ChannelVideoItemEntity> list;
    private Context context;
    /**
     * Passed to every remove request; String.valueOf turns a null password into the text "null".
     */
    private String password;
    private ParentalProtectManager mParentalProtectManager;

    public ParentalTvChannelsPhoneAdapter(Context context, List<ChannelVideoItemEntity> list, String password) {
        this.context = context;
        this.list = list;
        this.password = password;
        mParentalProtectManager = new ParentalProtectManager();
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_parental_tv_channels, parent, false);
        return new ChannelHolder(v);
    }

    @Override
    public void onBindViewHolder(final ChannelHolder holder, final int position) {
        final ChannelVideoItemEntity entity = getItem(position);
        // The placeholder shows until the logo at getIconPath loads.
        Picasso.with(context).load(entity.getIconPath()).placeholder(R.drawable.radio_channel_icon_placeholder).into(holder.channelIcon);
        // getNextShows must be non-null. With one show, the first line gets its name and the
        // second line falls back to no_tv.
        List<NextShowEntity> nextShows = entity.getNextShows();
        if (nextShows.size() > 0) {
            holder.firstTextLine.setText(nextShows.get(0).getName());
        } else {
            holder.firstTextLine.setText(R.string.no_tv);
        }
        if (nextShows.size() > 1) {
            // settings_parent_tv_next is a format string that takes the second show's name.
            holder.secondTextLine.setText(String.format(context.getResources().getString(R.string.settings_parent_tv_next), nextShows.get(1).getName()));
        } else {
            holder.secondTextLine.setText(R.string.no_tv);
        }

        // Only the last row hides its separator.
        if (position == getItemCount() - 1) {
            holder.llSeparator.setVisibility(View.GONE);
        } else {
            holder.llSeparator.setVisibility(View.VISIBLE);
        }
        if (entity.isFavourite()) {
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favIcon.setVisibility(View.GONE);
        }
        // Both branches set the icon and the row visibility, so a recycled holder never keeps the
        // previous channel's state.
        if (entity.isToRemove()) {
            holder.ivRemove.setBackgroundResource(R.drawable.ic_restore);
            holder.llRow.setVisibility(View.VISIBLE);
        } else {
            holder.ivRemove.setBackgroundResource(R.drawable.ic_delete_cirle);
            holder.llRow.setVisibility(View.GONE);
        }
        // The listener captures this row's entity and holder and is reattached on every bind.
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Restoring updates the view and the flag before the add call, and its callback
                // does nothing.
                if (entity.isToRemove()) {
                    v.setBackgroundResource(R.drawable.ic_delete_cirle);
                    holder.llRow.setVisibility(View.GONE);
                    // The flag changes only if some item in the list has the entity's id; the
                    // entity itself is the one changed.
                    for (int i = 0; i < getItemCount(); i++) {
                        ChannelVideoItemEntity item = getItem(i);
                        if (item.getId().equals(entity.getId())) {
                            entity.setToRemove(false);
                            break;
                        }
                    }
                    mParentalProtectManager.addItemParentalProtect(entity, context, new ChangeParentalProtectCallback() {
                        @Override
                        public void onProtectChanged() {
                        }
                    });
                } else {
                    // Removal waits for onProtectChanged before swapping the icon, showing llRow
                    // and setting the flag, so the row stays unchanged if the callback never
                    // fires.
                    mParentalProtectManager.removeItemParentalProtect(entity, String.valueOf(password), context, new ChangeParentalProtectCallback() {
                        @Override
                        public void onProtectChanged() {
                            v.setBackgroundResource(R.drawable.ic_restore);
                            holder.llRow.setVisibility(View.VISIBLE);
                            for (int i = 0; i < getItemCount(); i++) {
                                ChannelVideoItemEntity item = getItem(i);
                                if (item.getId().equals(entity.getId())) {
                                    entity.setToRemove(true);
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private ChannelVideoItemEntity getItem(int position) {
        return list.get(position);
    }

    /**
     * Holds the seven row views, filled by ButterKnife.inject from item_parental_tv_channels.
     */
    class ChannelHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.chanel_image)
        ImageView channelIcon;

        @InjectView(R.id.fav_img)
        ImageView favIcon;

        @InjectView(R.id.first_text_line)
        TextView firstTextLine;

        @InjectView(R.id.second_text_line)
        TextView secondTextLine;

        @InjectView(R.id.lock_img)
        ImageView ivRemove;

        @InjectView(R.id.llRow)
        LinearLayout llRow;

        @InjectView(R.id.llSeparator)
        LinearLayout llSeparator;


        ChannelHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }
}
