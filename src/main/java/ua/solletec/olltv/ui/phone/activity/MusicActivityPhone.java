/*
 * Phone screen with two tabs, built from a genres fragment and a collections fragment, each
 * wrapped in a ViewPagerRootFragment. onCreate sets the category to main and the title to the
 * recommendations string, builds the adapters and tabs, then fetches the menu from MusicService.
 * On success the menu feeds the main adapter, and each item carrying genres feeds the genres
 * adapter and reloads the first tab. A choice from the genre selection screen returns through
 * onActivityResult, which loads a favorites or genres fragment with the returned values. mFragment
 * tracks the selected tab's content, and the first-tab flag is saved across recreation.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.MusicService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.entities.MusicMenuEntity;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.adapters.GenresAdapter;
import ua.solletec.olltv.ui.common.adapters.music_videolib.music.MusicInsideMenuAdapter;
import ua.solletec.olltv.ui.phone.fragments.ViewPagerRootFragment;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.music.MusicPhoneCollectionsFragment;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.music.MusicPhoneFavoritesFragment;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.music.MusicPhoneGenresFragment;

public class MusicActivityPhone extends ContentActivityPhone {

    @SuppressWarnings("unused")
    private static final String TAG = MusicActivityPhone.class.getSimpleName();
    /**
     * Marks a saved state as written by this class, so onCreate acts only on bundles from
     * onSaveInstanceState below.
     */
    private final static String STATE_SAVED = "STATE_SAVED";
    /**
     * The genres adapter takes the menu's genre lists, while mMainAdapter lists the menu items
     * themselves.
     */
    protected GenresAdapter adapter;
    protected MusicInsideMenuAdapter mMainAdapter;
    private MusicService mMusicService;
    private String mTitle;
    /**
     * True while the first tab is selected; it starts true because reConfigureTabs makes the first
     * tab's fragment current.
     */
    private boolean mIsFirstTab = true;

    /**
     * Key for the boolean mIsFirstTab, not a tab index.
     */
    private static final String TAB_NUMBER = "TAB_NUMBER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mIsFirstTab records whether the first tab was selected. Restoring from a state this class
        // saved pops the top back-stack entry only when another tab was selected.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(STATE_SAVED)) {
                if (!savedInstanceState.getBoolean(TAB_NUMBER)){
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
        }

        // Starting values passed to the first genres fragment until a selection result replaces
        // them.
        mCategoryId = "main";
        mTitle = getString(R.string.recommend_show);
        getMainAdapter();

        // This order is needed: the download callback reloads mFragments entry 0 and uses both
        // adapters, so the tabs and adapters must exist before downloadMenuItems starts the
        // request.
        reConfigureTabs();
        animateArrowToHamburger();
        initGenresMenu();
        downloadMenuItems();
    }

    /**
     * Creates a new genres fragment with category, genre and title arguments and hands it to the
     * first tab's root fragment to show.
     */
    public void loadGenresFragment() {
        Log.i(TAG, "createGenresFragment");
        mFragment = new MusicPhoneGenresFragment();
        setStringArgToFragment("Category", mCategoryId);
        setStringArgToFragment("Genre", mGenreId);
        setStringArgToFragment("genre.title", mTitle);

        mFragments.get(0).reloadFragment(mFragment);
    }

    public boolean isSearchShowing() {
        return isSearchShowing;
    }

    /**
     * Loads a fresh collections fragment without a back-stack entry; it is not stored in
     * mFragment.
     */
    private void loadCollectionFragment() {
        Fragment newFragment = new MusicPhoneCollectionsFragment();
        loadFragmentNoBackstack(newFragment);
    }

    /**
     * Favorites take the same three arguments as genres, but are loaded without a back-stack entry
     * instead of through the first tab's root fragment.
     */
    private void loadFavoriteFragment() {
        mFragment = new MusicPhoneFavoritesFragment();
        setStringArgToFragment("Category", mCategoryId);
        setStringArgToFragment("Genre", mGenreId);
        setStringArgToFragment("genre.title", mTitle);
        loadFragmentNoBackstack(mFragment, 0);
    }

    /**
     * Builds the menu adapter from the selected and unselected background and text colors, and
     * marks element 0 as current.
     */
    private void getMainAdapter() {
        mMainAdapter = new MusicInsideMenuAdapter(R.color.menu_item_selected_background, R.color.menu_item_not_selected_background,
                R.color.menu_item_selected_text, R.color.menu_item_not_selected_text);
        mMainAdapter.setCurrentElement(0);
    }

    /**
     * Creates a new service on every call; downloadMenuItems calls it before each request.
     */
    public void initServices() {
        mMusicService = ServiceGenerator.createService(MusicService.class);
    }

    private void initGenresMenu() {
        adapter = new GenresAdapter();
    }

    /**
     * The response arrives asynchronously, so the success path checks that the activity is still
     * alive before touching adapters. Each menu item with genres swaps its list into the genres
     * adapter and reloads the genres fragment, so with several such items the last one's genres
     * remain. A failure is only logged, and the adapters keep their previous data.
     */
    protected void downloadMenuItems() {
        initServices();
        mMusicService.getMusicMenu(new Callback<List<MusicMenuEntity>>() {
            @Override public void success(List<MusicMenuEntity> menuList, Response response) {
                if (isActivityAlive()) {
                    Log.d(TAG, "Music menu is showHideUi");
                    // A new list replaces mMenuList, and the response items are copied into it as
                    // MenuListEntity elements.
                    mMenuList = new ArrayList<MenuListEntity>();
                    mMenuList.addAll(menuList);
                    mMainAdapter.swapData(mMenuList);
                    for (MenuListEntity m : mMenuList) {
                        if (m.getGenres() != null) {
                            adapter.swapData(m.getGenres());
                            loadGenresFragment();
                        }
                    }
                }
            }

            @Override public void failure(RetrofitError error) {
                Log.e(TAG, "Music menu is NOT showHideUi.", error);
            }
        });
    }

    /**
     * Clicking the genres control opens the genre selection through loadGenresActivity.
     */
    @Override
    public View.OnClickListener getOnGenresClickListener() {
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadGenresActivity();
            }
        };
    }

    /**
     * Tab titles and root fragments are built in matching order, with index 0 for genres and index
     * 1 for collections; mFragment is then pointed at the first tab's inner fragment before the
     * tabs are configured.
     */
    @Override
    public void reConfigureTabs() {
        List<String> tabTitles = new ArrayList<String>() {{
            add(0, getResources().getString(R.string.music_header));
            add(1, getResources().getString(R.string.collection_header));
        }};

        mFragments = new ArrayList<ViewPagerRootFragment>() {{
            add(0, ViewPagerRootFragment.getInstance(new MusicPhoneGenresFragment(),
                    R.layout.root_fragment_first_tab, R.id.root_frame_first_tab));
            add(1, ViewPagerRootFragment.getInstance(new MusicPhoneCollectionsFragment(),
                    R.layout.root_fragment_second_tab, R.id.root_frame_second_tab));
        }};

        mFragment = mFragments.get(0).getInnerFragment();

        configureTabs(tabTitles);

        // The listener keeps mFragment pointing at the selected tab's inner fragment and records
        // whether the first tab is selected.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is compared with each position in turn; a tab at neither position leaves
                // mFragment and the flag unchanged.
                if (tab == tabLayout.getTabAt(0)) {
                    mFragment = mFragments.get(0).getInnerFragment();
                    mIsFirstTab = true;
                }
                if (tab == tabLayout.getTabAt(1)) {
                    mFragment = mFragments.get(1).getInnerFragment();
                    mIsFirstTab = false;
                }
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
     * Handles only request code 1 with RESULT_OK. Example: a result whose type or category is
     * favorites loads the favorites fragment; any other category reloads the genres fragment with
     * the returned category, genre and title.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                mCategoryId = data.getStringExtra("OLLTV.CATEGORY");
                mGenreId = data.getStringExtra("OLLTV.GENRE");
                mTypeId = data.getStringExtra("OLLTV.TYPE");
                mTitle = data.getStringExtra("OLLTV.CATEGORY_TITLE");
                if ("favorites".equals(mTypeId) || "favorites".equals(mCategoryId)) {
                    loadFavoriteFragment();
                } else {
                    loadGenresFragment();
                }
            }
        }
    }

    /**
     * The tab bar is shown again only when no content is shown and the keyboard is hidden.
     */
    @Override
    public void reConfigActionBar() {
        super.reConfigActionBar();
        if (!isShowingContent() && !isKeyboardShowing) {
            
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Home acts as Back only while content is shown and neither the keyboard nor search is up; in
     * every other case the tab bar is hidden first and the parent handles the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home && mIsShowingContent && !isKeyboardShowing && !isSearchShowing) {
            onBackPressed();
            return true;
        }
        tabLayout.setVisibility(View.GONE);
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Both branches switch the action bar to a plain title with the logo hidden and the arrow
     * toggle; the title is set to the back string only when the current fragment is not a
     * collections fragment showing content.
     */
    public void replaceActionBar() {
        if (getSupportActionBar() != null && mFragment instanceof MusicPhoneCollectionsFragment &&
                ((MusicPhoneCollectionsFragment) mFragment).isShowingContent()) {
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            setLogoVisibility(View.GONE);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            updateToggleToArrow();
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            setLogoVisibility(View.GONE);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            updateToggleToArrow();
            getSupportActionBar().setTitle(getResources().getString(R.string.back));
        }
    }

    /**
     * When leaving shown content, the logo and the tab bar are restored before the parent handles
     * Back.
     */
    @Override
    public void onBackPressed() {
        if (mIsShowingContent && !isKeyboardShowing && !isSearchShowing) {
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            tabLayout.setVisibility(View.VISIBLE);
        }
        super.onBackPressed();
    }

    /**
     * Each start checks the slider menu row at the position the feature manager returns.
     */
    @Override
    public void onStart() {
        super.onStart();
        int position = AppFactory.getFeatureManager().getMusicPhoneMenuPosition();
        mListSlidermenu.setItemChecked(position, true);
    }

    /**
     * STATE_SAVED marks the bundle as this class's own, and TAB_NUMBER stores whether the first
     * tab was selected, which decides the back-stack pop on restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVED, true);
        outState.putBoolean(TAB_NUMBER, mIsFirstTab);
    }
}
