/*
 * Shows the phone settings menu as a RecyclerView list and turns a tap on a row into a
 * CreateFragmentEvent posted on the shared bus. The row count comes from the titles array. Icons
 * come from a parallel list read at the same position, and they are only loaded when the feature
 * manager enables settings icons. Which screen a row opens depends on both its layout position and
 * whether ApiParamsHolder reports the user as authorized. The titles array must therefore be
 * ordered to match the branches in onClick.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.event.CreateFragmentEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;

/**
 * Phone's variant for RecyclerAdapter for settings menu
 */

public class PhoneSettingsMenuAdapter extends RecyclerView.Adapter {

    /**
     * Row labels; the array length is the item count, and index i is the title for row i.
     */
    private String[] mSettingsMenuTitles;
    /**
     * Icon resource ids read with the same index as the titles. When icons are enabled, this list
     * must hold at least as many entries as mSettingsMenuTitles, or List.get throws
     * IndexOutOfBoundsException during binding.
     */
    private List<Integer> navMenuIcons;


    public PhoneSettingsMenuAdapter(String[] settingsMenuTitles, List<Integer> navMenuIcons) {
        mSettingsMenuTitles = settingsMenuTitles;
        this.navMenuIcons = navMenuIcons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_settings_menu, parent, false);
        return new SettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SettingsViewHolder) holder).mText.setText(mSettingsMenuTitles[position]);
        // With icons enabled, Picasso loads this row's resource and shows the placeholder until it
        // arrives; otherwise the icon view is taken out of the layout with GONE.
        if (AppFactory.getFeatureManager().hasSettingsIcons()){
            Picasso.with(((SettingsViewHolder) holder).mIcon.getContext()).load(navMenuIcons.get(position)).placeholder(R.drawable.settings_icon_placeholder).into(((SettingsViewHolder) holder).mIcon);
        } else {
            ((SettingsViewHolder) holder).mIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mSettingsMenuTitles.length;
    }

    protected class SettingsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final String TAG = SettingsViewHolder.class.getCanonicalName();

        @InjectView(com.ukrainetv.app.R.id.text) TextView mText;
        @InjectView(R.id.icon) ImageView mIcon;

        public SettingsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The holder itself listens for taps on the whole row, so onClick runs for any touch
            // on the item.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The layout position is read at tap time, so the mapping below follows where the row
            // currently sits in the list.
            final int layoutPosition = getLayoutPosition();
            // Signed-in users get profile, system, parental, about and logout at positions 0 to 4.
            // Signed-out users get system, about and login at positions 0 to 2. In both branches,
            // positions 98 and 99 open tariffs and help.
            if (ApiParamsHolder.getHolder().getAuthorizationStatus()) {
                switch (layoutPosition){
                    case 0:
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PROFILE_FRAGMENT));
                        break;
                    case 1:
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_SYSTEM_FRAGMENT));
                        break;
                    case 3:
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_ABOUT_FRAGMENT));
                        break;
                    case 4:
                        Log.d(TAG, "BusProvider.getInstance() ----- " + BusProvider.getInstance().toString());
                        Log.d(TAG, "FRAGMENT ------- " + new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_LOGOUT));

                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_LOGOUT));
                        break;
                    case 2:
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PARENTAL_FRAGMENT));
                        // The parental entry returns here, so this row is not marked selected
                        // below.
                        return;
                    case 99:
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_HELP_FRAGMENT));
                        break;
                    case 98:
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_TARRIFS_FRAGMENT));
                        break;
                }
            } else {

                switch (layoutPosition){
                    case 0:
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_SYSTEM_FRAGMENT));
                        break;
                    case 1:
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_ABOUT_FRAGMENT));
                        break;
                    case 2:
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_LOGIN_FRAGMENT));
                        return;
                    case 98:
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_TARRIFS_FRAGMENT));
                        break;
                    case 99:
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_HELP_FRAGMENT));
                        break;
                }
            }
            // Marks the tapped row as selected; reached by every position except those whose case
            // returns early.
            view.setSelected(true);
        }

    }

}
