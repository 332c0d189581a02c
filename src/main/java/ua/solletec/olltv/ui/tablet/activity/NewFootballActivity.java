/*
 * Tablet screen for football content: it fetches the football menu over Retrofit, fills the main
 * menu adapter, and for the chosen menu item fills the genres side menu with its submenu and swaps
 * a matches or results fragment into the placeholder. The chosen item is kept in mCurrentItem and
 * the chosen submenu index in mPrevGenrePosition. Both are read whenever a fragment is built, so
 * chooseFragment has to run before createGenresFragment. The activity listens on the shared bus
 * from onCreate to onDestroy for genres-menu sliding changes, and opens match cards in
 * MatchCardActivity.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.football.FootballService;
import ua.solletec.olltv.datalayer.typeadapter.FootballParamsAdapterFactory;
import ua.solletec.olltv.entities.ChangeGenresMenuState;
import ua.solletec.olltv.entities.EntityWithMenuTitle;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.football.FootballMatchesFragment;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.tablet.adapters.football.FootballMenuAdapter;
import ua.solletec.olltv.ui.tablet.fragments.football.FootballMatchesFragmentTablet;
import ua.solletec.olltv.ui.tablet.fragments.football.FootballResultsFragmentTablet;

public class NewFootballActivity extends VideoContentActivity implements FootballMatchesFragment.FootballManager {
    public static final String GENRE_POSITION = "NewFootballActivity.GENRE_POSITION";
    private static final String TAG = "NewFootballActivity";
    private FootballService mFootballService;
    /**
     * Last item passed to chooseFragment. It is null until the first menu load succeeds, and
     * createGenresFragment reads it without a null check.
     */
    private FootballMenu mCurrentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment spinner is hidden at once, while the menu spinner stays until the menu
        // download succeeds.
        mFragmentProgress.setVisibility(View.GONE);
        // Paired with the unregister in onDestroy, so onGenresMenuStateChanged receives events for
        // the whole life of the activity.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void createInsideMenuAdapter() {
        mMainAdapter = new FootballMenuAdapter(R.color.menu_item_selected_background,
                R.color.menu_item_not_selected_background, R.color.menu_item_selected_text,
                R.color.menu_item_not_selected_text);
    }

    @Override
    protected void setTitle() {
        mInsideMenuHeader.setText(R.string.football);
    }

    @Override
    protected void downloadMenuItems() {
        // A new service is built on every call, with FootballParamsAdapterFactory handed to the
        // generator next to the interface.
        mFootballService = ServiceGenerator.createService(FootballService.class, new FootballParamsAdapterFactory());
        mFootballService.getFootballMenu(new retrofit.Callback<List<FootballMenu>>() {
            @Override
            public void success(List<FootballMenu> footballMenus, Response response) {
                // The callback can arrive after the activity is gone, so nothing is touched unless
                // it is still alive. A null or empty menu leaves the menu spinner showing and no
                // fragment loaded.
                if (isActivityAlive() && footballMenus != null && !footballMenus.isEmpty()) {
                    mMainAdapter.swapData(footballMenus);
                    mMenuProgress.setVisibility(View.GONE);
                    // The genres menu is created only on the first successful load. Later loads
                    // reuse it and refill it through chooseFragment.
                    if (mGenresMenu == null) {
                        loadGenresMenu();
                        // The long click listener is set after the genres menu has been created
                        genresList.setOnItemLongClickListener(new FloatingButtonsLongClickListener(mGenresAdapter, false, false, false, mFloatingButtonsManager));
                    }
                    // The first entry is selected automatically. For example, a menu of three
                    // items opens the content of item 0.
                    chooseFragment(footballMenus.get(0));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure only logs and shows a toast. The menu spinner is left as it was.
                if (NewFootballActivity.this.isActivityAlive()) {
                    Log.e(TAG, "Can't load footballMenu.", error);
                    Toast.makeText(NewFootballActivity.this, R.string.socket_error_text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart, so slide menu position 3 is checked again each time the
        // screen returns.
        mSlideMenu.setItemChecked(3, true);
    }

    @Override
    protected void chooseFragment(EntityWithMenuTitle item) {
        // The cast throws ClassCastException for items that are not FootballMenu. The submenu is
        // configured first because it resets mPrevGenrePosition to 0, which loadMatchesFragment
        // then uses.
        mCurrentItem = (FootballMenu) item;
        configureSubmenuList(mCurrentItem);
        loadMatchesFragment(mCurrentItem);
    }

    @Override
    protected void createGenresFragment() {
        // Runs after a genre is picked. If the submenu entry at mPrevGenrePosition is marked as a
        // table, the results fragment is shown; otherwise the matches fragment is rebuilt. A null
        // submenu always leads to the matches fragment.
        if (mCurrentItem.getSubMenuList() != null && ((FootballMenu) mCurrentItem.getSubMenuList().get(mPrevGenrePosition)).isTable()) {
            loadTableResultFragment();
        } else {
            loadMatchesFragment(mCurrentItem);
        }
    }

    private void loadTableResultFragment() {
        FootballMenu currentGenre = (FootballMenu) mCurrentItem.getSubMenuList().get(mPrevGenrePosition);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFragment = new FootballResultsFragmentTablet();
        // Without params, the results fragment is committed without category, title or group
        // arguments.
        if (currentGenre.getParams() != null) {
            setStringArgToFragment("OLLTV.CATEGORY_TITLE", mTitle);
            setStringArgToFragment("FootballMatchesFragment.FOOTBALL_MENU", ((FootballMenu) mCurrentItem.getSubMenuList().get(mPrevGenrePosition)).getTitle());
            // Category and group come from the selected submenu entry's params. The title
            // arguments come from mTitle and that entry's title.
            setStringArgToFragment("OLLTV.CATEGORY", currentGenre.getParams().getNumberOnlyId());
            setStringArgToFragment("OLLTV.GROUP", currentGenre.getParams().getGroup());
        }
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, for example when it runs from a network callback.
        ft.replace(R.id.fragment_placeholder, mFragment).commitAllowingStateLoss();
    }

    private void configureSubmenuList(FootballMenu currentItem) {
        if (currentItem.getSubMenuList() != null) {
            if (mGenresMenu != null) {
                mGenresMenu.setTouchModeAbove(1);
            }
            mGenres = EntitiesConverter.footballMenuListToGenresList(currentItem.getSubMenuList());
            // Choosing a new menu item always resets the genre selection to the first submenu
            // entry. The reset happens in the list, in currentGenreIdMap for the current main
            // element, and in mPrevGenrePosition.
            genresList.setItemChecked(0, true);
            mGenresAdapter.swapData(mGenres);
            mGenresAdapter.notifyDataSetChanged();
            currentGenreIdMap.put(mMainAdapter.getCurrentElement(), 0);
            mPrevGenrePosition = 0;
            Log.d(TAG, "configureSubmenuList() called with: currentItem = [" + currentItem + "]");
        } else {
            // Items without a submenu switch the genres menu off instead.
            disableGenresMenu();
        }
    }

    private void loadMatchesFragment(FootballMenu currentItem) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFragment = new FootballMatchesFragmentTablet();
        // Every matches fragment gets the item title. The genre position is added only when there
        // is a submenu for it to index.
        setStringArgToFragment("OLLTV.CATEGORY_TITLE", currentItem.getTitle());
        if (currentItem.getSubMenuList() != null) {
            setIntToFragment(NewFootballActivity.GENRE_POSITION, mPrevGenrePosition);
        }

        // Checked in the order favourite, tournament, team. An item that is none of these gets
        // only the title and the optional genre position. A team passes its selected submenu entry
        // rather than itself, so it needs a non-null submenu.
        if (currentItem.isFavourite()) {
            setBooleanArgToFragment("OLL.TV.IS_FAV", true);
            setStringArgToFragment("FootballMatchesFragment.TYPE", "favorites");
        } else if (currentItem.isTournament()) {
            setSerializableToFragment("FootballMatchesFragment.FOOTBALL_MENU", currentItem);
            setStringArgToFragment("FootballMatchesFragment.TYPE", "tournament");
        } else if (currentItem.isTeam()) {
            setSerializableToFragment("FootballMatchesFragment.FOOTBALL_MENU", (Serializable) currentItem.getSubMenuList().get(mPrevGenrePosition));
            setStringArgToFragment("FootballMatchesFragment.TYPE", "team");
        }
        ft.replace(R.id.fragment_placeholder, mFragment).commitAllowingStateLoss();
    }

    @Override
    protected Fragment getGenresFragment() {
        return new FootballMatchesFragmentTablet();
    }

    @Override
    public Fragment getCollectionsFragment() {
        return null;
    }

    @Override
    public void restoreInitialMenu() {
    }

    @Override
    public void loadFragment(FootballMatch footballMatch, int tab) {
        // Only the match id and the small poster travel to the card. The tab argument is not used.
        Intent intent = new Intent(this, MatchCardActivity.class);
        intent.putExtra("FootballMatchCardFragment.FOOTBALL_MENU", footballMatch.getId());
        intent.putExtra("FootballMatchCardFragment.FOOTBALL_MATCH_SMALL_POSTER", footballMatch.getPosterSmall());
        startActivity(intent);
    }

    @Override
    public void loadMatchesFragment(FootballMenu footballMenu, boolean isDeepNav, boolean addToBackstack, boolean hasGenresMenu, String type, int tab) {

    }

    @Subscribe
    public void onGenresMenuStateChanged(ChangeGenresMenuState event) {
        Log.d(TAG, "mGenresMenu is locked = " + event.isSlidingEnabled());
        // Events that arrive before the genres menu exists are ignored.
        if (mGenresMenu != null) {
            mGenresMenu.setSlidingEnabled(event.isSlidingEnabled());
        }
    }
}
