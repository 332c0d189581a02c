/*
 * Lists football tournaments and, when one is tapped, asks the host activity to open its matches.
 * onAttach casts the activity to several callback interfaces and to NewFootballActivityPhone, so
 * it can only be hosted there; onCreateView then loads the tournament list, resets the action bar
 * and genres, and fills the ListView. onResume turns pager paging back on when the activity is
 * past its first tab under the new UI.
 */
package ua.solletec.olltv.ui.common.fragments.football;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.adapters.TournamentsAdapter;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.activity.NewFootballActivityPhone;

/**
 * This fragment shows list of football tournaments to select from and then to redirect to
 * FootballMatchesFragment with specified tournament
 *
 * It contains itemClick listener which redirects to FootballMatchesFragment with selected tournament data
 */
@Deprecated
public class FootballTournamentsFragment extends CommonFragment {

    private TournamentsAdapter mAdapter;
    private ArrayList<FootballMenu> mTournamentsList;
    private NavigationArrowHolder mArrowHolder;
    private FootballMatchesFragment.FootballManager mFootballManager;
    private SearchBehaviorConfigurator mSearchBehaviorConfigurator;
    private NewFootballActivityPhone mTopNavItemsHolder;

    @InjectView(android.R.id.list)
    ListView mList;

    public static final String TOURNAMENTS = "FootballTournamentsFragment.TOURNAMENTS";

    private static final String TAG = "FootballTournamentsFrag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach: ");
        // Each cast throws ClassCastException if the host lacks that type; all four fields refer
        // to the same activity object.
        mArrowHolder = (NavigationArrowHolder) activity;
        mFootballManager = (FootballMatchesFragment.FootballManager) activity;
        mSearchBehaviorConfigurator = (SearchBehaviorConfigurator) activity;
        mTopNavItemsHolder = (NewFootballActivityPhone) activity;
    }

    private void loadTournaments() {
        // The list comes from the TOURNAMENTS parameter when present; otherwise the one held by
        // the activity is used.
        mTournamentsList = (ArrayList<FootballMenu>) getSerializableParam(TOURNAMENTS);
        if (mTournamentsList == null) {
            mTournamentsList = ((NewFootballActivityPhone) getActivity()).getTournamentsList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(android.R.layout.list_content, container, false);

        ButterKnife.inject(this, v);
        // Must precede configureList, which adds mTournamentsList to the adapter and indexes it on
        // click.
        loadTournaments();
        mArrowHolder.updateToggleToHamburger();
        mSearchBehaviorConfigurator.setIsShowingContent(false);
        mSearchBehaviorConfigurator.setCustomTitle(null);
        // The content flag and custom title are set first so configureActionBar builds the bar
        // from them.
        mSearchBehaviorConfigurator.configureActionBar();
        ((NewFootballActivityPhone) getActivity()).resetGenres();
        configureList();
        return v;
    }

    private void configureList() {
        mAdapter = new TournamentsAdapter(getActivity());
        mList.setAdapter(mAdapter);
        mList.setDivider(null);
        // Clicks read positions from mTournamentsList itself, so the adapter must keep the same
        // order as this list.
        mAdapter.addAll(mTournamentsList);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the activity's title-change flag before the matches screen is requested.
                if (getActivity() instanceof NewFootballActivityPhone) {
                    ((NewFootballActivityPhone) getActivity()).isGenreTitleNeedToChange = true;
                }
                // The tapped row's position picks the tournament, e.g. position 2 opens the third
                // FootballMenu in the list.
                mFootballManager.loadMatchesFragment(mTournamentsList.get(position),
                        true, true,
                        true, "tournament",
                        1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        NewFootballActivityPhone activity = (NewFootballActivityPhone) getActivity();
        // Paging is enabled only when both hold: the activity is not on its first tab and the
        // feature manager asks for the new UI; otherwise the pager is left as it was.
        if (!activity.isFirstTab() && AppFactory.getFeatureManager().isNewUINeeded()){
            activity.getViewPager().setPagingEnabled(true);
        }

    }
}
