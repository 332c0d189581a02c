/*
 * Shows a phone screen that lists the football teams from a menu passed in the arguments, with a
 * text filter, favourite marks and long-press floating buttons. onAttach keeps the host activity
 * as its navigation, search-bar, football-manager and arrow callbacks, and onCreate reads the team
 * list. onCreateView then wires the list, search field and clear button, configures the action bar
 * and asks the favourites service for favourite team ids. The adapter and the long-click listener
 * share one set of favourite ids, which both that request and favourite-change events update.
 * Tapping a team hands it to the football manager, which loads its matches.
 */
package ua.solletec.olltv.ui.phone.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.FavouritesService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.entities.football.FootballTeamsList;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.fragments.football.FootballMatchesFragment;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.ContentActivityPhone;
import ua.solletec.olltv.ui.phone.activity.OllNewFootballActivityPhone;
import ua.solletec.olltv.ui.phone.adapters.FootballTeamsAdapter;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.GenresNavigationHolder;
import ua.solletec.olltv.utils.FloatingButtonsManager;

public class FootballTeamsFragment extends PhoneFragment implements GenresNavigationHolder, FloatingButtonsContainer {

    public static final String FOOTBALL_TEAMS = "FootballTeamsFragment.FOOTBALL_TEAMS";
    public static final String TAG = "FootballTeamsFragment";

    @InjectView(R.id.root)
    View root;

    @InjectView(R.id.filter)
    EditText mFilter;

    @InjectView(R.id.list)
    ListView mList;

    @InjectView(R.id.clear_button)
    ImageView mClearButton;

    @InjectView(R.id.divider)
    View mDivider;

    @InjectView(R.id.video_library_genres_top)
    View mGenresTop;

    @InjectView(R.id.genre_name)
    TextView mGenreName;

    private CommonFragment.SearchBehaviorConfigurator mSearchBehaviorConfigurator;

    private List<FootballMenu> mFootballTeams;

    private FootballTeamsAdapter mAdapter;

    private Set<String> mFootballFavouritesTeams = new HashSet<>();

    private FootballMatchesFragment.FootballManager mFootballManager;

    private ContentActivityPhone mTopNavItemsHolder;

    private CommonFragment.NavigationArrowHolder mArrowHolder;

    private FavouritesService mFavouritesService;

    private FloatingButtonsManager mFloatingButtonsManager;

    private FloatingButtonsLongClickListener floatingButtonsLongClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing menu argument gives an empty list, which later hides the filter and divider
        // and skips the clear-button setup.
        FootballMenu menu = (FootballMenu) getSerializableParam(FOOTBALL_TEAMS);
        mFootballTeams = menu == null ? new ArrayList<FootballMenu>() : menu.getSubMenuList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_football_teams, container, false);
        ButterKnife.inject(this, v);

        // configureList runs first because it creates mAdapter, which the filter's text watcher
        // and the favourites callback both use.
        configureList();

        configureSearch();

        configureClearButton();

        Bundle args = getArguments();

        // The host shows its tabs only when the feature manager does not ask for the new UI.
        if (!AppFactory.getFeatureManager().isNewUINeeded()) {
            mTopNavItemsHolder.showTabs();
        }
        setGenresVisible();

        // getArguments() is dereferenced here, so this fragment must be created with an arguments
        // bundle; a missing "genre.title" key passes null as the title.
        setGenresTitle(args.getString("genre.title"));
        setGenresClickListener(mTopNavItemsHolder.getOnGenresClickListener());

        // Sets the shared action bar up for a list screen: no content mode, the toolbar logo
        // instead of a custom title, and the hamburger toggle. configureActionBar applies these
        // settings, so it comes after the setters.
        mSearchBehaviorConfigurator.setIsShowingContent(false);
        mSearchBehaviorConfigurator.setIsShowingToolbarLogo(true);
        mSearchBehaviorConfigurator.setCustomTitle(null);

        mArrowHolder.updateToggleToHamburger();
        mSearchBehaviorConfigurator.configureActionBar();

        mFavouritesService = ServiceGenerator.createService(FavouritesService.class);


        // Favourite ids arrive asynchronously. On success they are added to the set the adapter
        // and the long-click listener already hold, the set is handed to both again, and the list
        // is redrawn. On failure the list keeps no favourite marks.
        mFavouritesService.getFavoriteTeams(new Callback<FootballTeamsList>() {
            @Override
            public void success(FootballTeamsList footballTeams, Response response) {
                Log.d(TAG, "fav teams = " + footballTeams.getTeamIds());
                mFootballFavouritesTeams.addAll(footballTeams.getTeamIds());
                floatingButtonsLongClickListener.setFootballFavTeams(mFootballFavouritesTeams);
                mAdapter.setFootballFavouritesTeams(mFootballFavouritesTeams);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Could not load favourites teams = " + error);
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard the filter may have opened, using the focused view's window
        // token, before the view is torn down.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onDestroyView();
    }

    private void configureClearButton() {
        // With no teams, the clear button gets neither its image nor a click listener.
        if (!mFootballTeams.isEmpty()) {

            Picasso.with(getContext())
                    .load(R.drawable.close_button)
                    .into(mClearButton);


            mClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting empty text fires the filter watcher's onTextChanged, so the adapter
                    // is filtered again with an empty sequence.
                    mFilter.setText("");
                }
            });
        }
    }

    private void configureSearch() {
        if (mFootballTeams.isEmpty()) {
            // The text watcher below is still attached even when the filter is hidden.
            mFilter.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }

        mFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Each change passes the whole current text to the adapter's filter.
                mAdapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

    }

    private void configureList() {
        // The adapter gets the same set instance that the favourites callback and
        // onFavouriteStatusChanged later change.
        mAdapter = new FootballTeamsAdapter(mFootballTeams, mFootballFavouritesTeams);
        // Created before the long-click listener, which gets it through getFloatingButtonsManager;
        // if it were built later, the listener would receive null.
        mFloatingButtonsManager = new FloatingButtonsManager(getActivity(), root);
        mList.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Positions refer to the filtered rows on screen, so the team comes from
                // getFilteredMenus and not from mFootballTeams. For example, if filtering leaves
                // two teams, pos 1 is the second remaining team, not the second team of the full
                // menu.
                FootballMenu match = (FootballMenu) mAdapter.getFilteredMenus().get(pos);
                mFootballManager.loadMatchesFragment(match, true, true, false, "team", 0);
            }
        });

        floatingButtonsLongClickListener = new FloatingButtonsLongClickListener(mAdapter,
                 false, false, true, getFloatingButtonsManager());
        floatingButtonsLongClickListener.setContentType(ContentType.FootballTeam);
        floatingButtonsLongClickListener.setFootballFavTeams(mFootballFavouritesTeams);
        mList.setOnItemLongClickListener(floatingButtonsLongClickListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast throws ClassCastException if the host does not implement that type, so the
        // host activity must implement all four.
        mTopNavItemsHolder = (ContentActivityPhone) activity;
        mSearchBehaviorConfigurator = (CommonFragment.SearchBehaviorConfigurator) activity;
        mFootballManager = (FootballMatchesFragment.FootballManager) activity;
        mArrowHolder = (CommonFragment.NavigationArrowHolder) activity;
    }

    @Override
    public void setGenresTitle(String title) {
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
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }

    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        Log.d(TAG, "onFavouriteStatusChanged() called with: event = [" + event + "]");
        // Only events whose id matches a team in this list change the set. For example, an event
        // for id X with isFavourite true adds X only if some team's params id is X; any other id
        // is ignored. Adding an id that is already present, or removing one that is absent, leaves
        // the set as it was.
        for (FootballMenu footballTeam : mFootballTeams) {
            if (event.getId().equals(footballTeam.getParams().getId())) {
                if (event.isFavourite()) {
                    mFootballFavouritesTeams.add(event.getId());
                } else {
                    mFootballFavouritesTeams.remove(event.getId());
                }
            }
        }

        // The null checks cover events that arrive before onCreateView has built the listener and
        // the adapter.
        if (floatingButtonsLongClickListener != null) {
            floatingButtonsLongClickListener.setFootballFavTeams(mFootballFavouritesTeams);
        }
        if (mAdapter != null) {
            mAdapter.setFootballFavouritesTeams(mFootballFavouritesTeams);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume under the football activity, the fragment hands itself to that activity;
        // other hosts are left alone.
        if (getActivity() instanceof OllNewFootballActivityPhone) {
            ((OllNewFootballActivityPhone)getActivity()).setFragment(this);
        }
    }
}
