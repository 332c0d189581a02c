/*
 * Lists help entries by title in a RecyclerView. When a row is tapped, it posts a
 * CreateFragmentEvent for the help info screen on the shared bus, carrying that row's HelpEntity.
 * The list can be given in the constructor or later through setEntities; until then the adapter
 * reports zero rows.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.settings.HelpEntity;
import ua.solletec.olltv.event.CreateFragmentEvent;
import ua.solletec.olltv.player.bus.BusProvider;

public class SettingsTextRecyclerAdapter extends RecyclerView.Adapter {

    List<HelpEntity> mEntities;

    public SettingsTextRecyclerAdapter(List<HelpEntity> entities) {
        mEntities = entities;
    }

    /**
     * Leaves mEntities null, which getItemCount treats as an empty list, so no row is bound before
     * setEntities supplies data.
     */
    public SettingsTextRecyclerAdapter() {}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_settings_list, parent, false);
        return new SettingsTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SettingsTextViewHolder) holder).mTitle.setText(mEntities.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mEntities != null ? mEntities.size() : 0;
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter so the RecyclerView reloads
     * its rows.
     */
    public void setEntities(List<HelpEntity> entities) {
        mEntities = entities;
    }

    class SettingsTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.title) TextView mTitle;

        public SettingsTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Picks the entity by the row's current layout position, so the event carries whatever
            // item is shown at the tapped row.
            BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_HELP_INFO_FRAGMENT, mEntities.get(getLayoutPosition())));
        }
    }

}
