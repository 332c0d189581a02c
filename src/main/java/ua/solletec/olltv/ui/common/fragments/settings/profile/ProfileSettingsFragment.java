/*
 * Builds the profile settings menu and routes its clicks. onCreateView always adds the first two
 * entries, adds the password and promo entries when the feature manager enables them, and sends
 * every click through proceedSettingsClick. On tablets the ABONENT and devices entries replace the
 * right pane and become the highlighted item, while password and promo open a dialog and the
 * highlight returns to the previous pane item. On phones the fragments are opened by posting
 * CreateFragmentEvent. A right-pane loading circle is switched on for each click and switched off
 * here for the dialogs.
 */
package ua.solletec.olltv.ui.common.fragments.settings.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.entities.model.SettingsMenuItems;
import ua.solletec.olltv.event.CreateFragmentEvent;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.activity.PromoPopup;
import ua.solletec.olltv.ui.tablet.adapters.settings.MenuSettingsListAdapter;

public class ProfileSettingsFragment extends CommonFragment {

    // settings menu items
    private static final int ABONENT_POSITION   = 0;
    private static final int DEVICES_POSITION   = 1;
    private static final int PASSWORD_POSITION  = 2;
    private static final int PROMO_POSITION     = 3;

    private static final String TAG = ProfileSettingsFragment.class.getSimpleName();


    public static final String sConst = "const1";

    @InjectView(R.id.mid_fragment_text_view)
    @Optional
    TextView mMidTextView;

    @InjectView(R.id.mid_fragment_list)
    ListView mMidListView;

    private MenuSettingsListAdapter mSettingsAdapter;
    boolean isTablet;
    private UserService mDevicesService;

    private Fragment rightFragment;
    /**
     * Index of the last item shown in the right pane, -1 until a pane opens. Dialog clicks never
     * change it, so they can restore the highlight to it.
     */
    private int mPrevPosition = -1;
    private String mFragmentTag = "1";

    /**
     * Returns the same tag, "1", that proceedSettingsClick commits the right-pane fragments under.
     */
    public String getFragmentTag() {
        return mFragmentTag;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sveInstanceState) {
        super.onCreateView(inflater, container, sveInstanceState);

        final View view = inflater.inflate(R.layout.fragment_settings_mid, container, false);
        ButterKnife.inject(this, view);

        // isTablet, read from a resource flag, picks the click routing. The presence of
        // mMidTextView decides the header and the initial selection below.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        String[] settingsMenuTitles = getResources().getStringArray(R.array.profile_items);

        final ArrayList<SettingsMenuItems> midMenuItems = new ArrayList<>();

        // The constants index R.array.profile_items, so the array must keep the ABONENT, DEVICES,
        // PASSWORD, PROMO order.
        midMenuItems.add(new SettingsMenuItems(settingsMenuTitles[ABONENT_POSITION]));
        midMenuItems.add(new SettingsMenuItems(settingsMenuTitles[DEVICES_POSITION]));


        // With the password entry hidden and promo shown, promo sits at list index 2 although
        // PROMO_POSITION is 3. proceedSettingsClick compares tapped indexes with
        // getProfileSettingsPosition of each constant, not with the constants themselves.
        if (AppFactory.getFeatureManager().needToShowPasswordChange()) {
            midMenuItems.add(new SettingsMenuItems(settingsMenuTitles[PASSWORD_POSITION]));
        }
        if (AppFactory.getFeatureManager().needToShowPromo()) {
            midMenuItems.add(new SettingsMenuItems(settingsMenuTitles[PROMO_POSITION]));
        }

        mSettingsAdapter = new MenuSettingsListAdapter(getActivity(), midMenuItems);
        mMidListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mMidListView.setAdapter(mSettingsAdapter);
        mMidListView.setOnItemClickListener(new SettingsClickListener());

        mSettingsAdapter.notifyDataSetChanged();

        // With a header present, the ABONENT item is checked and opened at once, so the right pane
        // is filled on first display.
        if (mMidTextView != null) {
            mMidTextView.setText(R.string.profile);
            mMidListView.setItemChecked(ABONENT_POSITION, true);
            proceedSettingsClick(ABONENT_POSITION);
        } else {
            setNativeActionBarTitle(R.string.profile, true);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * On tablets not started from the TV activity, a successful password change reopens the
     * SubscriberProfileSettingsFragment pane.
     */
    @Subscribe
    public void onPasswordSuccess(PasswordSuccessEvent event){
        if (isTablet && !AppFactory.getFeatureManager().startFromTvActivity()) {
            proceedSettingsClick(ABONENT_POSITION);
        }
    }

    /**
     * highlightItem records a pane item as the new previous position; highlightPrevItem re-checks
     * the stored one after a dialog item was tapped.
     */
    private void highlightItem(int position){
        mMidListView.setItemChecked(position, true);
        mPrevPosition = position;
    }

    private void highlightPrevItem (){
        mMidListView.setItemChecked(mPrevPosition, true);
    }

    private void proceedSettingsClick(int position) {
        // The loading circle goes on for every click. The dialog branches switch it off at once,
        // and DevicesRecycleFragment switches it off after its request.
        BusProvider.getInstance().post(new ShowLoadingProgressCircle(true, ShowLoadingProgressCircle.CircleType.RIGHT));
        // Unchecking the tapped item and re-checking the previous one means a dialog tap never
        // leaves its own item highlighted. For example, with Devices (1) showing, tapping password
        // (2) leaves item 1 checked.
        mMidListView.setItemChecked(position, false);
        mMidListView.setItemChecked(mPrevPosition, true);
        if (isTablet) {

            if (position == AppFactory.getSolutionManager().getProfileSettingsPosition(ABONENT_POSITION)) {
                highlightItem(position);
                final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                if (rightFragment != null) {
                    ft.remove(rightFragment);
                }

                rightFragment = new SubscriberProfileSettingsFragment();
                ft.replace(R.id.right_fragment, rightFragment, "1").commit();
            }

            if (position == AppFactory.getSolutionManager().getProfileSettingsPosition(DEVICES_POSITION)) {
                highlightItem(position);

                final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                rightFragment = new DevicesRecycleFragment();
                ft.replace(R.id.right_fragment, rightFragment, "1").commit();
            }

            if (position == AppFactory.getSolutionManager().getProfileSettingsPosition(PASSWORD_POSITION)) {
                highlightPrevItem();

                ChangePasswordDialog dialog = new ChangePasswordDialog(getActivity());
                dialog.createPopup().show();

                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
            }

            if (position == AppFactory.getSolutionManager().getProfileSettingsPosition(PROMO_POSITION)) {
                highlightPrevItem();
                PromoPopup.createPromoPopup(getActivity()).show();

                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
            }

        } else {

            // On phones no pane highlight is kept: pane entries are opened by posting
            // CreateFragmentEvent, and the dialog entries behave as they do on tablets.
            if (position == AppFactory.getSolutionManager().getProfileSettingsPosition(ABONENT_POSITION)) {
                BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PROFILE_ABONENT_FRAGMENT));
            }

            if (position == AppFactory.getSolutionManager().getProfileSettingsPosition(DEVICES_POSITION)) {
                BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PROFILE_DEVICES_FRAGMENT));
            }

            if (position == AppFactory.getSolutionManager().getProfileSettingsPosition(PASSWORD_POSITION)) {

                ChangePasswordDialog dialog = new ChangePasswordDialog(getActivity());
                dialog.createPopup().show();

                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
            }

            if (position == AppFactory.getSolutionManager().getProfileSettingsPosition(PROMO_POSITION)) {
                PromoPopup.createPromoPopup(getActivity()).show();

                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Choices are cleared whenever the fragment stops; the null check guards against a list
        // that is not bound.
        if (mMidListView != null) {
            mMidListView.clearChoices();
        }
    }

    /**
     * Logs each tapped list index and passes it to proceedSettingsClick.
     */
    private class SettingsClickListener implements AdapterView.OnItemClickListener {
        public SettingsClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Log.i(TAG, "position=" + position);
            proceedSettingsClick(position);
        }
    }
}
