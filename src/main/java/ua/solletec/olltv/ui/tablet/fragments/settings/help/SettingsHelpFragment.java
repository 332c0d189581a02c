/*
 * Shows help content on the settings screen from a single branch of the help tree. `onCreateView`
 * shows the loading circle and starts the request. `success` stores the tree, puts the first
 * section's title in the header, fills the content list with that section's children and builds
 * the menu with row 0 checked. A click on a menu row swaps the header and the content to the
 * section of branch 0 at that position. The menu has one row when not authorized and three when
 * authorized.
 */
package ua.solletec.olltv.ui.tablet.fragments.settings.help;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.HelpService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.model.SettingsMenuItems;
import ua.solletec.olltv.entities.settings.HelpEntity;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.tablet.adapters.settings.MenuSettingsListAdapter;
import ua.solletec.olltv.ui.tablet.adapters.settings.help.HelpItemsAdapter;

public class SettingsHelpFragment extends CommonFragment {

    @InjectView(R.id.currently_selected_item_text)
    TextView mCurrentlySelectedItemText;

    @InjectView(R.id.help_items_list)
    ListView mPartnersContent;

    @InjectView(R.id.help_list_view)
    ListView mListView;

    private static final String TAG = SettingsHelpFragment.class.getCanonicalName();
    private HelpEntity mHelpEntity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.help_fragment_tab_layout, container, false);
        ButterKnife.inject(this, view);
        BusProvider.getInstance().post(new ShowLoadingProgressCircle(true, ShowLoadingProgressCircle.CircleType.COMMON));
        getHelpText();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the circle when the fragment pauses, so it does not stay on screen if the user
        // leaves before the response arrives.
        BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.COMMON));
    }

    /**
     * The array needs at least one title when not authorized and three when authorized. With a
     * single row, clicks can only reach section 0.
     */
    private ArrayList<SettingsMenuItems> getHelpListData(int resourceID) {
        final String[] settingsMenuTitles = getResources().getStringArray(resourceID);
        ArrayList<SettingsMenuItems> settingsMenuItems = new ArrayList<SettingsMenuItems>();
        if (!ApiParamsHolder.getHolder().getAuthorizationStatus()) {
            settingsMenuItems.add(new SettingsMenuItems(settingsMenuTitles[0]));
        } else {
            settingsMenuItems.add(new SettingsMenuItems(settingsMenuTitles[0]));
            settingsMenuItems.add(new SettingsMenuItems(settingsMenuTitles[1]));
            settingsMenuItems.add(new SettingsMenuItems(settingsMenuTitles[2]));
        }
        return settingsMenuItems;
    }

    private void getHelpText() {
        HelpService helpService = ServiceGenerator.createService(HelpService.class);
        helpService.getHelp(new Callback<HelpEntity>() {
            @Override
            public void success(HelpEntity helpEntity, Response response) {
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.COMMON));
                // When `viewsAreDestroyed` reports true, the method returns before touching any
                // view.
                if (viewsAreDestroyed()) {
                    Log.d(TAG, "Detached from activity, break");
                    return;
                }
                // The method needs branch 0 and its first section; without them the header and
                // both lists stay empty.
                if (helpEntity == null || helpEntity.getChild(0) == null || helpEntity.getChild(0).getChild(0) == null) {
                    return;
                }
                mHelpEntity = helpEntity;
                HelpEntity child = helpEntity.getChild(0).getChild(0);
                mCurrentlySelectedItemText.setText(child.getTitle());
                bindHelpList(child);
                // The menu is built only after `mHelpEntity` is set, because its click listener
                // reads that field.
                configureListView(R.array.help_items);
            }

            @Override
            public void failure(RetrofitError error) {
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.COMMON));
                // After a failure nothing on screen changes apart from the hidden circle.
                if (viewsAreDestroyed()) {
                    Log.d(TAG, "Detached from activity, break");
                    return;
                }
                Log.e(TAG, "Help data isn't showHideUi", error);
            }
        });
    }

    private void bindHelpList(HelpEntity helpEntity) {
        HelpItemsAdapter helpItemsAdapter = new HelpItemsAdapter(getActivity());
        helpItemsAdapter.addAll(helpEntity.getChildren());
        mPartnersContent.setAdapter(helpItemsAdapter);
    }

    private void configureListView(int resource) {
        mListView.setOnItemClickListener(new HelpListClickListener());
        MenuSettingsListAdapter mSettingsAdapter = new MenuSettingsListAdapter(getActivity(), getHelpListData(resource));
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mSettingsAdapter);
        // Marks row 0 to match section 0, which `success` has already shown.
        mListView.setItemChecked(0, true);
    }

    private class HelpListClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes branch 0 directly, so the order of the menu titles must match
            // the order of sections in the response.
            HelpEntity child = mHelpEntity.getChild(0).getChild(position);
            mCurrentlySelectedItemText.setText(child.getTitle());
            bindHelpList(child);
        }
    }
}
