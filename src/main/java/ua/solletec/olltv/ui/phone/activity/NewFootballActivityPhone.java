/*
 * Shows football content on a phone in two tabs, a matches tab and a championships tab. On create
 * it builds a football service and requests the football menu; the reply is split into genre menu
 * entries and tournaments, then the tab fragments are built and the first tab gets a matches list.
 * Per-tab state (genre name, menu list, selected genre positions) lives in paired fields, and the
 * accessors pick one by mIsFirstTab, so that flag must be updated before they are read. Genre
 * picks return through onActivityResult and decide which fragment is reloaded into a tab's root
 * fragment.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.football.FootballService;
import ua.solletec.olltv.datalayer.typeadapter.FootballParamsAdapterFactory;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.football.FootballMatchesFragment;
import ua.solletec.olltv.ui.common.fragments.football.FootballTournamentsFragment;
import ua.solletec.olltv.ui.phone.fragments.FootballTeamsFragment;
import ua.solletec.olltv.ui.phone.fragments.ViewPagerRootFragment;
import ua.solletec.olltv.ui.phone.fragments.football.FootballMatchCardFragmentPhone;
import ua.solletec.olltv.ui.phone.fragments.football.FootballMatchesFragmentPhone;
import ua.solletec.olltv.ui.phone.fragments.football.FootballResultsFragmentPhone;

@Deprecated
public class NewFootballActivityPhone extends ContentActivityPhone implements FootballMatchesFragment.FootballManager,
        GenresConfigurable {
    private static final String TAG = NewFootballActivityPhone.class.getSimpleName();

    /**
     * Keys for the saved instance state, written in onSaveInstanceState and read in onCreate.
     */
    private static final String TOURNAMENTS_LIST_KEY = "TOURNAMENTS:list";
    private static final String STATE_SAVED = "STATE_SAVED";
    private static final String TAB_NUMBER = "TAB_NUMBER";

    protected ArrayList<MenuListEntity> mFirstMenuList;
    protected ArrayList<MenuListEntity> mSecondMenuList;

    /**
     * Genre title shown for the first and second tab, chosen through getGenreName and
     * setGenreName.
     */
    String mFirstGenreName;
    String mSecondGenreName;

    /**
     * Fixed-size copy of the first tab's menu entries taken when the menu loads, used by
     * restoreInitialMenu to bring the default menu back.
     */
    private List<MenuListEntity> mMenuBackup;

    private FootballService mFootballService;

    private List<FootballMenu> mAllFootballMenu = new ArrayList<>();
    private ArrayList<FootballMenu> mTournamentsList;

    public boolean isGenreTitleNeedToChange = false;

    /**
     * Second-tab counterparts of the inherited selection positions; -1 means nothing selected.
     */
    private int mSelectedGenresActivityPositionSecondTab = -1;
    private int mSelectedGenresFragmentPositionSecondTab = -1;

    /**
     * Set by each loadMatchesFragment call; back and home handling read the back-stack and
     * deep-navigation flags, and a "matches" genre pick reuses the last menu.
     */
    private boolean mLastIsAddedToBackstack;
    boolean mIsDeepNav;
    private FootballMenu mLastOpenedFootballMenu;
    private boolean mIsFirstTab;

    /**
     * Group and id from the last genre pick; an id of "favorites" switches matches loading to
     * favorites mode.
     */
    private String mGroup;
    private String mId;

    public String getGenreName() {
        return isFirstTab() ? mFirstGenreName : mSecondGenreName;
    }

    public void setGenreName(String genreName) {
        if (isFirstTab()) {
            mFirstGenreName = genreName;
        } else {
            mSecondGenreName = genreName;
        }
    }

    /**
     * The first tab uses the positions inherited from the base activity, the second tab uses this
     * class's own fields.
     */
    private int getSelectedGenresActivityPosition() {
        return isFirstTab() ? mSelectedGenresActivityPosition : mSelectedGenresActivityPositionSecondTab;
    }

    private int getSelectedGenresFragmentPosition() {
        return isFirstTab() ? mSelectedGenresFragmentPosition : mSelectedGenresFragmentPositionSecondTab;
    }

    private void setSelectedGenresActivityPosition(int position) {
        if (isFirstTab()) {
            mSelectedGenresActivityPosition = position;
        } else {
            mSelectedGenresActivityPositionSecondTab = position;
        }
    }

    private void setSelectedGenresFragmentPosition(int position) {
        if (isFirstTab()) {
            mSelectedGenresFragmentPosition = position;
        } else {
            mSelectedGenresFragmentPositionSecondTab = position;
        }
    }

    /**
     * Replaces the list only for the tab that is current at call time.
     */
    public void setMenuList(ArrayList<MenuListEntity> menuList) {
        if (isFirstTab()) {
            mFirstMenuList = menuList;
        } else {
            mSecondMenuList = menuList;
        }
    }

    public ArrayList<MenuListEntity> getMenuList() {
        return isFirstTab() ? mFirstMenuList : mSecondMenuList;
    }

    public ArrayList<FootballMenu> getTournamentsList() {
        return mTournamentsList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation with saved state, one back-stack entry is popped, and a second one when
        // the saved tab flag was false, meaning the second tab was active.
        if (savedInstanceState != null) {
            boolean stateSaved = savedInstanceState.getBoolean(STATE_SAVED);
            if (stateSaved) {
                getSupportFragmentManager().popBackStackImmediate();

                if (!savedInstanceState.getBoolean(TAB_NUMBER)) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
        }

        // The activity always restarts on the first tab; the saved tab flag only changes how many
        // entries were popped above.
        mIsFirstTab = true; // default start tab

        // Restored tournaments are available before the menu request returns;
        // extractMenuAndTournaments replaces them once it does.
        if (savedInstanceState != null) {
            mTournamentsList = (ArrayList<FootballMenu>) savedInstanceState.
                    getSerializable(TOURNAMENTS_LIST_KEY);
        }
        // The service must exist before loadMenu, which calls it at once.
        initService();
        loadMenu();

        animateArrowToHamburger();

        // Registration lets onSubscriptionUpdated receive events; onDestroy unregisters it.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks entry 2 of the slide menu as checked each time the screen starts.
        mListSlidermenu.setItemChecked(2, true);
    }

    /**
     * Fetches the football menu asynchronously and, on success, rebuilds both tabs; it also runs
     * again after a subscription change or from restoreInitialMenu.
     */
    private void loadMenu() {
        showProgressBar();
        mFootballService.getFootballMenu(new Callback<List<FootballMenu>>() {
            @Override
            public void success(List<FootballMenu> footballMenus, Response response) {
                // The reply can arrive after the activity is gone, so nothing is touched unless it
                // is still alive.
                if (isActivityAlive()) {
                    hideProgressBar();
                    showTabs();
                    // Stored app-wide so getFootballMenu can later find a menu by id.
                    OllTvApplication.setFootballMenu(footballMenus);
                    // Extraction must run first: it sets the genre name, so the
                    // loadMatchesFragment call below with a null menu never reads that menu's
                    // submenus, and it fills mTournamentsList for the second tab.
                    extractMenuAndTournaments(footballMenus);
                    reConfigureTabs();
                    loadMatchesFragment(null, false, false, true, "tournament", 0);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isActivityAlive()) {
                    hideProgressBar();
                    // On failure only the progress bar is hidden and the error logged; tabs are
                    // not shown.
                    Log.e(TAG, "Can't load footballMenu.", error);
                }
            }
        });
    }

    @Override
    public View.OnClickListener getOnGenresClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGenresActivity();
            }
        };
    }

    @Override
    protected void loadGenresActivity() {
        Intent intent = new Intent(this, GenreSelectionActivity.class);
        // Sends the current tab's menu, passed through getCategoriesWithoutCollections, to the
        // genre picker.
        intent.putExtra("OLLTV.GenreSelectionActivity.MENU_LIST", getCategoriesWithoutCollections(getMenuList()));
        intent.putExtra("GenreSelectionActivity.IS_FOOTBALL", true);
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    /**
     * Splits items by isTournament, keeping their order: menu [A, T1, B] with T1 a tournament
     * gives menu entries [A, B] and tournaments [T1]; the first menu entry's title becomes the
     * genre name, so a reply with no menu entries throws at that step.
     */
    private void extractMenuAndTournaments(List<FootballMenu> footballMenuList) {
        setMenuList(new ArrayList<MenuListEntity>());
        mTournamentsList = new ArrayList<>();

        List<FootballMenu> menuItems = new ArrayList<>();
        List<FootballMenu> tournamentItems = new ArrayList<>();

        // parse main menu and tournaments
        for (FootballMenu item : footballMenuList) {
            if (item.isTournament()) {
                tournamentItems.add(item);
            } else {
                menuItems.add(item);
            }
        }

        // set menu list
        getMenuList().addAll(menuItems);
        // make backup of menu list
        mMenuBackup = new ArrayList<>();
        // Collections.copy needs a destination at least as long as the source, so a list of nulls
        // of equal size is made; clearing the live menu list later leaves this backup intact.
        MenuListEntity[] menuListEntities = new MenuListEntity[getMenuList().size()];
        mMenuBackup = Arrays.asList(menuListEntities);
        Collections.copy(mMenuBackup, getMenuList());
        // set tournaments list
        mTournamentsList.addAll(tournamentItems);

        //set first genre name
        setGenreName(getMenuList().get(0).getTitle());
    }

    /**
     * Initializes the FootballService object.
     */
    private void initService() {
        mFootballService = ServiceGenerator.createService(FootballService.class,
                new FootballParamsAdapterFactory());
    }

    @Override
    public void reConfigureTabs() {
        // The two-title configureTabs runs only when the layout has no tabs yet, so reloading the
        // menu does not add tabs twice.
        if (tabLayout.getTabCount() == 0) {
            configureTabs(getResources().getString(R.string.football),
                    getResources().getString(R.string.championships));
        }
        List<String> titleList = new ArrayList<String>() {
            {
                add(0, getResources().getString(R.string.football));
                add(1, getResources().getString(R.string.championships));
            }
        };
        // A fresh fragment list each call: index 0 holds the matches root, and
        // loadTournamentsFragment must then insert index 1 before the lists are handed to
        // configureTabs.
        mFragments = new ArrayList<ViewPagerRootFragment>() {
            {
                add(0, ViewPagerRootFragment.getInstance(new FootballMatchesFragmentPhone(),
                        R.layout.root_fragment_first_tab, R.id.root_frame_first_tab));
            }
        };
        loadTournamentsFragment();
        configureTabs(titleList);
        // loadTournamentsFragment left mFragment pointing at the tournaments fragment, so it is
        // reset to the first tab's inner fragment here.
        mFragment = mFragments.get(0).getInnerFragment();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by identity; the flag is switched before resetSelectedGenres so
                // the new tab's positions are the ones written to preferences.
                if (tab == tabLayout.getTabAt(0)) {
                    mIsFirstTab = true;
                    mFragment = mFragments.get(0).getInnerFragment();
                }
                if (tab == tabLayout.getTabAt(1)) {
                    mIsFirstTab = false;
                    mFragment = mFragments.get(1).getInnerFragment();
                }
                resetSelectedGenres();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds the championships tab with the current tournaments list as an argument and inserts it
     * at index 1, which needs index 0 already present.
     */
    void loadTournamentsFragment() {
        FootballTournamentsFragment fragment = new FootballTournamentsFragment();
        // mFragment is pointed at the new fragment before the argument setter runs, the same order
        // loadMatchesFragment uses.
        mFragment = fragment;

        setSerializableToFragment("FootballTournamentsFragment.TOURNAMENTS", mTournamentsList);
        mFragments.add(1,
                ViewPagerRootFragment.getInstance(fragment, R.layout.root_fragment_second_tab,
                        R.id.root_frame_second_tab));
    }

    @Override
    public boolean isFirstTab() {
        return mIsFirstTab;
    }

    /**
     * Clears the current tab's two positions to -1 and writes them to preferences.
     */
    public void resetGenres() {
        setSelectedGenresActivityPosition(-1);
        setSelectedGenresFragmentPosition(-1);

        resetSelectedGenres();
    }

    @Override
    protected void resetSelectedGenres() {
        // Writes the current tab's positions under keys also used by the genre screens; each of
        // the two edits is applied asynchronously.
        SharedPreferences settings = this.getSharedPreferences("UTW.TV.PREFS.FILE",
                Context.MODE_PRIVATE);

        settings
                .edit()
                .putInt("GenreSelectionActivity.SELECTED_POSITION",
                        getSelectedGenresActivityPosition()).apply();

        settings
                .edit()
                .putInt("GenresFragment.SELECTED_POSITION",
                        getSelectedGenresFragmentPosition()).apply();
    }

    @Override
    public void restoreInitialMenu() {
        // With neither a menu nor a backup the menu is fetched again; with a backup,
        // configureGenresMenu rebuilds the current tab's list from it and takes the first entry's
        // title as the genre name.
        if (getMenuList() == null && mMenuBackup == null) {
            loadMenu();
        } else if (mMenuBackup != null) { // return default menu
            configureGenresMenu(mMenuBackup);
        } else {
            getMenuList().clear();
            getMenuList().addAll(mMenuBackup);
        }
    }

    /**
     * Opens the match card on the given page with a back trace, passing the match id and small
     * poster.
     */
    @Override
    public void loadFragment(FootballMatch footballMatch, int currentPage) {
        Fragment footballFragment = new FootballMatchCardFragmentPhone();
        Bundle footballFragmentArgs = new Bundle();
        footballFragmentArgs.putString("FootballMatchCardFragment.FOOTBALL_MENU", footballMatch.getId());
        footballFragmentArgs.putString("FootballMatchCardFragment.FOOTBALL_MATCH_SMALL_POSTER",
                footballMatch.getPosterSmall());
        footballFragment.setArguments(footballFragmentArgs);
        // Turns off swiping between tabs.
        getViewPager().setPagingEnabled(false);
        mFragments.get(currentPage).reloadFragmentWithBackTrace(footballFragment);
    }

    @Override
    public void loadMatchesFragment(FootballMenu footballMenu, boolean isDeepNav,
                                    boolean isAddedToBackstack, boolean hasGenresMenu, String type, int currentPage) {
        // Remembered for back handling and for reloading after a genre pick.
        mLastOpenedFootballMenu = footballMenu;
        mIsDeepNav = isDeepNav;
        mLastIsAddedToBackstack = isAddedToBackstack;
        mFragment = new FootballMatchesFragmentPhone();
        setSerializableToFragment("FootballMatchesFragment.FOOTBALL_MENU", footballMenu);
        setStringArgToFragment("FootballMatchesFragment.TYPE", type);
        setBoolArgToFragment("FootballMatchesFragment.DEEP_NAVIGATION", isDeepNav);
        setBoolArgToFragment("FootballMatchesFragment.HAS_GENRES_MENU", hasGenresMenu);
        // The favorites flag is set only on the first tab, true when the last picked id is
        // "favorites".
        if (isFirstTab()) {
            setBoolArgToFragment("OLL.TV.IS_FAV", "favorites".equals(mId));
        }
        // With no genre name, or when the flag asks for a change, the title comes from the first
        // submenu of footballMenu, which must then be non-null and non-empty; the flag is cleared
        // so later loads keep that title.
        if (getGenreName() == null || isGenreTitleNeedToChange) {
            setGenreName(((FootballMenu) footballMenu.getSubMenuList().get(0)).getTitle());
            isGenreTitleNeedToChange = false;
        }
        setStringArgToFragment("genre.title", getGenreName());

        // A back-stack load lets the system back stack undo it; otherwise the root fragment's
        // content is replaced in place.
        if (isAddedToBackstack) {
            mFragments.get(currentPage).reloadFragmentWithBackTrace(mFragment);
        } else {
            mFragments.get(currentPage).reloadFragment(mFragment);
        }
        getViewPager().setPagingEnabled(false);
    }

    /**
     * Loads the results table into the second tab using the category and group from the last genre
     * pick.
     */
    public void loadTournamentFragment() {
        mFragment = new FootballResultsFragmentPhone();
        mLastIsAddedToBackstack = false;

        setStringArgToFragment("OLLTV.CATEGORY", mCategoryId);
        setStringArgToFragment("OLLTV.GROUP", mGroup);
        setStringArgToFragment("genre.title", getGenreName());
        mFragments.get(1).reloadFragment(mFragment);
    }

    /**
     * Handles only request 1 with RESULT_OK. The team flag wins first, then kind "table", then
     * "matches"; other kinds only store the returned values. Example: kind "matches" with category
     * "all" loads a null-menu matches list on page 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setSelectedGenresFragmentPosition(data.getIntExtra("OLL.TV.GENRES_FRAGMENT_SELECTED_ITEM",
                    -1));
            setSelectedGenresActivityPosition(data.getIntExtra("OLL.TV.GENRES_ACTIVITY_SELECTED_ITEM",
                    -1));

            mCategoryId = data.getStringExtra("OLLTV.CATEGORY");
            mGroup = data.getStringExtra("OLLTV.GROUP");
            mId = data.getStringExtra("OLLTV.ID");

            // The genre name is set for the current tab before any load so the fragments receive
            // it as "genre.title".
            setGenreName(data.getStringExtra("OLLTV.CATEGORY_TITLE"));

            Log.d(TAG, "onActivityResult: mCategoryId = " + mCategoryId + "\n" + " mGroup " + mGroup);

            String category = data.getStringExtra("OLLTV.FOOTBALL_KIND");
            boolean isTeamSelected = data.getBooleanExtra("OLLTV.FOOTBALL_IS_TEAM", false);

            if (isTeamSelected) {
                loadTeamsFragment();
            } else if ("table".equals(category)) {
                loadTournamentFragment();
            } else if ("matches".equals(category)) {
                if ("all".equals(mCategoryId)) {
                    loadMatchesFragment(null, false, false, true, "tournament", 0);
                } else if ("favorites".equals(mId)) {
                    loadMatchesFragment(mLastOpenedFootballMenu, false, false, true, "favorites", 0);
                } else {
                    // Reuses the last opened menu and deep-navigation flag, on page 0 or 1 by the
                    // current tab.
                    loadMatchesFragment(mLastOpenedFootballMenu, mIsDeepNav, false, true,
                            "tournament", isFirstTab() ? 0 : 1);
                }

            }
        }
    }

    /**
     * Loads the teams list into the first tab, using the menu whose id matches the last genre
     * pick.
     */
    private void loadTeamsFragment() {
        mFragment = new FootballTeamsFragment();
        mLastIsAddedToBackstack = false;

        setSerializableToFragment("FootballTeamsFragment.FOOTBALL_TEAMS", getFootballMenu(mId));
        setStringArgToFragment("genre.title", getGenreName());
        mFragments.get(0).reloadFragment(mFragment);
    }

    /**
     * Linear search of the app-wide football menu by id; returns null when nothing matches, and id
     * must be non-null.
     */
    private Serializable getFootballMenu(String id) {
        FootballMenu menu = null;
        for (FootballMenu item : OllTvApplication.getFootballMenu()) {
            if (id.equals(item.getId())) {
                menu = item;
                break;
            }
        }
        return menu;
    }

    @Override
    protected void onHomePressed() {
        super.onHomePressed();

        // After the base handling, pops the fragment stack only for deep navigation that was not
        // added to the back stack while search is hidden.
        if (!isSearchShowing && !mLastIsAddedToBackstack && mIsDeepNav) {
            popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same condition as onHomePressed; otherwise the base back handling runs.
        if (!isSearchShowing && !mLastIsAddedToBackstack && mIsDeepNav) {
            popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    private void popBackStack() {
        Log.d(TAG, "onBackPressed() called with: "
                + " isSearchShowing " + isSearchShowing
                + " mLastIsAddedToBackstack " + mLastIsAddedToBackstack);
        // Removes the current fragment, then pops the back stack; commitAllowingStateLoss lets the
        // removal commit even after state is saved.
        getSupportFragmentManager()
                .beginTransaction()
                .remove(mFragment)
                .commitAllowingStateLoss();
        getSupportFragmentManager().
                popBackStack();
    }

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        if (isActivityAlive()) {
            if (tabLayout != null && tabLayout.getTabAt(0) != null) {
                tabLayout.getTabAt(0).select();
            }
            setIsShowingToolbarLogo(true);
            setIsShowingContent(true);
            setTitle(null);
            configureActionBar();
            loadMenu();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // STATE_SAVED and TAB_NUMBER decide how many back-stack entries onCreate pops.
        outState.putSerializable(TOURNAMENTS_LIST_KEY, mTournamentsList);
        outState.putBoolean(STATE_SAVED, true);
        outState.putBoolean(TAB_NUMBER, mIsFirstTab);
    }

    @Override
    public void configureGenresMenu(List menuList) {
        setMenuList(new ArrayList<>());
        getMenuList().addAll(menuList);
        //set first genre name
        setGenreName(getMenuList().get(0).getTitle());
    }

    /**
     * Shows or hides the tab strip with a View visibility constant.
     */
    public void setTabLayuotVisibility(int visibility) {
        tabLayout.setVisibility(visibility);
    }
}
