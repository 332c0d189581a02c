/*
 * Runs the phone TV screen with two tabs, channels at index 0 and programs at index 1, each held
 * in a ViewPagerRootFragment whose inner fragment is swapped when the genre picker returns a
 * category. The shared preferences file "UTW.TV.PREFS.FILE" carries state across the picker:
 * onPause stores which tab is active, and onActivityResult reads it back and reselects that tab
 * before handling the result. Each tab keeps its own genre positions, and resetSelectedGenres
 * copies the current tab's pair into shared keys. The activity is on the event bus from onCreate
 * to onDestroy to follow who handles back presses, and it switches its options menu while a
 * content fragment is shown.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.event.ControlBackPress;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.fragment.BasePlayerFragment;
import ua.solletec.olltv.player.fragment.PlayerWithDescriptionFragment;
import ua.solletec.olltv.ui.common.interfaces.PopupMenuHolder;
import ua.solletec.olltv.ui.phone.fragments.ViewPagerRootFragment;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.GenresNavigationHolder;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.MenuHolderActivity;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.TVChannelsFragmentPhone;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.TVFavoritesFragmentPhone;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.TVProgramsFragmentPhone;
import ua.solletec.olltv.utils.StringUtils;

public class TVActivityPhone extends ContentActivityPhone implements BasePlayerFragment.WindowHolder, BasePlayerFragment.VolumeSteamController, BasePlayerFragment.BackPressCallback, BasePlayerFragment.PlaybackFinishedCallback, PlayerWithDescriptionFragment.OrientationController, PlayerWithDescriptionFragment.ToolbarHolder, MenuHolderActivity {

    private static final String TAG = "TVActivityPhone";
    /**
     * Preference key written by onPause and read by onActivityResult, which defaults to the first
     * tab when the key is absent.
     */
    private static final String IS_FIRST_TAB = "TVActivityPhone.IS_FIRST_TAB";

    /**
     * Bundle flag set in onSaveInstanceState; when onCreate sees it on recreation, it pops one
     * back-stack entry.
     */
    private static final String STATE_SAVED = "STATE_SAVED";

    private boolean isLandscape;
    private String mIdFromNotification;
    /**
     * True for the channels tab (index 0) and false for programs (index 1); it picks the tab index
     * fragments load into and which genre positions are saved.
     */
    private boolean mIsFirstTab = true;
    /**
     * Genre picker positions for the programs tab, -1 until a result sets them; the channels tab
     * uses mSelectedGenresActivityPosition and mSelectedGenresFragmentPosition.
     */
    private int mSelectedGenresActivityPositionSecondTab = -1;

    private int mSelectedGenresFragmentPositionSecondTab = -1;
    /**
     * Set through setContentFragment; it switches both the options menu and the handling of
     * menu_button.
     */
    private boolean mIsContentFragment = false;
    /**
     * Menu lists stored by setMenu for each tab and handed to the genre picker; the channels list
     * also goes to the favorites fragment.
     */
    protected ArrayList<MenuListEntity> mChannelsMenuList;
    protected ArrayList<MenuListEntity> mProgramsMenuList;

    private boolean mRemoveContentFragment;
    /**
     * Ensures configureMainViews on the programs fragment runs only on the first selection of tab
     * 1.
     */
    private boolean programsReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pops the top back-stack entry at once, before the tabs are rebuilt below.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_SAVED)) {

            getSupportFragmentManager().popBackStackImmediate();
        }

        // The notification item id is forwarded as an argument to every channels fragment created
        // here.
        mIdFromNotification = getIntent().getStringExtra("oll.constants.item_id");
        // Registration lets onBackPressedControlled receive ControlBackPress events; onDestroy
        // unregisters.
        BusProvider.getInstance().register(this);
        reConfigureTabs();
        animateArrowToHamburger();
    }
    
    public boolean isSearchShowing() {
    	return isSearchShowing;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean isFirstTab() {
        return mIsFirstTab;
    }

    /**
     * Puts an unfiltered programs fragment into tab 1 without a back-stack entry, with data
     * loading requested.
     */
    private void loadProgramsFragment() {

        mFragment = new TVProgramsFragmentPhone();
        ((TVProgramsFragmentPhone) mFragment).setNeedToLoadData(true);
        loadFragmentNoBackstack(mFragment, 1);
    }



    /**
     * The favorites fragment gets the title and the channels menu list and replaces the content of
     * whichever tab is current.
     */
    private void loadFavoriteFragment(String title) {

        mFragment = new TVFavoritesFragmentPhone();
        setStringArgToFragment("genre.title", title);
        setSerializableToFragment("genres.list", mChannelsMenuList);
        loadFragmentNoBackstack(mFragment, isFirstTab() ? 0 : 1);

    }

    /**
     * Puts an unfiltered channels fragment into tab 0 without a back-stack entry.
     */
    public void loadChannelFragment() {

        mFragment = new TVChannelsFragmentPhone();
        setStringArgToFragment("oll.constants.item_id", mIdFromNotification);
        loadFragmentNoBackstack(mFragment, 0);
    }

    /**
     * Builds both tab titles and both root fragments. The item id argument is set while mFragment
     * holds the new channels fragment, before that fragment is wrapped. After configureTabs,
     * mFragment points at the first root's inner fragment.
     */
    @Override
    public void reConfigureTabs() {
        List<String> tabTitles = new ArrayList<String>() {{
            add(0, getResources().getString(R.string.tv_channels));
            add(1, getResources().getString(R.string.programs));
        }};

        mFragment = new TVChannelsFragmentPhone();
        setStringArgToFragment("oll.constants.item_id", mIdFromNotification);
        mFragments = new ArrayList<ViewPagerRootFragment>() {{
            add(0, ViewPagerRootFragment.getInstance(mFragment, R.layout.root_fragment_first_tab, R.id.root_frame_first_tab));
            add(1, ViewPagerRootFragment.getInstance(new TVProgramsFragmentPhone(), R.layout.root_fragment_second_tab, R.id.root_frame_second_tab));
        }};

        configureTabs(tabTitles);
        mFragment = mFragments.get(0).getInnerFragment();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab updates mIsFirstTab and mFragment first, so resetSelectedGenres
                // writes the positions of the newly selected tab.
                if (tab == tabLayout.getTabAt(0)) {
                    mIsFirstTab = true;
                    mFragment = mFragments.get(0).getInnerFragment();
                }
                if (tab == tabLayout.getTabAt(1)) {
                    mIsFirstTab = false;
                    mFragment = mFragments.get(1).getInnerFragment();
                    if (!programsReceived) {
                        ((TVProgramsFragmentPhone) mFragment).configureMainViews();
                        programsReceived = true;
                    }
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(STATE_SAVED, true);
    }

    @Override
    protected void resetSelectedGenres() {
        SharedPreferences settings = getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        if (isFirstTab()) {
            settings.edit().putInt("GenreSelectionActivity.SELECTED_POSITION", mSelectedGenresActivityPosition).commit();
            settings.edit().putInt("GenresFragment.SELECTED_POSITION", mSelectedGenresFragmentPosition).commit();
        } else {
            settings.edit().putInt("GenreSelectionActivity.SELECTED_POSITION", mSelectedGenresActivityPositionSecondTab).commit();
            settings.edit().putInt("GenresFragment.SELECTED_POSITION", mSelectedGenresFragmentPositionSecondTab).commit();
        }
    }

    /**
     * Unlike the unfiltered loaders, this one adds a back-stack entry tagged "Category" with
     * mCategoryId, on tab 0.
     */
    private void loadSpecificChannelFragment(String title) {
        mFragment = new TVChannelsFragmentPhone();
        setStringArgToFragment("oll.constants.item_id", mIdFromNotification);
        setStringArgToFragment("genre.title",title);
        loadFragment(mFragment, "Category", mCategoryId, 0);
    }

    /**
     * Same as the channel variant, but for programs on tab 1 with data loading requested.
     */
    private void loadSpecificProgramFragment(String title) {
        mFragment = new TVProgramsFragmentPhone();
        setStringArgToFragment("genre.title", title);
        ((TVProgramsFragmentPhone) mFragment).setNeedToLoadData(true);
        loadFragment(mFragment, "Category", mCategoryId, 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checks the slider menu row that the feature manager gives as the TV position.
        int position = AppFactory.getFeatureManager().getTvPhoneMenuPosition();
        mListSlidermenu.setItemChecked(position, true);
    }

    @Override
    protected boolean menuItemsRequireParentalCheck() {
        return false;
    }

    @Override
    public void setMenu(List list, final int tab, GenresNavigationHolder fragment) {
        if (tab == 0) {
            mChannelsMenuList = (ArrayList) list;
        } else {
            mProgramsMenuList = (ArrayList) list;
        }
        fragment.setGenresClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGenresActivity(tab);
            }
        });
        fragment.setGenresVisible();
    }

    /**
     * Request code 1 is the one onActivityResult matches. The list is first filtered through
     * getCategoriesWithoutCollections.
     */
    protected void loadGenresActivity(int tab) {
        Intent intent = new Intent(TVActivityPhone.this, GenreSelectionActivity.class);
        intent.putExtra("OLLTV.GenreSelectionActivity.MENU_LIST", getCategoriesWithoutCollections(tab == 0 ? mChannelsMenuList : mProgramsMenuList));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The tab is restored and reselected for every result, even a cancelled one; selecting a
        // different tab runs the listener set in reConfigureTabs.
        mIsFirstTab = getSharedPreferences("UTW.TV.PREFS.FILE", 0).getBoolean(IS_FIRST_TAB, true);
        if (isFirstTab()) {
            tabLayout.getTabAt(0).select();
        } else {
            tabLayout.getTabAt(1).select();
        }
        // On success, positions default to -1 when the extras are absent, and they go into the
        // pair for the current tab. The category then picks the loader: "favorites" loads
        // favorites, a null or empty value loads the unfiltered fragment for the tab, and any
        // other value loads a filtered one. For example, an empty category on tab 1 ends in
        // loadProgramsFragment.
        if (requestCode == 1 && resultCode
                == Activity.RESULT_OK) {
            if (isFirstTab()) {
                mSelectedGenresActivityPosition = data.getIntExtra("OLL.TV.GENRES_ACTIVITY_SELECTED_ITEM", -1);
                mSelectedGenresFragmentPosition = data.getIntExtra("OLL.TV.GENRES_FRAGMENT_SELECTED_ITEM", -1);
            } else {
                mSelectedGenresActivityPositionSecondTab = data.getIntExtra("OLL.TV.GENRES_ACTIVITY_SELECTED_ITEM", -1);
                mSelectedGenresFragmentPositionSecondTab = data.getIntExtra("OLL.TV.GENRES_FRAGMENT_SELECTED_ITEM", -1);
            }
            mCategoryId = data.getStringExtra("OLLTV.CATEGORY");
            mGenreId = data.getStringExtra("OLLTV.GENRE");
            mTypeId = data.getStringExtra("OLLTV.TYPE");
            String title = data.getStringExtra("OLLTV.CATEGORY_TITLE");

            if ("favorites".equals(mCategoryId)) {
                loadFavoriteFragment(title);
            } else {
                if (StringUtils.nullOrEmpty(mCategoryId)) {
                    if (isFirstTab()) {
                        loadChannelFragment();
                    } else {
                        loadProgramsFragment();
                    }
                } else {
                    if (isFirstTab()) {
                        loadSpecificChannelFragment(title);
                    } else {
                        loadSpecificProgramFragment(title);
                    }

                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences pref = getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        // apply writes asynchronously; the value is read back in onActivityResult.
        pref.edit().putBoolean(IS_FIRST_TAB, isFirstTab()).apply();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        BusProvider.getInstance().unregister(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom menu is used only while a content fragment is shown and the new UI is
        // enabled; otherwise the superclass builds the menu.
        if (mIsContentFragment && AppFactory.getFeatureManager().isNewUINeeded()) {
            getMenuInflater().inflate(R.menu.tv_channel_content_menu, menu);
            if (AppFactory.getFeatureManager().chromeCastEnable()) {
                mMediaRouteButton = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
            }
            final MenuItem menuButton = menu.findItem(R.id.menu_button);
            if (menuButton != null) {
                // A custom action view does not trigger item selection by itself, so its clicks
                // are forwarded to onOptionsItemSelected by hand.
                menuButton.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onOptionsItemSelected(menuButton);
                    }
                });
            }
            return true;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void reConfigActionBar() {
        super.reConfigActionBar();
        // Tabs come back only when no content is showing and the keyboard is hidden.
        if (!isShowingContent() && !isKeyboardShowing) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected() called with: item = [" + item + "]");
        // In content mode, menu_button asks the first tab's inner fragment to show its popup if it
        // implements PopupMenuHolder, and the click is always consumed. Outside content mode,
        // search hides the tabs.
        if (mIsContentFragment) {


            if ((item.getItemId() == (R.id.menu_button))) {
                if (AppFactory.getFeatureManager().isNewUINeeded() && mFragments.get(0).getInnerFragment() instanceof PopupMenuHolder) {
                    PopupMenuHolder fragment = (PopupMenuHolder) mFragments.get(0).getInnerFragment();
                    fragment.showPopupMenu();
                }
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
        if (item.getItemId() == R.id.action_search) {
            tabLayout.setVisibility(View.GONE);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentFragment(boolean isContentFragment) {
        mIsContentFragment = isContentFragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape locks the drawer closed and hides the cast controller. Portrait unlocks the
        // drawer but shows the controller only while a cast session is connected.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            isLandscape = true;
            mCastController.setVisibility(View.GONE);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            isLandscape = false;
            if (isCastConnected()) {
                mCastController.setVisibility(View.VISIBLE);
            }
        }
        Log.d(TAG, "onConfigurationChanged: ");


    }

    @Subscribe
    public void onBackPressedControlled(ControlBackPress event) {
        mBackPressedDelegated = event.isControllingBackPress();
    }

    @Override
    public void onPlaybackCompleted() {

    }

    @Override
    public int getConfiguration() {
        return getResources().getConfiguration().orientation;
    }
}
