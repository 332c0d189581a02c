/*
 * Shows the parental control settings menu as a single-choice list built from a string array
 * resource. Taps are routed to TV, video, music, change-password or reset actions, whose positions
 * come from the feature manager's ParentalMenuHolder. When the layout has the optional mid text
 * view, the screen works as two panes: content fragments go into R.id.right_fragment and the first
 * row is selected automatically. Otherwise a CreateFragmentEvent is posted on the bus. The
 * password read from the fragment parameters is kept in a static field that the TV channels
 * fragment reads for its adapter, so this onCreateView must run first.
 */
package ua.solletec.olltv.ui.common.fragments.settings.parentalcontrol;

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
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.feature.ParentalMenuHolder;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.tablet.adapters.settings.MenuSettingsListAdapter;

public class ParentalControlSettingsFragment extends CommonFragment {
    private static final String TAG = ParentalControlSettingsFragment.class.getSimpleName();

    public static final String PASSWORD = "OLL_TV_PARENTAL_PASSWORD";

    @InjectView(R.id.mid_fragment_list)
    ListView mMidListView;
    /**
     * Only present in layouts that contain it. Whether it is null is what isTablet and
     * onCreateView use to choose the two-pane behaviour.
     */
    @Optional
    @InjectView(R.id.mid_fragment_text_view)
    TextView mMidTextView;


    /**
     * The content fragment this menu last placed in R.id.right_fragment, tracked so a later
     * selection can remove it first.
     */
    private Fragment rightFragment;
    private MenuSettingsListAdapter mSettingsAdapter;

    /**
     * Static, so it outlives this instance and is read by TvChannelsParentalControlFragment when
     * it builds its adapter. It is overwritten on every onCreateView.
     */
    public static String sPassWord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_settings_mid, container, false);
        ButterKnife.inject(this, view);
        sPassWord = getStringParam(PASSWORD);
        String[] settingsMenuTitles = getResources().getStringArray(R.array.parental_control);
        ArrayList<SettingsMenuItems> midMenuItems = new ArrayList<>();
        // One menu item per title in resource order, so a list position equals the index in
        // R.array.parental_control.
        for(String settingsMenuTitle : settingsMenuTitles){
            midMenuItems.add(new SettingsMenuItems(settingsMenuTitle));
        }

        mSettingsAdapter = new MenuSettingsListAdapter(getActivity(), midMenuItems);
        mMidListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mMidListView.setAdapter(mSettingsAdapter);
        mMidListView.setOnItemClickListener(new SettingsClickListener());
        Log.i(TAG, "Fragment is created");
        if(mMidTextView != null){
            mMidTextView.setText(R.string.parental_control);
            // Tablet layout: select the first item so the right pane gets filled
            mMidListView.setItemChecked(0, true);
            // The listener is called directly because setItemChecked only highlights the row and
            // fires no click. A row view for position 0 is built from the adapter just to fill the
            // callback's view argument.
            mMidListView.getOnItemClickListener().onItemClick(mMidListView, mSettingsAdapter.getView(0, null, null), 0, 0);
            mSettingsAdapter.notifyDataSetChanged();
        }else {
            setNativeActionBarTitle(R.string.parental_control, true);
        }

        return view;
    }

    private boolean isTablet(){
            return mMidTextView != null;
    }


    /**
     * Shows the right-hand loading circle, then compares the position with each ParentalMenuHolder
     * position in turn, so the first match wins. A position that matches none of them starts no
     * action.
     */
    private class SettingsClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, "position=" + position);
            // All work is skipped once the views are destroyed, since every branch uses the
            // activity.
            if(!viewsAreDestroyed()){
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(true, ShowLoadingProgressCircle.CircleType.RIGHT));
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                ParentalMenuHolder menuHolder = AppFactory.getFeatureManager().getParentalMenuHolder();
                if(position == menuHolder.getTvPosition()){
                    if(ParentalControlSettingsFragment.this.isTablet()){
                       loadParentalTvChannels(fragmentTransaction);
                    }else{
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PARENTAL_TV_FRAGMENT));
                    }
                }else if(position == menuHolder.getVideoPosition()){
                    if(ParentalControlSettingsFragment.this.isTablet()){
                        loadParentalVideoLibrary(fragmentTransaction);

                    }else{
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PARENTAL_VIDEO_FRAGMENT));
                    }
                }else if(position == menuHolder.getMusicPosition()){
                    if(ParentalControlSettingsFragment.this.isTablet()){
                        loadParentalMusic(fragmentTransaction);
                    }else {
                        BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PARENTAL_MUSIC_FRAGMENT));
                    }
                }else if(position == menuHolder.getChangePasswordPosition()){
                    // Password change and reset open dialogs instead of a pane fragment, so the
                    // loading circle that was just shown is hidden again at once.
                    BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                    loadChangeParentalPassword(fragmentTransaction);
                }else if(position == menuHolder.getResetPosition()){
                    BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                    loadResetSettings(fragmentTransaction);
                }
            }
        }

        /**
         * Empties the right pane behind the dialog. rightFragment keeps its old reference here, so
         * the next pane load removes it again.
         */
        private void loadResetSettings(FragmentTransaction fragmentTransaction){
            if(rightFragment != null){
                fragmentTransaction.remove(rightFragment).commit();
            }
            new ParentalProtectManager().openResetDialog(ParentalControlSettingsFragment.this.getActivity());
        }

        private void loadChangeParentalPassword(FragmentTransaction fragmentTransaction) {
            if(rightFragment != null){
                fragmentTransaction.remove(rightFragment).commit();
            }
            new ParentalProtectManager().openChangePassDialog(ParentalControlSettingsFragment.this.getActivity());
        }

        /**
         * The removal and the replace go into one transaction and are committed together. replace
         * on R.id.right_fragment also drops anything else that container holds.
         */
        private void loadParentalVideoLibrary(FragmentTransaction fragmentTransaction) {
            if(rightFragment != null){
                fragmentTransaction.remove(rightFragment);
            }
            rightFragment = new VideoParentalControlFragment();
            fragmentTransaction.replace(R.id.right_fragment, rightFragment).commit();
        }

        private void loadParentalMusic(FragmentTransaction fragmentTransaction) {
            if(rightFragment != null){
                fragmentTransaction.remove(rightFragment);
            }
            rightFragment = new MusicParentalControlFragment();
            fragmentTransaction.replace(R.id.right_fragment, rightFragment).commit();
        }

        /**
         * Same pattern with the TV channels pane, whose network callback hides the loading circle
         * shown by the click.
         */
        private void loadParentalTvChannels(FragmentTransaction fragmentTransaction) {
            if(rightFragment != null){
                fragmentTransaction.remove(rightFragment);
            }
            rightFragment = new TvChannelsParentalControlFragment();
            fragmentTransaction.replace(R.id.right_fragment, rightFragment).commit();
        }
    }



    @Override
    public void onStop() {
        super.onStop();
        // Clears the checked row so no old selection shows when the list is displayed again. The
        // null check covers views that are already reset.
        if(mMidListView != null){
            mMidListView.clearChoices();
        }
    }
}
