/*
 * Shows help content to a user without authorization, split over two tabs. `onCreateView` inflates
 * the layout, shows the loading circle, starts the help request and builds the tabs hidden. When
 * the response holds both top-level branches, `success` stores the tree, reveals the tabs and
 * loads the first one. Loading a tab fills the menu list with three titles from a string array and
 * the content list with the children of that tab's first section, then clicks menu row 0. The two
 * tab flags tell the click listener which branch to index.
 */
package ua.solletec.olltv.ui.tablet.fragments.settings.help;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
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
import ua.solletec.olltv.datalayer.HelpService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.model.SettingsMenuItems;
import ua.solletec.olltv.entities.settings.HelpEntity;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.tablet.adapters.settings.MenuSettingsListAdapter;
import ua.solletec.olltv.ui.tablet.adapters.settings.help.HelpItemsAdapter;

public class NotAuthorizedHelpFragment extends CommonFragment {

    @InjectView(R.id.tabs)
    TabLayout mTabLayout;

    @InjectView(R.id.help_items_list)
    ListView mPartnersContent;

    @InjectView(R.id.help_list_view)
    ListView mListView;

    @InjectView(R.id.help_title)
    TextView mHelpTitle;

    private TabLayout.Tab mWithContractTab;
    private TabLayout.Tab mNoContractTab;

    /**
     * Uses SettingsHelpFragment's name, so this fragment's log lines appear under that class.
     */
    private static final String TAG = SettingsHelpFragment.class.getCanonicalName();
    private HelpEntity mHelpEntity;
    /**
     * After any `loadTab` exactly one flag is true; before the first load both are false.
     */
    private boolean mFirstTabLoaded;
    private boolean mSecondTabLoaded;
    /**
     * First section of branch 0 and branch 1 of the response; both stay null until `success` fills
     * them.
     */
    private HelpEntity mFirstTabContent;
    private HelpEntity mSecondTabContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.help_fragment_not_authorized, container, false);
        ButterKnife.inject(this, view);
        // The circle shown here is hidden again in both callbacks of `getHelpText`.
        BusProvider.getInstance().post(new ShowLoadingProgressCircle(true, ShowLoadingProgressCircle.CircleType.COMMON));
        // The Retrofit callback runs later, so by the time it uses `mTabLayout` and
        // `mWithContractTab`, `configTabs` has already set them.
        getHelpText();
        configTabs();
        mHelpTitle.setVisibility(View.INVISIBLE);
        return view;
    }

    private void configTabs() {
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mWithContractTab = mTabLayout.newTab().setText(getResources().getText(R.string.help_title_with_partners));
        mNoContractTab = mTabLayout.newTab().setText(getResources().getText(R.string.help_title_no_contract));
        mTabLayout.addTab(mWithContractTab);
        mTabLayout.addTab(mNoContractTab);
        // The tabs stay hidden unless `success` receives usable content.
        mTabLayout.setVisibility(View.GONE);
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting a tab reloads it, which returns both lists to section 0 of that tab.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                loadTab(tab);
            }
        };
        mTabLayout.setOnTabSelectedListener(listener);
    }

    /**
     * Chooses the menu titles and content by the tab's identity, so only the two stored tab
     * objects match. Any other tab leaves the lists as they are.
     */
    private void loadTab(TabLayout.Tab tab) {
        if (tab == mWithContractTab) {
            configureListView(R.array.help_items);
            bindHelpList(mFirstTabContent);
            mSecondTabLoaded = false;
            mFirstTabLoaded = true;
            // The simulated click runs `HelpListClickListener`, which reads the flags. They must
            // therefore be set before this line, or the wrong branch would be shown.
            mListView.performItemClick(mListView, 0, 0);
        }
        if (tab == mNoContractTab) {
            configureListView(R.array.no_auth_help_items);
            bindHelpList(mSecondTabContent);
            mSecondTabLoaded = true;
            mFirstTabLoaded = false;
            mListView.performItemClick(mListView, 0, 0);
        }
    }

    /**
     * Reads exactly the first three titles. An array with fewer than three entries throws
     * `ArrayIndexOutOfBoundsException`, and any extra entries are ignored.
     */
    private ArrayList<SettingsMenuItems> setHelpListData(int resourceID) {
        final String[] settingsMenuTitles = getResources().getStringArray(resourceID);
        ArrayList<SettingsMenuItems> settingsMenuItems = new ArrayList<SettingsMenuItems>();
        settingsMenuItems.add(new SettingsMenuItems(settingsMenuTitles[0]));
        settingsMenuItems.add(new SettingsMenuItems(settingsMenuTitles[1]));
        settingsMenuItems.add(new SettingsMenuItems(settingsMenuTitles[2]));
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
                Log.d(TAG, response.getUrl());
                // A response without both top-level branches leaves the tabs hidden and the lists
                // empty. The circle was already hidden above.
                if (helpEntity == null || helpEntity.getChild(0) == null || helpEntity.getChild(1) == null) {
                    return;
                }
                mHelpEntity = helpEntity;
                mFirstTabContent = helpEntity.getChild(0).getChild(0);
                mSecondTabContent = helpEntity.getChild(1).getChild(0);
                configureListView(R.array.help_items);
                mTabLayout.setVisibility(View.VISIBLE);
                // Loads the with-contract tab directly, so the lists are filled without waiting
                // for a tab event.
                loadTab(mWithContractTab);
            }

            @Override
            public void failure(RetrofitError error) {
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.COMMON));
                // On failure only the circle is hidden; the tabs remain invisible.
                Log.e(TAG, "Help data isn't showHideUi", error);
            }
        });
    }

    /**
     * Each call builds a new adapter from the entity's children and replaces the content list's
     * adapter.
     */
    private void bindHelpList(HelpEntity helpEntity) {
        HelpItemsAdapter helpItemsAdapter = new HelpItemsAdapter(getActivity());
        helpItemsAdapter.addAll(helpEntity.getChildren());
        mPartnersContent.setAdapter(helpItemsAdapter);
    }

    private void configureListView(int resource) {
        // Each call installs a new listener and a new menu adapter. Single-choice mode lets one
        // menu row stay marked.
        mListView.setOnItemClickListener(new HelpListClickListener());
        MenuSettingsListAdapter mSettingsAdapter = new MenuSettingsListAdapter(getActivity(), setHelpListData(resource));
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mSettingsAdapter);
    }

    /**
     * Maps a menu row to a section of branch 0 or branch 1, depending on the flags. For example,
     * after the no-contract tab has loaded, clicking row 2 shows the children of
     * `mHelpEntity.getChild(1).getChild(2)`.
     */
    private class HelpListClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Branch 0 is the default for the case where both flags are false.
            HelpEntity child = mHelpEntity.getChild(0).getChild(position);
            if (mFirstTabLoaded) {
                child = mHelpEntity.getChild(0).getChild(position) ;
            }
            if (mSecondTabLoaded) {
                child = mHelpEntity.getChild(1).getChild(position);
            }
            bindHelpList(child);
        }
    }
}
