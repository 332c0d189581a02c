/*
 * Shows the system settings menu as a single-choice list built from a string array, and routes
 * item clicks either into a right-hand pane or to an event on the bus. Whether the layout includes
 * the optional header text view decides the mode. With it, the fragment sets the header text,
 * fires a click on the first item so the language pane loads at once, and marks that item checked.
 * Without it, the fragment sets the action bar title, and clicks post a CreateFragmentEvent for
 * another component to handle. loadFragment remembers the fragment now in the right pane so that
 * the next selection removes it before replacing it.
 */
package ua.solletec.olltv.ui.common.fragments.settings.system;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.model.SettingsMenuItems;
import ua.solletec.olltv.event.CreateFragmentEvent;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.tablet.adapters.settings.MenuSettingsListAdapter;

public class SystemSettingsFragment extends CommonFragment {

    /**
     * These positions index the list built from R.array.system_items in array order; any other
     * position falls through the click switch and does nothing.
     */
    private static final int POSITION_LANGUAGE = 0;
    private static final int POSITION_PLAYER = 1;
    /**
     * Both right-pane fragments are added under this one tag.
     */
    public static final String SYSTEM_FRAGMENT_TAG = "LANGUAGE_FRAGMENT";
    @InjectView(R.id.mid_fragment_text_view)
    @Optional
    TextView mMidTextView;
    @InjectView(R.id.mid_fragment_list)
    ListView mMidListView;
    private MenuSettingsListAdapter mSettingsAdapter;
    private Fragment rightFragment;

    private static final String TAG = SystemSettingsFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sveInstanceState) {
        super.onCreateView(inflater, container, sveInstanceState);
        View view = inflater.inflate(R.layout.fragment_settings_mid, container, false);
        ButterKnife.inject(this, view);
        String[] settingsMenuTitles = getResources().getStringArray(R.array.system_items);
        ArrayList<SettingsMenuItems> midMenuItems = new ArrayList<>();

        for (String title : settingsMenuTitles) {
            midMenuItems.add(new SettingsMenuItems(title));
        }

        mSettingsAdapter = new MenuSettingsListAdapter(getActivity(), midMenuItems);
        mMidListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mMidListView.setAdapter(mSettingsAdapter);
        mMidListView.setOnItemClickListener(new SettingsClickListener());

        Log.i(TAG, "Fragment is created");

        if(mMidTextView != null) {
            mMidTextView.setText(R.string.system);
            // The listener is called directly with a row view built by the adapter from null
            // arguments, so the language pane appears without a tap; the position doubles as the
            // id.
            mMidListView.getOnItemClickListener().onItemClick(mMidListView, mSettingsAdapter.getView(POSITION_LANGUAGE, null, null),
                    POSITION_LANGUAGE, POSITION_LANGUAGE);
            // The item is checked after the simulated click so that it is shown as selected, and
            // notifyDataSetChanged redraws the rows.
            mMidListView.setItemChecked(POSITION_LANGUAGE, true);
            mSettingsAdapter.notifyDataSetChanged();
        }
        else{
            setNativeActionBarTitle(R.string.system, true);
        }

        return view;
    }

    private boolean isTabletLayout(){
        return mMidTextView != null;
    }

    private void loadLanguagesFragment() {
        loadFragment(new LanguagesSettingsFragment(), SYSTEM_FRAGMENT_TAG);
    }

    private void loadPlayerSettingsFragment() {
        loadFragment(new PlayerSettingsFragment(), SYSTEM_FRAGMENT_TAG);
    }

    /**
     * The previous pane fragment is removed and the new one is put into R.id.right_fragment in one
     * transaction. The new fragment is kept in rightFragment so the next call can remove it.
     */
    private void loadFragment(Fragment fragment, String fragmentTag){
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (rightFragment != null) {
            ft.remove(rightFragment);
        }
        rightFragment = fragment;
        ft.replace(R.id.right_fragment, rightFragment, fragmentTag).commit();
    }


    /**
     * Clearing the choices drops the checked item once the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mMidListView != null) {
            mMidListView.clearChoices();
        }

    }

    /**
     * Maps a clicked position to a destination. In the tablet layout it swaps the right pane
     * directly; otherwise it posts an event naming the fragment to create.
     */
    private class SettingsClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, "position = " + position);
            switch (position) {
                case POSITION_LANGUAGE:
                    if(isTabletLayout()){
                        loadLanguagesFragment();
                    }else
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_SYSTEM_LANG_FRAGMENT));
                    break;
                case POSITION_PLAYER:
                    if(isTabletLayout()){
                        loadPlayerSettingsFragment();
                    }else
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_SYSTEM_PLAYER_FRAGMENT));
                    break;
            }
        }
    }
}
