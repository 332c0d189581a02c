/*
 * Shows help topics fetched from a remote service in a list, with two tabs for guests and a single
 * untabbed list for signed-in users. onCreateView records the sign-in state and any saved tab
 * choice, shows a progress bar and starts the request. The success callback stores the reply's
 * first child and builds the list through configureList, then either fills the list directly or
 * stores the second child and builds the tabs. Every tab choice goes through loadTab, which swaps
 * the adapter's entities and records whether the second tab is current so onSaveInstanceState can
 * keep it across recreation.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.HelpService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.settings.HelpEntity;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.itemdecoration.DividerItemDecoration;
import ua.solletec.olltv.ui.phone.adapters.settings.SettingsTextRecyclerAdapter;

public class SettingsHelpFragment extends CommonFragment {
    private static final String TAG = SettingsHelpFragment.class.getSimpleName();
    private static final String TAB_SELECTION = "SettingsHelpFragment.TAB_SELECTION";

    private SettingsTextRecyclerAdapter mAdapter;
    /**
     * True when the second tab is current; restored from and saved under TAB_SELECTION, and read
     * once by configureTabs to pick the starting tab.
     */
    private boolean mSecondTabSelected;
    private HelpEntity mFirstHelpEntity;
    private HelpEntity mSecondHelpEntity;
    /**
     * Sign-in state read once in onCreateView; it decides whether a reply fills one list or builds
     * tabs.
     */
    private boolean mIsAuthorized;
    private TabLayout.Tab mFirstTab;
    private TabLayout.Tab mSecondTab;

    @InjectView(R.id.tabs)
    TabLayout mTabs;
    @InjectView(R.id.list)
    RecyclerView mList;
    @InjectView(R.id.cardProgress)
    ProgressBar mCardProgress;

    private TabLayout.Tab mSelectedTab = mFirstTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_settings_help_phone, container, false);
        ButterKnife.inject(this, view);

        mIsAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();

        // Only a recreated fragment has a saved choice; otherwise the first tab is the default.
        if (savedInstanceState != null){
            mSecondTabSelected = savedInstanceState.getBoolean(TAB_SELECTION, false);
        }

        setNativeActionBarTitle(R.string.help, true);
        mCardProgress.setVisibility(View.VISIBLE);

        loadHelpData();

        return view;
    }

    private void loadHelpData(){
        HelpService service = ServiceGenerator.createService(HelpService.class);
        final Callback<HelpEntity> helpCallback = new Callback<HelpEntity>() {
            @Override
            public void success(HelpEntity helpEntity, Response response) {
                // The reply can arrive after the views are gone, so when viewsAreDestroyed()
                // reports true the result is dropped with only a debug log.
                if(viewsAreDestroyed()) {
                    Log.d(TAG, "Detached from activity, break");
                } else {
                    // Both children must be present even for a signed-in user, where only the
                    // first is used; otherwise nothing changes and the progress bar stays shown.
                    if(helpEntity != null && helpEntity.getChild(0) != null && helpEntity.getChild(1) != null){
                        mFirstHelpEntity = helpEntity.getChild(0);
                        // configureList must run before either branch, because both fill mAdapter,
                        // which it creates.
                        configureList();
                        mCardProgress.setVisibility(View.GONE);

                        if (mIsAuthorized) {
                            mAdapter.setEntities(mFirstHelpEntity.getChildren());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mSecondHelpEntity = helpEntity.getChild(1);
                            // mSecondHelpEntity is set first because configureTabs immediately
                            // loads a tab, which may read it.
                            configureTabs();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.e(TAG, "Can't load help data.", retrofitError);
                if(viewsAreDestroyed()) {
                    Log.d(TAG, "Detached from activity, break");
                } else {
                    mCardProgress.setVisibility(View.GONE);
                }
            }
        };

        service.getHelp(helpCallback);
    }

    private void configureList(){

        RecyclerView.LayoutManager lm = new LinearLayoutManager(mList.getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new SettingsTextRecyclerAdapter();
        RecyclerView.ItemDecoration decoration = new DividerItemDecoration(getActivity(), 1);

        mList.setLayoutManager(lm);
        mList.setAdapter(mAdapter);
        mList.setVisibility(View.VISIBLE);
        mList.addItemDecoration(decoration);

    }

    private void configureTabs(){
        mTabs.setVisibility(View.VISIBLE);
        mFirstTab = mTabs.newTab().setText(R.string.help_title_with_partners);
        mSecondTab = mTabs.newTab().setText(R.string.settings_tariffs_tab_no_contract);
        mTabs.addTab(mFirstTab);
        mTabs.addTab(mSecondTab);
        mTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, tab.getText() + " Selected");
                loadTab(tab);
                mSelectedTab = tab;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i(TAG, tab + " Unselected");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i(TAG, tab + " Reselected");
            }
        };

        mTabs.setOnTabSelectedListener(listener);

        // Selecting the first tab can report only a reselection, which the listener merely logs,
        // so loadTab is also called directly and the starting tab's entities are shown either way.
        if(mSecondTabSelected){
            mSecondTab.select();
            loadTab(mSecondTab);
        } else {
            mFirstTab.select();
            loadTab(mFirstTab);
        }

    }

    /**
     * Matches tab by identity against the two stored tabs; any other tab leaves the list and
     * mSecondTabSelected untouched. For example, choosing the second tab sets the flag to true and
     * shows mSecondHelpEntity's children.
     */
    private void loadTab(TabLayout.Tab tab){
        if(tab == mFirstTab) {
            mSecondTabSelected = false;
            mAdapter.setEntities(mFirstHelpEntity.getChildren());
            mAdapter.notifyDataSetChanged();
        } else if(tab == mSecondTab){
            mSecondTabSelected = true;
            mAdapter.setEntities(mSecondHelpEntity.getChildren());
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab flag is saved; the help data itself is requested again when the view is
        // recreated.
        outState.putBoolean(TAB_SELECTION, mSecondTabSelected);
    }
}
