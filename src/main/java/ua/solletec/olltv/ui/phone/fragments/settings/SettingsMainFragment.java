/*
 * Builds the settings menu: a version label and a vertical list whose entries depend on whether
 * the user is signed in. onCreateView switches the activity's toggle to the hamburger and sets the
 * title. It then picks an icon array and a name array by sign-in state and hands both to
 * PhoneSettingsMenuAdapter.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.itemdecoration.DividerItemDecoration;
import ua.solletec.olltv.ui.phone.activity.SettingsActivity;
import ua.solletec.olltv.ui.phone.adapters.settings.PhoneSettingsMenuAdapter;
import ua.solletec.olltv.utils.ApiParamsManager;

public class SettingsMainFragment extends CommonFragment {
    @InjectView(R.id.list)
    RecyclerView mList;

    @InjectView(R.id.version)
    TextView mVersion;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_phone_settings_main, container, false);
        ButterKnife.inject(this, view);
        // The list stays hidden until its adapter and layout manager are attached below.
        mList.setVisibility(View.GONE);
        turnOnNavDrawer();
        setNativeActionBarTitle(R.string.action_settings, false);

        // For build number 512 the label reads the R.string.version text, a space, then 512.
        String versionString = getResources().getString(R.string.version) + " " + ApiParamsManager.getBuildNumber();
        List<String> versions = Arrays.asList("STAGE", "DEV");

        if (versions.contains("PROD")) {
            versionString += " " + "PROD".substring(0, 1);
        }

        mVersion.setText(versionString);

        TypedArray navMenuIcons;
        ArrayList<Integer> icons;
        String[] names;

        // Sign-in state is read once here; the menu is not rebuilt if it changes while this view
        // lives.
        if (ApiParamsHolder.getHolder().getAuthorizationStatus()){
            navMenuIcons = getResources().obtainTypedArray(
                    R.array.settings_icons);
            icons = new ArrayList<>();
            // Signed-in users get five entries: icons at indexes 0 to 4 of settings_icons, with 0
            // for any index the array lacks, and names from authorized_settings_items.
            icons.add(navMenuIcons.getResourceId(0, 0));
            icons.add(navMenuIcons.getResourceId(1, 0));
            icons.add(navMenuIcons.getResourceId(2, 0));
            icons.add(navMenuIcons.getResourceId(3, 0));
            icons.add(navMenuIcons.getResourceId(4, 0));
            names = getResources().getStringArray(R.array.authorized_settings_items);
        } else {
            navMenuIcons = getResources().obtainTypedArray(
                    R.array.settings_icons_not_auth);
            icons = new ArrayList<>();
            // Guests get three icons, indexes 0 to 2 of settings_icons_not_auth, with names from
            // not_authorized_settings_items.
            icons.add(navMenuIcons.getResourceId(0, 0));
            icons.add(navMenuIcons.getResourceId(1, 0));
            icons.add(navMenuIcons.getResourceId(2, 0));
            names = getResources().getStringArray(R.array.not_authorized_settings_items);
        }
        // The TypedArray is recycled once all ids are copied out, as Android requires; it must not
        // be read after this.
        navMenuIcons.recycle();


        RecyclerView.Adapter adapter = new PhoneSettingsMenuAdapter(names, icons);
        LinearLayoutManager llm = new LinearLayoutManager(container.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setAdapter(adapter);
        mList.setLayoutManager(llm);
        mList.addItemDecoration(new DividerItemDecoration(mList.getContext(), 1));
        mList.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Acts only when views are available; the cast requires the host activity to be
     * SettingsActivity.
     */
    private void turnOnNavDrawer() {
        if (viewsAreAvailable()) {
            ((SettingsActivity) getActivity()).updateToggleToHamburger();
        }
    }


}
