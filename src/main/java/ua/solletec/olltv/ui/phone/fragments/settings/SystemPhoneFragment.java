/*
 * Shows the system settings menu as a list built from a string-array resource and turns taps into
 * navigation events. onCreateView creates one SystemMenuItems per title and binds them to a
 * MenuSettingsPhoneAdapter with this fragment as the click listener. The adapter reports taps back
 * through onItemClick, which posts a CreateFragmentEvent on the Otto bus for positions 0 and 1.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ukrainetv.app.R;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.entities.model.SystemMenuItems;
import ua.solletec.olltv.event.CreateFragmentEvent;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.adapters.settings.MenuSettingsPhoneAdapter;

public class SystemPhoneFragment extends CommonFragment implements MenuSettingsPhoneAdapter.IOnItemClickListener {


    @InjectView(ua.solletec.olltv.R.id.rvSystem)
    RecyclerView rvSystemList;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * These positions index the rows built from the system_items array, so reordering that array
     * changes which screen each row opens.
     */
    private final int POSITION_LANGUAGE = 0;
    private final int POSITION_PLAYER = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(ua.solletec.olltv.R.layout.fragment_system_phone, container, false);
        ButterKnife.inject(this, v);

        setNativeActionBarTitle(ua.solletec.olltv.R.string.system, true);

        String[] settingsMenuTitles = getResources().getStringArray(ua.solletec.olltv.R.array.system_items);
        List<SystemMenuItems> menuItems = new ArrayList<>();
        for (int i = 0; i<settingsMenuTitles.length; i++) {
            // Only the first title is created with true as the second argument; every later title
            // gets false.
            if (i == 0) {
                menuItems.add(new SystemMenuItems(settingsMenuTitles[i], true));
            } else {
                menuItems.add(new SystemMenuItems(settingsMenuTitles[i], false));
            }
        }

        MenuSettingsPhoneAdapter adapter = new MenuSettingsPhoneAdapter(menuItems, this);
        rvSystemList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSystemList.setAdapter(adapter);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume, not only when the view is first created.
        setNativeActionBarTitle(ua.solletec.olltv.R.string.system, true);
    }

    @Override
    public void onItemClick(int position) {
        // Any position other than 0 or 1 matches no case and posts nothing.
        switch (position) {
            case POSITION_LANGUAGE:
                BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_SYSTEM_LANG_FRAGMENT));
                break;
            case POSITION_PLAYER:
                BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_SYSTEM_PLAYER_FRAGMENT));
                break;
        }
    }
}
