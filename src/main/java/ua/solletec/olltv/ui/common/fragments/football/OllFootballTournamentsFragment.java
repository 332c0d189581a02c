/*
 * Shows football tournaments in a two-column grid and, on a tap, asks the host activity to open
 * that tournament's matches and posts a genre event on the bus. onAttach casts the activity to its
 * callback interfaces and to OllNewFootballActivityPhone; onCreateView reads the navigation
 * parameters, sets up the genre header and action bar, loads the list, builds the grid, then
 * registers on the bus. onResume reposts the stored genre position and clears the activity's
 * deep-navigation flag, and onDestroy unregisters from the bus.
 */
package ua.solletec.olltv.ui.common.fragments.football;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.event.SetGenreItemEvent;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.adapters.NewTournamentsAdapter;
import ua.solletec.olltv.ui.common.adapters.OnClickListener;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.activity.OllNewFootballActivityPhone;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.GenresNavigationHolder;

/**
 * This fragment shows list of football tournaments to select from and then to redirect to
 * FootballMatchesFragment with specified tournament
 *
 * It contains itemClick listener which redirects to FootballMatchesFragment with selected tournament data
 */
public class OllFootballTournamentsFragment extends CommonFragment implements GenresNavigationHolder {

    private NewTournamentsAdapter mAdapter;
    private ArrayList<FootballMenu> mTournamentsList;
    private NavigationArrowHolder mArrowHolder;
    private FootballMatchesFragment.FootballManager mFootballManager;
    private SearchBehaviorConfigurator mSearchBehaviorConfigurator;
    private OllNewFootballActivityPhone mTopNavItemsHolder;
    /**
     * Menu from the FOOTBALL_MENU parameter; its sub-menu list, when present, feeds the activity's
     * genre menu.
     */
    protected FootballMenu mFootballMenu;
    /**
     * Genre position from the current_position argument, or -1 when absent; posted again on every
     * resume.
     */
    private int positionForRestore;
    @InjectView(android.R.id.list)
    RecyclerView recyclerView;

    @InjectView(R.id.no_fav_root)
    RelativeLayout noFavRoot;

    @InjectView(R.id.video_library_genres_top)
    View mGenresTop;

    @InjectView(R.id.genre_name)
    TextView mGenreName;
    /**
     * Read from the DEEP_NAVIGATION parameter; decides the toolbar logo and whether the activity's
     * initial menu is restored.
     */
    private boolean isDeepNav = false;


    public static final String TOURNAMENTS = "OllFootballTournamentsFragment.TOURNAMENTS";

    private static final String TAG = "OllFootballTrnmtsFrag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach: ");
        mArrowHolder = (NavigationArrowHolder) activity;
        mFootballManager = (FootballMatchesFragment.FootballManager) activity;
        mSearchBehaviorConfigurator = (SearchBehaviorConfigurator) activity;
        mTopNavItemsHolder = (OllNewFootballActivityPhone) activity;
    }

    private void loadTournaments() {
        mTournamentsList = (ArrayList<FootballMenu>) getSerializableParam(TOURNAMENTS);
        if (mTournamentsList == null) {
            mTournamentsList = ((OllNewFootballActivityPhone) getActivity()).getTournamentsList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_football_tournaments, container, false);

        ButterKnife.inject(this, v);

        isDeepNav = getBooleanParam("FootballMatchesFragment.DEEP_NAVIGATION");
        // The genre header is set up only when this parameter is true.
        Boolean hasGenresMenu = getBooleanParam("FootballMatchesFragment.HAS_GENRES_MENU");
        mFootballMenu = (FootballMenu) getSerializableParam("FootballMatchesFragment.FOOTBALL_MENU");

        mSearchBehaviorConfigurator.setIsShowingContent(isDeepNav);
        mSearchBehaviorConfigurator.setIsShowingToolbarLogo(!isDeepNav);
        if (hasGenresMenu) {
            // The activity's genre menu is configured only when both the menu and its sub-menu
            // list are non-null; the header is still shown, wired and titled either way.
            if (mFootballMenu != null && mFootballMenu.getSubMenuList() != null) {
                mTopNavItemsHolder.configureGenresMenu(mFootballMenu.getSubMenuList());
            }
            setGenresVisible();
            setGenresClickListener(mTopNavItemsHolder.getOnGenresClickListener());
            setGenresTitle(getArguments().getString("genre.title"));
        }

        // Only top-level entry restores the activity's initial menu; deep navigation keeps the
        // current one.
        if (!isDeepNav){
            mFootballManager.restoreInitialMenu();
        }

        positionForRestore = getArguments().getInt("current_position", -1);

        loadTournaments();
        mArrowHolder.updateToggleToHamburger();
        // Set after the deep-navigation value above, so content mode ends up false whatever
        // isDeepNav was, while the logo setting from above stays.
        mSearchBehaviorConfigurator.setIsShowingContent(false);
        mSearchBehaviorConfigurator.setCustomTitle(null);
        mSearchBehaviorConfigurator.configureActionBar();
        configureList();

        // Paired with the unregister call in onDestroy.
        BusProvider.getInstance().register(this);

        return v;
    }

    private void configureList() {
        // The adapter and the click handler share mTournamentsList, so a tapped position indexes
        // the same item that is shown.
        mAdapter = new NewTournamentsAdapter(mTournamentsList);
        mAdapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onItemClick(int position) {
                if (getActivity() instanceof OllNewFootballActivityPhone) {
                    ((OllNewFootballActivityPhone) getActivity()).isGenreTitleNeedToChange = true;
                }
                mFootballManager.loadMatchesFragment(mTournamentsList.get(position),
                        true, true,
                        true, "tournament",
                        1);
                // After the matches are requested, the selected genre is reset to position 0
                // through the bus.
                BusProvider.getInstance().post(new SetGenreItemEvent(0));
            }
        });

        // Two columns, vertical, not reversed; e.g. eight tournaments fill four rows.
        RecyclerView.LayoutManager gridLayoutManager =
                new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the grid's own
        // size, so it skips relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reposted on each resume, so -1 goes out when no current_position was given.
        BusProvider.getInstance().post(new SetGenreItemEvent(positionForRestore));
        // A host of another type only logs the ClassCastException instead of crashing here.
        try {
            OllNewFootballActivityPhone activity = (OllNewFootballActivityPhone) getActivity();
            activity.setIsDeepNav(false);
        } catch (ClassCastException e) {
            Log.e(TAG, "class can not be casted to OllNewFootballActivityPhone", e);
        }

    }

    @Override
    public void setGenresTitle(String title) {
        // Unlike FootballResultsFragment, these header views are required bindings, so no null
        // checks are made.
        mGenreName.setText(title);
    }

    @Override
    public void setGenresClickListener(View.OnClickListener listener) {
        mGenresTop.setOnClickListener(listener);
    }

    @Override
    public void setGenresVisible() {
        mGenresTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
}
