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
import ua.solletec.olltv.ui.common.fragments.football.OllFootballTournamentsFragment;
import ua.solletec.olltv.ui.phone.fragments.FootballTeamsFragment;
import ua.solletec.olltv.ui.phone.fragments.ViewPagerRootFragment;
import ua.solletec.olltv.ui.phone.fragments.football.FootballMatchCardFragmentPhone;
import ua.solletec.olltv.ui.phone.fragments.football.FootballMatchesFragmentPhone;
import ua.solletec.olltv.ui.phone.fragments.football.FootballResultsFragmentPhone;

/**
 * The phone's football screen of the new UI (side menu, push "football_card" and
 * "football_screen"). Two tabs: the matches (filtered by the genres menu: all, favourites, a
 * team, a tournament's table) and the championships, each opening into its matches and a match
 * card. The football menu comes from the server; its tournament entries fill the championships
 * tab and the rest the genres menu. Each tab keeps its own genres menu, title and selection.
 * Opened with a match id ("oll.constants.item_id"), the screen shows that match's card once the
 * menu has loaded.
 */
public class OllNewFootballActivityPhone extends ContentActivityPhone implements
        FootballMatchesFragment.FootballManager, GenresConfigurable {

    private static final String TAG = OllNewFootballActivityPhone.class.getSimpleName();

    private static final String TOURNAMENTS_LIST_KEY = "TOURNAMENTS:list";
    private static final String ITEM_ID = "oll.constants.item_id";
    private static final int GENRES_REQUEST_CODE = 1;

    protected ArrayList<MenuListEntity> mFirstMenuList;
    protected ArrayList<MenuListEntity> mSecondMenuList;
    private String mFirstGenreName;
    private String mSecondGenreName;
    private int mSelectedGenresActivityPositionSecondTab = -1;
    private int mSelectedGenresFragmentPositionSecondTab = -1;

    private List<MenuListEntity> mMenuBackup;
    private FootballService mFootballService;
    private ArrayList<FootballMenu> mTournamentsList;

    /**
     * Set by the championships list before it opens a tournament: the tournament's first submenu
     * entry then becomes the genres title.
     */
    public boolean isGenreTitleNeedToChange = false;

    private boolean mLastIsAddedToBackstack;
    private boolean mIsDeepNav;
    private FootballMenu mLastOpenedFootballMenu;
    private boolean mIsFirstTab = true;
    private String mGroup;
    private String mId;
    /**
     * A match to open once the tabs exist (from a push).
     */
    private String mMatchIdToOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mTournamentsList = (ArrayList<FootballMenu>) savedInstanceState.getSerializable(TOURNAMENTS_LIST_KEY);
        } else {
            mMatchIdToOpen = getIntent().getStringExtra(ITEM_ID);
        }
        mFootballService = ServiceGenerator.createService(FootballService.class, new FootballParamsAdapterFactory());
        loadMenu();
        animateArrowToHamburger();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String matchId = intent.getStringExtra(ITEM_ID);
        if (matchId != null) {
            mMatchIdToOpen = matchId;
            if (mFragments != null) {
                openRequestedMatch();
            }
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        mListSlidermenu.setItemChecked(2, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TOURNAMENTS_LIST_KEY, mTournamentsList);
    }

    public ArrayList<FootballMenu> getTournamentsList() {
        return mTournamentsList;
    }

    public void setIsDeepNav(boolean isDeepNav) {
        mIsDeepNav = isDeepNav;
    }

    @Override
    public boolean isFirstTab() {
        return mIsFirstTab;
    }

    // Per-tab state: the first tab keeps the first... fields and the inherited genre positions,
    // the second tab the second... ones.

    private String getGenreName() {
        return isFirstTab() ? mFirstGenreName : mSecondGenreName;
    }

    private void setGenreName(String genreName) {
        if (isFirstTab()) {
            mFirstGenreName = genreName;
        } else {
            mSecondGenreName = genreName;
        }
    }

    private ArrayList<MenuListEntity> getMenuList() {
        return isFirstTab() ? mFirstMenuList : mSecondMenuList;
    }

    private void setMenuList(ArrayList<MenuListEntity> menuList) {
        if (isFirstTab()) {
            mFirstMenuList = menuList;
        } else {
            mSecondMenuList = menuList;
        }
    }

    private int getSelectedGenresActivityPosition() {
        return isFirstTab() ? mSelectedGenresActivityPosition : mSelectedGenresActivityPositionSecondTab;
    }

    private int getSelectedGenresFragmentPosition() {
        return isFirstTab() ? mSelectedGenresFragmentPosition : mSelectedGenresFragmentPositionSecondTab;
    }

    private void setSelectedGenresPositions(int activityPosition, int fragmentPosition) {
        if (isFirstTab()) {
            mSelectedGenresActivityPosition = activityPosition;
            mSelectedGenresFragmentPosition = fragmentPosition;
        } else {
            mSelectedGenresActivityPositionSecondTab = activityPosition;
            mSelectedGenresFragmentPositionSecondTab = fragmentPosition;
        }
    }

    private void loadMenu() {
        showProgressBar();
        mFootballService.getFootballMenu(new Callback<List<FootballMenu>>() {
            @Override
            public void success(List<FootballMenu> footballMenus, Response response) {
                if (isActivityAlive()) {
                    hideProgressBar();
                    showTabs();
                    OllTvApplication.setFootballMenu(footballMenus);
                    extractMenuAndTournaments(footballMenus);
                    reConfigureTabs();
                    loadMatchesFragment(null, false, false, true, "tournament", 0);
                    openRequestedMatch();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isActivityAlive()) {
                    hideProgressBar();
                    Log.e(TAG, "Can't load footballMenu.", error);
                }
            }
        });
    }

    private void openRequestedMatch() {
        if (mMatchIdToOpen != null) {
            String matchId = mMatchIdToOpen;
            mMatchIdToOpen = null;
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) {
                firstTab.select();
            }
            loadFragment(new FootballMatch(matchId), 0);
        }
    }

    /**
     * Tournament entries go to the championships tab, the others to the current tab's genres
     * menu, of which a copy is kept to restore it.
     */
    private void extractMenuAndTournaments(List<FootballMenu> footballMenuList) {
        ArrayList<MenuListEntity> menuList = new ArrayList<>();
        mTournamentsList = new ArrayList<>();
        for (FootballMenu item : footballMenuList) {
            if (item.isTournament()) {
                mTournamentsList.add(item);
            } else {
                menuList.add(item);
            }
        }
        setMenuList(menuList);
        mMenuBackup = new ArrayList<>(menuList);
        if (!menuList.isEmpty()) {
            setGenreName(menuList.get(0).getTitle());
        }
    }

    @Override
    public void reConfigureTabs() {
        if (tabLayout.getTabCount() == 0) {
            configureTabs(getResources().getString(R.string.football),
                    getResources().getString(R.string.championships));
        }
        List<String> titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.football));
        titleList.add(getResources().getString(R.string.championships));

        mFragments = new ArrayList<>();
        mFragments.add(ViewPagerRootFragment.getInstance(new FootballMatchesFragmentPhone(),
                R.layout.root_fragment_first_tab, R.id.root_frame_first_tab));
        OllFootballTournamentsFragment tournamentsFragment = new OllFootballTournamentsFragment();
        mFragment = tournamentsFragment;
        setSerializableToFragment(OllFootballTournamentsFragment.TOURNAMENTS, mTournamentsList);
        mFragments.add(ViewPagerRootFragment.getInstance(tournamentsFragment,
                R.layout.root_fragment_second_tab, R.id.root_frame_second_tab));
        configureTabs(titleList);
        mFragment = mFragments.get(0).getInnerFragment();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mIsFirstTab = tab == tabLayout.getTabAt(0);
                mFragment = mFragments.get(mIsFirstTab ? 0 : 1).getInnerFragment();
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
        intent.putExtra("OLLTV.GenreSelectionActivity.MENU_LIST", getCategoriesWithoutCollections(getMenuList()));
        intent.putExtra("GenreSelectionActivity.IS_FOOTBALL", true);
        startActivityForResult(intent, GENRES_REQUEST_CODE);
    }

    @Override
    protected void resetSelectedGenres() {
        SharedPreferences settings = getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
        settings.edit()
                .putInt("GenreSelectionActivity.SELECTED_POSITION", getSelectedGenresActivityPosition())
                .putInt("GenresFragment.SELECTED_POSITION", getSelectedGenresFragmentPosition())
                .apply();
    }

    @Override
    public void configureGenresMenu(List menuList) {
        ArrayList<MenuListEntity> list = new ArrayList<>();
        list.addAll(menuList);
        setMenuList(list);
        if (!list.isEmpty()) {
            setGenreName(list.get(0).getTitle());
        }
    }

    @Override
    public void restoreInitialMenu() {
        if (mMenuBackup != null) {
            configureGenresMenu(mMenuBackup);
        } else if (getMenuList() == null) {
            loadMenu();
        }
    }

    @Override
    public void loadFragment(FootballMatch footballMatch, int currentPage) {
        Fragment footballFragment = new FootballMatchCardFragmentPhone();
        Bundle args = new Bundle();
        args.putString("FootballMatchCardFragment.FOOTBALL_MENU", footballMatch.getId());
        args.putString("FootballMatchCardFragment.FOOTBALL_MATCH_SMALL_POSTER", footballMatch.getPosterSmall());
        footballFragment.setArguments(args);
        getViewPager().setPagingEnabled(false);
        mFragments.get(currentPage).reloadFragmentWithBackTrace(footballFragment);
    }

    @Override
    public void loadMatchesFragment(FootballMenu footballMenu, boolean isDeepNav, boolean isAddedToBackstack,
                                    boolean hasGenresMenu, String type, int currentPage) {
        mLastOpenedFootballMenu = footballMenu;
        mIsDeepNav = isDeepNav;
        mLastIsAddedToBackstack = isAddedToBackstack;
        mFragment = new FootballMatchesFragmentPhone();
        setSerializableToFragment(FootballMatchesFragment.FOOTBALL_MENU, footballMenu);
        setStringArgToFragment(FootballMatchesFragment.TYPE, type);
        setBoolArgToFragment(FootballMatchesFragment.DEEP_NAVIGATION, isDeepNav);
        setBoolArgToFragment(FootballMatchesFragment.HAS_GENRES_MENU, hasGenresMenu);
        if (isFirstTab()) {
            setBoolArgToFragment("OLL.TV.IS_FAV", "favorites".equals(mId));
        }
        // A tournament opened from the championships names the genres header after its first
        // submenu entry.
        if ((getGenreName() == null || isGenreTitleNeedToChange) && footballMenu != null
                && footballMenu.getSubMenuList() != null && !footballMenu.getSubMenuList().isEmpty()) {
            setGenreName(((FootballMenu) footballMenu.getSubMenuList().get(0)).getTitle());
        }
        isGenreTitleNeedToChange = false;
        setStringArgToFragment("genre.title", getGenreName());

        if (isAddedToBackstack) {
            mFragments.get(currentPage).reloadFragmentWithBackTrace(mFragment);
        } else {
            mFragments.get(currentPage).reloadFragment(mFragment);
        }
        getViewPager().setPagingEnabled(false);
    }

    private void loadTournamentTableFragment() {
        mFragment = new FootballResultsFragmentPhone();
        mLastIsAddedToBackstack = false;
        setStringArgToFragment("OLLTV.CATEGORY", mCategoryId);
        setStringArgToFragment("OLLTV.GROUP", mGroup);
        setStringArgToFragment("genre.title", getGenreName());
        mFragments.get(1).reloadFragment(mFragment);
    }

    private void loadTeamsFragment() {
        mFragment = new FootballTeamsFragment();
        mLastIsAddedToBackstack = false;
        setSerializableToFragment("FootballTeamsFragment.FOOTBALL_TEAMS", getFootballMenu(mId));
        setStringArgToFragment("genre.title", getGenreName());
        mFragments.get(0).reloadFragment(mFragment);
    }

    private Serializable getFootballMenu(String id) {
        List<FootballMenu> footballMenu = OllTvApplication.getFootballMenu();
        if (footballMenu != null && id != null) {
            for (FootballMenu item : footballMenu) {
                if (id.equals(item.getId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The genre chosen in GenreSelectionActivity: a team opens its matches, "table" the
     * tournament table, "matches" the matches of all, the favourites or the chosen category.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != GENRES_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            setSelectedGenresPositions(data.getIntExtra("OLL.TV.GENRES_ACTIVITY_SELECTED_ITEM", -1),
                    data.getIntExtra("OLL.TV.GENRES_FRAGMENT_SELECTED_ITEM", -1));
            mCategoryId = data.getStringExtra("OLLTV.CATEGORY");
            mGroup = data.getStringExtra("OLLTV.GROUP");
            mId = data.getStringExtra("OLLTV.ID");
            setGenreName(data.getStringExtra("OLLTV.CATEGORY_TITLE"));

            String category = data.getStringExtra("OLLTV.FOOTBALL_KIND");
            if (data.getBooleanExtra("OLLTV.FOOTBALL_IS_TEAM", false)) {
                loadTeamsFragment();
            } else if ("table".equals(category)) {
                loadTournamentTableFragment();
            } else if ("matches".equals(category)) {
                if ("all".equals(mCategoryId)) {
                    loadMatchesFragment(null, false, false, true, "tournament", 0);
                } else if ("favorites".equals(mId)) {
                    loadMatchesFragment(mLastOpenedFootballMenu, false, false, true, "favorites", 0);
                } else {
                    loadMatchesFragment(mLastOpenedFootballMenu, mIsDeepNav, false, true,
                            "tournament", isFirstTab() ? 0 : 1);
                }
            }
        }
    }

    @Override
    protected void onHomePressed() {
        super.onHomePressed();
        if (!isSearchShowing && !mLastIsAddedToBackstack && mIsDeepNav) {
            popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isSearchShowing && !mLastIsAddedToBackstack && mIsDeepNav) {
            popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    private void popBackStack() {
        getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
        getSupportFragmentManager().popBackStack();
    }

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        if (isActivityAlive()) {
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) {
                firstTab.select();
            }
            setIsShowingToolbarLogo(true);
            setIsShowingContent(true);
            setTitle(null);
            configureActionBar();
            loadMenu();
        }
    }
}
