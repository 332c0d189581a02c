/*
 * Base phone screen that subclasses extend. It inflates one layout and, in onCreate, wires the
 * drawer menu, toolbar, tabs, mini player and cast controls. It then swaps content fragments
 * either into the placeholder container or into a tab's root fragment. Most load methods record
 * the new fragment in mFragment, fill its argument Bundle and finish with expandAppBar, so new
 * content starts with the app bar open. mFragment is shared state that touch dispatch and onPause
 * read to reach its floating buttons. Genre selection round-trips through GenreSelectionActivity
 * with request code 1, and the returned positions are written to shared preferences on each
 * resume.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastButtonFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.cast.MediaRouteButtonHolder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.entities.model.NavDrawerItem;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.ui.common.activity.ActionBarActivity;
import ua.solletec.olltv.ui.common.adapters.NavDrawerListAdapter;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.listeners.AppBarStateChangeListener;
import ua.solletec.olltv.ui.common.view.CustomViewPager;
import ua.solletec.olltv.ui.phone.adapters.TabsFragmentPagerAdapter;
import ua.solletec.olltv.ui.phone.fragments.ViewPagerRootFragment;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneFragment;
import ua.solletec.olltv.utils.ApplicationUtils;
import ua.solletec.olltv.utils.FloatingButtonsManager;

@SuppressWarnings("ALL")
public abstract class ContentActivityPhone extends ActionBarActivity implements
        VLPhoneFragment.RootHolder,
        CommonFragment.NavigationArrowHolder,
        CommonFragment.TopNavItemsHolder, MediaRouteButtonHolder {
    /**
     * Log tag used by every Log call in this class.
     */
    private static final String TAG = "ActivityWithMenu";
    @InjectView(R.id.list_slidermenu) protected ListView mListSlidermenu;
    @InjectView(R.id.drawer_layout) protected DrawerLayout mDrawerLayout;
    @InjectView(R.id.sliding_tabs) protected TabLayout tabLayout;
    @InjectView(R.id.search_content_frame) protected FrameLayout mSearchContentFrame;
    @InjectView(R.id.mini_player_button) protected ImageView mMiniPlayerButton;
    @InjectView(R.id.mini_player_text) protected TextView mMiniPlayerText;
    @InjectView(R.id.horizontal_line) protected View mMiniPlayerLine;
    @InjectView(R.id.player_root) protected View mMiniPlayerRoot;
    @InjectView(R.id.fragment_placeholder) protected ViewGroup mRoot;
    @InjectView(R.id.progress_circle_top) protected ProgressBar mProgressBar;
    @InjectView(R.id.toolbar) protected Toolbar mToolbar;
    @InjectView(R.id.appbar) AppBarLayout mAppbar;
    @InjectView(R.id.main_content) CoordinatorLayout mMainContent;
    @InjectView(R.id.view_pager) protected CustomViewPager mViewPager;
    @InjectView(R.id.action_bar_logo_phone) protected View actionBarLogoPhone;
    @InjectView(R.id.castMiniController) protected View mCastController;
    @InjectView(R.id.castMiniControllerFragment) protected View mCastMiniControllerFragment;
    @InjectView(R.id.toolbar_root) protected View mToolbarRoot;
    /**
     * Obtained in onCreate, so it is null until then.
     */
    protected NetworkManager mNetworkManager;
    protected DisplayMetrics displayMetrics;
    /**
     * Genre/category list that configureGenresMenu refills in place and loadGenresActivity filters
     * before sending it to GenreSelectionActivity.
     */
    protected ArrayList<MenuListEntity> mMenuList;
    /**
     * Root fragments backing the tab pages. This class never assigns it, so a subclass must fill
     * it before configureTabs(List) or any tab-indexed load method runs, and each index passed
     * must be below its size.
     */
    protected ArrayList<ViewPagerRootFragment> mFragments;
    TabsFragmentPagerAdapter tabsFragmentPagerAdapter;
    protected String mGenreId;
    protected String mCategoryId;
    protected String mTypeId;
    /**
     * The fragment most recently passed to a load method. The argument setters without a fragment
     * parameter write into it, so it must be non-null before they are called.
     */
    protected Fragment mFragment;
    /**
     * Updated only when a genre click passes the parental check, or when no check is required.
     */
    protected int mPrevGenrePosition = 0;
    /**
     * -1 means nothing selected. onActivityResult overwrites it and resetSelectedGenres writes it
     * to preferences.
     */
    protected int mSelectedGenresActivityPosition = -1;
    protected int mSelectedGenresFragmentPosition = -1;
    protected NavDrawerListAdapter mNavDrawerListAdapter;
    private ParentalProtectManager mParentalProtectManager;
    public int width;

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // The floating buttons get the event first. If they consume it, the || short-circuits and
        // the normal view hierarchy never sees the touch.
        boolean value;
        if (mFragment instanceof FloatingButtonsContainer) {
            FloatingButtonsManager fbm = ((FloatingButtonsContainer) mFragment)
                    .getFloatingButtonsManager();
            if (fbm == null) {
                value = super.dispatchTouchEvent(ev);
            } else {
                boolean isFloatingButtonsEvent = fbm.dispatchTouchEvent(ev);
                value = isFloatingButtonsEvent || super.dispatchTouchEvent(ev);
            }
        } else {
            value = super.dispatchTouchEvent(ev);
        }
        return value;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_phone);
        // Must run right after setContentView, because every following step reads the injected
        // views.
        ButterKnife.inject(this);
        // Scroll flags of 0 keep the toolbar root pinned instead of scrolling off with content
        // inside the CoordinatorLayout.
        AppBarLayout.LayoutParams mDrawerToggle = (AppBarLayout.LayoutParams) mToolbarRoot.getLayoutParams();
        mDrawerToggle.setScrollFlags(0);

        setSupportActionBar(mToolbar);

        // Hands the injected views to the base class, which has its own fields with the same
        // names.
        super.actionBarLogoPhone = actionBarLogoPhone;
        super.mSearchContentFrame = mSearchContentFrame;

        mParentalProtectManager = new ParentalProtectManager();
        // Initializing
        configureActionBar();
        configureDrawerLayout(mDrawerLayout);
        configureSlideMenu(mListSlidermenu, mDrawerLayout);
        setMiniPlayerLayouts(mMiniPlayerButton, mMiniPlayerText, mMiniPlayerLine, mMiniPlayerRoot);
        configureMiniPlayer();
        mNetworkManager = NetworkManager.getFromContext(this);
        displayMetrics = getResources().getDisplayMetrics();
        logDisplayMetrics();
        // The listener only logs app bar state changes. Expansion is driven separately by
        // expandAppBar.
        mAppbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d(TAG, "appBar onStateChanged " + state.name());
            }
        });

        // With the older UI, swiping between tab pages is turned off, so tabs change only through
        // the tab strip.
        if (!AppFactory.getFeatureManager().isNewUINeeded()) {
            getViewPager().setPagingEnabled(false);
        }
        // Runs in onCreate, so getMediaRouteButton and getMediaRouteSelector return null before
        // this point.
        createMediaRouteButton();
        setUpCastMiniController();
    }

    private void setUpCastMiniController() {
        // Stores the fragment container's initial visibility as its tag.
        mCastMiniControllerFragment.setTag(mCastMiniControllerFragment.getVisibility());
        // Runs on every layout pass. While the mini controller container is visible, the cast
        // controller is hidden in landscape and shown in portrait. While the container is not
        // visible, the cast controller keeps whatever visibility it had.
        mCastMiniControllerFragment.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mCastMiniControllerFragment.getVisibility() ==
                                View.VISIBLE) {
                            if (getResources().getConfiguration()
                                    .orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                mCastController.setVisibility(View.GONE);
                            } else {
                                mCastController.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset selected genres
        resetSelectedGenres();
    }

    public AppBarLayout getAppbar() {
        return mAppbar;
    }

    public CoordinatorLayout getMainContent() {
        return mMainContent;
    }

    protected void resetSelectedGenres() {
        final SharedPreferences settings =
                getSharedPreferences("UTW.TV.PREFS.FILE",
                        Context.MODE_PRIVATE);

        // Two separate synchronous commits, one for each key. Both go to the same private
        // preferences file.
        settings.edit()
                .putInt("GenreSelectionActivity.SELECTED_POSITION",
                        mSelectedGenresActivityPosition)
                .commit();

        settings.edit()
                .putInt("GenresFragment.SELECTED_POSITION",
                        mSelectedGenresFragmentPosition)
                .commit();

    }

    /**
     * Request code 1 must match the check in onActivityResult, or the returned positions are
     * ignored.
     */
    protected void loadGenresActivity() {
        Intent intent = new Intent(this, GenreSelectionActivity.class);
        // The filtered list is mMenuList itself, so collection entries are dropped from the
        // activity's own list as well as from the extra.
        intent.putExtra("OLLTV.GenreSelectionActivity.MENU_LIST",
                getCategoriesWithoutCollections(mMenuList)
        );
        startActivityForResult(intent, 1);
    }

    protected ArrayList<MenuListEntity> getCategoriesWithoutCollections(ArrayList<MenuListEntity> menuList) {
        // Removing through the iterator avoids ConcurrentModificationException. The list is
        // changed in place and that same object is returned, not a copy.
        Iterator<MenuListEntity> iterator = menuList.iterator();

        while (iterator.hasNext()) {
            MenuListEntity menuListEntity = iterator.next();
            if (menuListEntity.isCollections()) {
                iterator.remove();
            }
        }

        return menuList;
    }

    protected void logDisplayMetrics() {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Converts pixels to dp. For example, 1080 px wide at density 3.0 logs a width of 360.
        float dpHeight = metrics.heightPixels / metrics.density;
        float dpWidth = metrics.widthPixels / metrics.density;
        Log.i(TAG, "DP height " + dpHeight);
        Log.i(TAG, "DP width " + dpWidth);
    }

    protected void configureSlideMenu(final ListView mSlideMenu, final DrawerLayout mDrawerLayout) {

        // Drawer items come from the feature manager's slide menu builder, so the entries can
        // differ by feature configuration.
        mNavDrawerListAdapter = new NavDrawerListAdapter(this,
                AppFactory
                        .getFeatureManager()
                        .getSlideMenuBuilder()
                        .getSlideMenuItems(this));

        mSlideMenu.setAdapter(mNavDrawerListAdapter);

        mSlideMenu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mSlideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {

                Log.i(TAG, "mCurrentDrawerPosition  position " + position);
                // Marks the row as chosen in single-choice mode and redraws the adapter so the
                // highlight follows.
                mSlideMenu.setItemChecked(position, true);
                mDrawerLayout.closeDrawers();
                mNavDrawerListAdapter.notifyDataSetChanged();

                NavDrawerItem item = (NavDrawerItem) mNavDrawerListAdapter.getItem(position);
                Intent intent;
                // Every click starts the item's activity class with a plain intent, including a
                // click on the entry for the current screen.
                intent = new Intent(ContentActivityPhone.this, item.getActivityClass());

                startActivity(intent);
            }
        });

    }

    public CustomViewPager getViewPager() {
        return this.mViewPager;
    }

    /**
     * Pairs the titles with mFragments in a pager adapter, then lets TabLayout build its tabs from
     * the pager.
     */
    protected void configureTabs(List<String> tabTitles) {
        tabsFragmentPagerAdapter = new TabsFragmentPagerAdapter(
                getSupportFragmentManager(), tabTitles, mFragments);

        mViewPager.setAdapter(tabsFragmentPagerAdapter);

        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Adds two fixed tabs directly without a pager, so selecting them does not change pages by
     * itself.
     */
    protected void configureTabs(String firstTabTitle, String secondTabTitle) {
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addTab(tabLayout.newTab().setText(firstTabTitle));
        tabLayout.addTab(tabLayout.newTab().setText(secondTabTitle));
    }

    public abstract void reConfigureTabs();

    /**
     * @param fragment fragment to show without backstack
     */
    public void loadFragmentNoBackstack(final Fragment fragment) {
        // Replaces the placeholder without a back-stack entry, and allows state loss so the call
        // does not fail after the state is saved.
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFragment = fragment;
        ft.replace(R.id.fragment_placeholder, mFragment).commitAllowingStateLoss();
        expandAppBar();
    }

    public void loadFragmentNoBackstack(final Fragment fragment, final int tab) {
        mFragment = fragment;
        // Shows the fragment inside the given tab's root fragment instead of the placeholder
        // container.
        mFragments.get(tab).reloadFragment(mFragment);
        expandAppBar();
    }

    public void loadFragment(final Fragment fragment, String key, Serializable data) {
        // Arguments are set before the transaction is committed. Plain commit throws if it is
        // called after the activity state has been saved.
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFragment = fragment;
        setSerializableToFragment(key, data);
        ft.replace(R.id.fragment_placeholder, mFragment).addToBackStack(null).commit();
        expandAppBar();
    }

    public void loadFragment(final Fragment newFragment) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFragment = newFragment;
        ft.replace(R.id.fragment_placeholder, mFragment).addToBackStack(null).commitAllowingStateLoss();
        expandAppBar();
    }

    /**
     * Despite the name, this variant adds no back-stack entry, so Back does not return to the
     * previous fragment.
     */
    public void loadFragment(final Fragment newFragment, final String key, final String id) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFragment = newFragment;
        setStringArgToFragment(key, id);
        ft.replace(R.id.fragment_placeholder, mFragment).commitAllowingStateLoss();
        expandAppBar();
    }

    /**
     * mFragment is assigned before setStringArgToFragment, because that setter writes into
     * mFragment.
     */
    public void loadFragment(final Fragment newFragment, final String key, final String id, final int tabPosition) {

        mFragment = newFragment;
        setStringArgToFragment(key, id);
        mFragments.get(tabPosition).reloadFragment(mFragment);
        expandAppBar();
    }

    /**
     * Leaves mFragment unchanged, so touch dispatch and onPause keep using the previous fragment.
     */
    public void loadContentFragment(final Fragment newFragment, ChannelVideoItemEntity entity) {

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        setParcelableToFragment(newFragment, "entity", entity);
        ft.replace(R.id.fragment_placeholder, newFragment).addToBackStack(null).commitAllowingStateLoss();
        expandAppBar();
    }

    public void loadContentFragment(final Fragment newFragment, ChannelVideoItemEntity entity, final int tab) {

        // A null entity leaves any arguments already on the fragment untouched.
        if (entity != null) {
            setParcelableToFragment(newFragment, "entity", entity);
        }
        mFragments.get(tab).reloadFragmentWithBackTrace(newFragment);
        // Paging is turned off once a detail fragment is pushed into a tab, so swiping cannot
        // leave it.
        getViewPager().setPagingEnabled(false);
        expandAppBar();
    }

    /**
     * Reuses the existing argument Bundle when there is one, so keys set earlier survive.
     * Otherwise it creates a new Bundle holding only this key.
     */
    public void setIntArgToFragment(final String key, final int value) {
        Bundle args = mFragment.getArguments();
        if (args == null) {
            Bundle arguments = new Bundle();
            arguments.putInt(key, value);
            mFragment.setArguments(arguments);
        } else {
            args.putInt(key, value);
            mFragment.setArguments(args);
        }
    }

    public void setBoolArgToFragment(final String key, final boolean value) {
        Bundle arg = mFragment.getArguments();
        if (arg == null) {
            Bundle argument = new Bundle();
            argument.putBoolean(key, value);
            mFragment.setArguments(argument);
        } else {
            arg.putBoolean(key, value);
            mFragment.setArguments(arg);
        }
    }

    public void setStringArgToFragment(final String key, final String value) {
        Bundle args = mFragment.getArguments();
        if (args == null) {
            Bundle arguments = new Bundle();
            arguments.putString(key, value);
            mFragment.setArguments(arguments);
        } else {
            args.putString(key, value);
            mFragment.setArguments(args);
        }
    }

    public void setSerializableToFragment(final String key, final Serializable value) {
        Bundle args = mFragment.getArguments();
        if (args == null) {
            Bundle arguments = new Bundle();
            arguments.putSerializable(key, value);
            mFragment.setArguments(arguments);
        } else {
            args.putSerializable(key, value);
            mFragment.setArguments(args);
        }
    }

    /**
     * Delegates to the overload below using mFragment as the target.
     */
    public void setParcelableToFragment(final String key, ChannelVideoItemEntity entity) {
        setParcelableToFragment(mFragment, key, entity);
    }

    public void setParcelableToFragment(final Fragment fragment, final String key, ChannelVideoItemEntity entity) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            Bundle argument = new Bundle();
            argument.putParcelable(key, entity);
            fragment.setArguments(argument);
        } else {
            args.putParcelable(key, entity);
            fragment.setArguments(args);
        }
    }

    /**
     * Replaces mFragment's whole Bundle, discarding keys added by the setters above.
     */
    public void setArgumentsToFragment(final Bundle arguments) {
        mFragment.setArguments(arguments);
    }

    /**
     * Always targets tab index 1, and requires mFragments to hold at least two entries. Unlike the
     * other loaders, it does not expand the app bar.
     */
    public void loadFragment() {
        getViewPager().setPagingEnabled(false);
        mFragments.get(1).reloadFragmentWithBackTrace(mFragment);
    }

    /**
     * @param fragment fragment to add an entity
     * @param key      fragment's argument key
     * @param entity   fragment's entity
     */
    public void setSerializableToFragment(final Fragment fragment, String key, Serializable entity) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            Bundle argument = new Bundle();
            argument.putSerializable(key, entity);
            fragment.setArguments(argument);
        } else {
            args.putSerializable(key, entity);
            fragment.setArguments(args);
        }
    }

    public void setToolbarVisible(boolean value) {
        if (value) {
            mToolbar.setVisibility(View.VISIBLE);
        } else {
            mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Called from GenresListener once access is granted, or right away when no check applies.
     */
    private void onGenreItemAccessProvided(int position) {
        mPrevGenrePosition = position;
    }

    /**
     * Subclasses can return false so that genre clicks skip the parental access check.
     */
    protected boolean menuItemsRequireParentalCheck() {
        return true;
    }

    @Override
    public void showTabs() {
        // The null guards keep these calls from crashing before injection has run. hideInFragment
        // has no such guard.
        if (tabLayout != null) tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAllNavItemsTop() {
        if (tabLayout != null) tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAllNavItemsTop() {
        if (tabLayout != null) tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTabItemsTop() {
        if (tabLayout != null) tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTabItemsTop() {
        if (tabLayout != null) tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
        // The custom title is disabled together with the toolbar. showToolbar restores it from
        // mCustomTitleEnabled.
        setIsCustomTitleEnabled(false);
    }

    @Override
    public void showToolbar() {
        setIsCustomTitleEnabled(mCustomTitleEnabled);
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void configureGenresMenu(List menuList) {
        // Clears and refills the same list object rather than replacing it. A null argument makes
        // addAll throw NullPointerException.
        if (mMenuList == null) {
            mMenuList = new ArrayList<>();
        }
        mMenuList.clear();
        mMenuList.addAll(menuList);
    }

    @Override
    public void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes an open floating-button popup when the screen pauses, so it does not outlive the
        // visible screen.
        if (mFragment instanceof FloatingButtonsContainer) {
            FloatingButtonsManager fbm = (
                    (FloatingButtonsContainer) mFragment)
                    .getFloatingButtonsManager();

            if (fbm != null &&
                    fbm.getPopupWindow() != null &&
                    fbm.getPopupWindow().isShowing()) {

                fbm.hideMenu(false);
            }
        }

    }

    @Override
    public void showProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public boolean isFirstTab() {
        return true;
    }

    public View.OnClickListener getOnGenresClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGenresActivity();
            }
        };
    }

    public void hideInFragment() {
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public FrameLayout getSearchFragmentLayout() {
        return mSearchContentFrame;
    }

    @Override
    public View getRootLayout() {
        return mRoot;
    }

    protected class GenresListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                final int position, long id) {

            if (menuItemsRequireParentalCheck()) {

                // The clicked item must be a MediaEntity, because the cast fails for any other
                // adapter item.
                MediaEntity entity = (MediaEntity) parent.getItemAtPosition(position);

                ParentalAccessCallback parentalAccessCallback = new ParentalAccessCallback() {

                    @Override
                    public void accessIsProvided() {
                        onGenreItemAccessProvided(position);
                    }

                };

                // mPrevGenrePosition changes only when the manager calls accessIsProvided.
                // Otherwise the previous position stays.
                mParentalProtectManager.getAccessTo(
                        entity,
                        ContentActivityPhone.this,
                        parentalAccessCallback
                );
            } else {
                onGenreItemAccessProvided(position);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                // A missing extra gives -1, the same "nothing selected" value the fields start
                // with.
                mSelectedGenresActivityPosition = data.getIntExtra("OLL.TV.GENRES_ACTIVITY_SELECTED_ITEM",
                        -1);

                mSelectedGenresFragmentPosition = data.getIntExtra("OLL.TV.GENRES_FRAGMENT_SELECTED_ITEM",
                        -1);
            }
        }
    }

    public void expandAppBar() {
        AppBarLayout mAppBar = getAppbar();
        // Expands with animation only when the app bar is currently collapsed, so an already open
        // bar is left alone.
        if (mAppBar != null && ApplicationUtils.isAppBarCollapsed(this, mAppBar)) {
            mAppBar.setExpanded(true, true);
        }
    }

    /* Cast implementation */

    public MediaRouteSelector mMediaRouteSelector;
    public MediaRouteButton mRouteButton;

    @Override
    public void createMediaRouteButton() {
        // Configure Cast device discovery
        mMediaRouteSelector =
                new MediaRouteSelector.Builder().addControlCategory(
                        CastMediaControlIntent.categoryForCast(getResources().
                                getString(R.string.app_id))).build();

        mRouteButton = new MediaRouteButton(this);

        // The button is created in code rather than inflated, and the cast framework attaches its
        // route selection behaviour here.
        CastButtonFactory.
                setUpMediaRouteButton(getApplicationContext(), mRouteButton);
    }

    @Override
    public MediaRouteButton getMediaRouteButton() {
        return mRouteButton;
    }

    @Override
    public MediaRouteSelector getMediaRouteSelector() {
        return mMediaRouteSelector;
    }
}
