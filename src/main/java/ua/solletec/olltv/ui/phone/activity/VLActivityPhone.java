/*
 * Drives the phone video-library screen, which has two tabs: genres and collections. Each tab
 * holds a ViewPagerRootFragment. On creation the activity builds the tabs and then requests the
 * menu from the video-library service. When the menu arrives, its first entry supplies the
 * category, type and title, which feed a new genres fragment placed into the first tab's root. A
 * genre picked in another activity comes back through onActivityResult and rebuilds either a
 * favorites fragment or a genres fragment from the returned extras. Saved state records whether
 * the first tab was last selected, and onCreate reads this on recreation.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.VideoLibraryService;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.entities.VideoLibraryEntityMenuItem;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.adapters.GenresAdapter;
import ua.solletec.olltv.ui.phone.fragments.ViewPagerRootFragment;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneCollectionsFragment;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneFavoritesFragment;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneGenresFragment;
import ua.solletec.olltv.utils.StringUtils;

public class VLActivityPhone extends ContentActivityPhone {

    public static final String TAG = VLActivityPhone.class.getSimpleName();
    protected GenresAdapter mGenresAdapter;
    private String mGenreName;
    private Menu mMenu;

    private boolean mIsFirstTab;
    private static final String STATE_SAVED = "STATE_SAVED";
    private static final String TAB_NUMBER = "TAB_NUMBER";

    VideoLibraryService service;
    private static final String SERIAL_ID = "21";

    public static final String sTypeId = "TYPE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            // On recreation, the top back-stack entry is popped only when this activity saved the
            // bundle and the first tab was not the last one selected. TAB_NUMBER holds that
            // boolean, not a tab index.
            if(savedInstanceState.getBoolean(STATE_SAVED) && !savedInstanceState.getBoolean(TAB_NUMBER)){
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
        // The service must exist before downloadMenuItems runs. createGenresFragment, which the
        // response reaches, reads mFragments.get(0), and reConfigureTabs fills that list.
        service = ServiceGenerator.createService(VideoLibraryService.class);
        reConfigureTabs();
        downloadMenuItems();
        animateArrowToHamburger();
    }

    private void downloadMenuItems() {
        // Replaces the contents of mMenuList with the response, reusing the list if it already
        // exists. The first entry then sets the initial category, type and title.
        service.getVideoLibraryMenu2(new Callback<List<VideoLibraryEntityMenuItem>>() {
            @Override
            public void success(List<VideoLibraryEntityMenuItem> tvSchedulerEntityList, Response response) {
                // Skips the whole update when the activity is no longer alive, since the response
                // can arrive after it has begun finishing.
                if (isActivityAlive()) {
                    if (mMenuList == null) {
                        mMenuList = new ArrayList<>();
                    } else {
                        mMenuList.clear();
                    }
                    mMenuList.addAll(tvSchedulerEntityList);
                    // Index 0 is read only when the response holds at least one entry.
                    if (mMenuList.isEmpty()) {
                        return;
                    }
                    // mGenreId is not reset here, so a genre id set earlier, for example by
                    // onActivityResult, is still passed to the new genres fragment.
                    mCategoryId = mMenuList.get(0).getId();
                    mTypeId = mMenuList.get(0).getType();

                    mGenreName = mMenuList.get(0).getTitle();

                    loadInitialDataAndCreateFragment();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure only logs. No fragment is built, so the first tab keeps the placeholder
                // genres fragment created in reConfigureTabs.
                Log.e(TAG, "Can't video lib menu.", error);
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

    public void loadCollectionsFragment() {
        // Position 1 is the collections tab, and the fragment is shown without a back-stack entry.
        loadFragmentNoBackstack(new VLPhoneCollectionsFragment(), 1);
    }

    private void loadFavoriteFragment() {
        // mFragment is assigned before setStringArgToFragment because the argument is written to
        // mFragment. The favorites fragment then goes into position 0 without a back-stack entry.
        mFragment = new VLPhoneFavoritesFragment();
        setStringArgToFragment("genre.title", mGenreName);
        loadFragmentNoBackstack(mFragment, 0);
    }

    private void loadInitialDataAndCreateFragment() {
        Log.i(TAG, "loadInitialDataAndCreateFragment");
        mGenresAdapter = new GenresAdapter();
        // Reads index 0 without a check; the only caller, the response handler, has already
        // returned on an empty list.
        MenuListEntity currentMenuItem = mMenuList.get(0);
        mGenresAdapter.swapData(currentMenuItem.getGenres());
        createGenresFragment();
    }

    public VLPhoneGenresFragment createGenresFragment() {
        Log.i(TAG, "createGenresFragment");
        mFragment = new VLPhoneGenresFragment();
        // Genre, type and title are added only when non-empty, while CATEGORY_ID is always set,
        // even when null. All arguments are set before reloadFragment swaps the new fragment into
        // the first tab's root.
        if (!StringUtils.nullOrEmpty(mGenreId)) {
            setStringArgToFragment("Genre", mGenreId);
        }
        if (!StringUtils.nullOrEmpty(mTypeId)) {
            setStringArgToFragment("Type", mTypeId);
        }
        if (!StringUtils.nullOrEmpty(mGenreName)) {
            setStringArgToFragment("genre.title", mGenreName);
        }
        setStringArgToFragment("CATEGORY_ID",mCategoryId);
        ((ViewPagerRootFragment)mFragments.get(0)).reloadFragment(mFragment);
        return (VLPhoneGenresFragment) mFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home button acts as back only while content is shown and neither the keyboard nor
        // search is visible. Any other case falls through to the base handling.
        if (item.getItemId() == android.R.id.home && mIsShowingContent && !isKeyboardShowing && !isSearchShowing){
            onBackPressed();
            result = true;
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed(){
        // Under the same conditions as the home button, the logo bar and the tabs are restored
        // before the base class handles the back press.
        if (mIsShowingContent && !isKeyboardShowing && !isSearchShowing) {
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            tabLayout.setVisibility(View.VISIBLE);
        }
        super.onBackPressed();
    }

    @Override
    public void reConfigureTabs() {
        // Titles and root fragments are added in matching order: index 0 is genres and index 1 is
        // collections. configureTabs pairs them by that index.
        List<String> tabTitles = new ArrayList<String>() {{
            add(0, getResources().getString(R.string.video_library_header));
            add(1, getResources().getString(R.string.collection_header));
        }};

        mFragments = new ArrayList<ViewPagerRootFragment>() {{
            add(0, ViewPagerRootFragment.getInstance(new VLPhoneGenresFragment(), R.layout.root_fragment_first_tab, R.id.root_frame_first_tab));
            add(1, ViewPagerRootFragment.getInstance(new VLPhoneCollectionsFragment(), R.layout.root_fragment_second_tab, R.id.root_frame_second_tab));
        }};

        configureTabs(tabTitles);
        // mFragment starts as the first tab's inner fragment. The listener below keeps it pointing
        // at the selected tab's inner fragment.
        mFragment  = ((ViewPagerRootFragment) mFragments.get(0)).getInnerFragment();
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Compares the selected tab against getTabAt for each index. A tab at any other
                // index leaves mFragment and mIsFirstTab unchanged.
                if (tab == tabLayout.getTabAt(0)) {
                    mFragment = ((ViewPagerRootFragment)mFragments.get(0)).getInnerFragment();
                    // mIsFirstTab is what onSaveInstanceState stores under TAB_NUMBER.
                    mIsFirstTab = true;
                }
                if (tab == tabLayout.getTabAt(1)) {
                    mFragment = ((ViewPagerRootFragment)mFragments.get(1)).getInnerFragment();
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

    public void replaceActionBar() {
        if (getSupportActionBar() != null) {
            // Both branches hide the custom view, show the title and switch the toggle to an
            // arrow. Only when mFragment is not a collections fragment showing content is the
            // title set to the back string.
            if (mFragment instanceof VLPhoneCollectionsFragment && ((VLPhoneCollectionsFragment) mFragment).isShowingContent()) {
                getSupportActionBar().setDisplayShowCustomEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                updateToggleToArrow();
            } else {
                getSupportActionBar().setDisplayShowCustomEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                updateToggleToArrow();
                getSupportActionBar().setTitle(getResources().getString(R.string.back));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the video entry in the side menu as checked, using the position the feature
        // manager gives.
        int position = AppFactory.getFeatureManager().getVideoPhoneMenuPosition();
        mListSlidermenu.setItemChecked(position, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 with RESULT_OK. The four extras replace category, genre,
        // type and title, and a type of "favorites" selects the favorites fragment instead of a
        // rebuilt genres fragment.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mCategoryId = data.getStringExtra("OLLTV.CATEGORY");
            mGenreId = data.getStringExtra("OLLTV.GENRE");
            mTypeId = data.getStringExtra("OLLTV.TYPE");
            mGenreName = data.getStringExtra("OLLTV.CATEGORY_TITLE");

            if ("favorites".equals(mTypeId)) {
                loadFavoriteFragment();
            } else {
                createGenresFragment();
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy() called with: " + "");
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // STATE_SAVED marks that the bundle came from this method, which is what onCreate checks
        // before reading TAB_NUMBER.
        outState.putBoolean(STATE_SAVED, true);
        outState.putBoolean(TAB_NUMBER, mIsFirstTab);
    }

}
