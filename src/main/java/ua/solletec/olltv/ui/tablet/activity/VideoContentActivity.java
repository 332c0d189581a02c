/*
 * Base tablet screen that combines an inside menu list, a right-side sliding genres menu and a
 * fragment area whose content is swapped in. onCreate inflates and binds the layout, then leaves
 * the inside-menu adapter, title and menu items to subclass hooks. A tap on the inside menu stores
 * the item's title and football flag, then lets the subclass pick a fragment through
 * chooseFragment. loadGenresMenu must run before createGenresFragment, which reads the genre last
 * chosen for the current inside-menu position and passes genre, category and title as fragment
 * arguments. Genre taps change state only after a parental access check.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.entities.EntityWithId;
import ua.solletec.olltv.entities.EntityWithMenuTitle;
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.entities.VideoLibraryEntityMenuItem;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.ui.common.adapters.GenresAdapter;
import ua.solletec.olltv.ui.common.adapters.SelectableListAdapter;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.common.listeners.SelectableListListener;
import ua.solletec.olltv.ui.tablet.adapters.InsideMenuAdapter;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.CollectionsFragment;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.music.MusicGenresFragment;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;

public abstract class VideoContentActivity extends ActivityWithMenuAndFragment implements FloatingButtonsContainer {

    protected static String TAG;
    protected List<GenreEntity> mGenres;
    @InjectView(R.id.search_content_frame)
    FrameLayout fragmentHolder;
    @InjectView(R.id.root_view)
    LinearLayout rootHolder;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;
    @InjectView(R.id.list_slidermenu)
    protected ListView mSlideMenu;
    @InjectView(R.id.inside_menu_header)
    protected TextView mInsideMenuHeader;
    @InjectView(R.id.inside_menu_list)
    protected ListView mInsideMenuList;
    @InjectView(R.id.mini_player_button)
    ImageView mMiniPlayerButton;
    @InjectView(R.id.mini_player_text)
    TextView mMiniPlayerText;
    @InjectView(R.id.horizontal_line)
    View mMiniPlayerLine;
    @InjectView(R.id.player_root)
    View mMiniPlayerRoot;
    @InjectView(R.id.menuProgress)
    ProgressBar mMenuProgress;
    @InjectView(R.id.fragmentProgress)
    ProgressBar mFragmentProgress;
    /**
     * Read only by loadGenresMenu; when true, the genres menu is built with touch opening
     * disabled.
     */
    protected boolean mGenresMenuIsLocked;
    protected GenresAdapter mGenresAdapter;
    /**
     * One-shot flag: when set, the next loadFragment skips the TITLE argument and clears the flag.
     */
    protected boolean mJustLoadCollection;
    protected InsideMenuAdapter mMainAdapter;
    protected ListView genresList;
    protected SlidingMenu mGenresMenu;
    protected String mTitle;
    /**
     * Updated only when the tapped inside-menu item is a VideoLibraryEntityMenuItem. Other items
     * keep the previous value, and it is still passed to every fragment loaded.
     */
    private boolean mIsFootball;
    /**
     * Maps an inside-menu position to the genre position last chosen under it. For example, {2: 5}
     * means item 2 last showed genre 5. A missing key means genre 0.
     */
    protected Map<Integer, Integer> currentGenreIdMap = new HashMap<Integer, Integer>();
    /**
     * Genre row that was checked before the latest tap; it keeps the check while parental access
     * is pending.
     */
    protected int mPrevGenrePosition = 0;
    protected FloatingButtonsManager mFloatingButtonsManager;


    @Override
    public FrameLayout getSearchFragmentLayout() {
        return fragmentHolder;
    }

    @Override
    public LinearLayout getRootLayout() {
        return rootHolder;
    }

    /**
     * Null until loadGenresMenu has run.
     */
    @Override
    public SlidingMenu getSlidingMenu() {
        return mGenresMenu;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before anything else because mMainAdapter is used further down, when the inside
        // menu list gets its adapter.
        createInsideMenuAdapter();
        setContentView(R.layout.activity_with_submenu);
        // Binds the annotated fields. Every later use of mToolbar, mDrawerLayout and the other
        // views depends on this running after setContentView.
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        configureActionBar();
        configureDrawerLayout(mDrawerLayout);
        configureSlideMenu(mSlideMenu, mDrawerLayout);
        setMiniPlayerLayouts(mMiniPlayerButton, mMiniPlayerText, mMiniPlayerLine, mMiniPlayerRoot);
        configureMiniPlayer();
        // Marks the first inside-menu item as current before the list is shown. Later reads of
        // getCurrentElement, such as the title read in loadGenresMenu, therefore start at 0.
        mMainAdapter.setCurrentElement(0);
        mInsideMenuList.setAdapter(mMainAdapter);
        setTitle();
        downloadMenuItems();
        setInsideMenuListener();
    }

    /**
     * Called at the end of loadGenresMenu, so each rebuild of the genres menu also replaces the
     * manager with one tied to the new menu.
     */
    private void configureGenresFloatingButtonManager() {
        mFloatingButtonsManager = new FloatingButtonsManager(this, mGenresMenu);
    }

    protected void setInsideMenuListener() {
        mInsideMenuList.setOnItemClickListener(new MainMenuListener(mMainAdapter));
    }

    public SlidingMenu getGenresMenu() {
        return mGenresMenu;
    }

    /**
     * Disables genres menu.
     */
    protected void disableGenresMenu() {
        // Only the touch mode changes; the menu stays attached. Does nothing until loadGenresMenu
        // has created the menu.
        if (mGenresMenu != null) {
            mGenresMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }

    public boolean isMenuShowing() {
        // Reports false while the genres menu has not been created.
        return mGenresMenu != null ? mGenresMenu.isMenuShowing() : false;
    }

    public void showContent() {
        if (mGenresMenu != null) {
            mGenresMenu.showContent();
        }
    }

    public void showMenu() {
        if (mGenresMenu != null) {
            mGenresMenu.showMenu();
        }
    }

    /**
     * The old fragment is queued for removal, and mFragment is switched to the new one before the
     * argument helpers run. A null id or type skips that argument. If mActivityAlive is false
     * nothing is committed, but mFragment already refers to the new fragment.
     */
    protected void loadFragment(Fragment newFragment, String id, String type) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mFragment != null) {
            ft.remove(mFragment);
        }
        mFragment = newFragment;
        if (id != null) {
            setStringArgToFragment("GridContentFragment.CATEGORY_ID", id);
        }
        if (type != null) {
            setStringArgToFragment("GridContentFragment.Type", type);
        }
        // TITLE is skipped exactly once after a flagged collection load. The flag is reset here so
        // the next load sets the title again.
        if (!mJustLoadCollection) {
            setStringArgToFragment("TITLE", mTitle);
        } else {
            mJustLoadCollection = false;
        }
        setBooleanArgToFragment("OLL.TV.IS_FOOTBALL", mIsFootball);
        if (mActivityAlive) {
            ft.replace(R.id.fragment_placeholder, mFragment)
                    .commit();
        }
        Log.d(TAG, "BEST_TEST loadFragment: " + mTitle);
    }

    /**
     * Creates a new sliding menu on every call and attaches it to this activity's content, with
     * touch opening set by mGenresMenuIsLocked. The genres list is single-choice with row 0
     * checked. mTitle comes from the current inside-menu item, so mMainAdapter must already hold
     * that item.
     */
    protected void loadGenresMenu() {
        Log.i(TAG, "loadGenresMenu");
        mGenresMenu = new SlidingMenu(this);
        mGenresMenu.setMode(SlidingMenu.RIGHT);
        if (mGenresMenuIsLocked) {
            mGenresMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        } else {
            mGenresMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
        mGenresMenu.setFadeEnabled(true);
        mGenresMenu.setFadeDegree(0.f);
        mGenresMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mGenresMenu.setMenu(R.layout.videolibrary_all_genres_menu);
        mGenresMenu.setBehindWidthRes(R.dimen.inside_menu_width);
        genresList = (ListView) mGenresMenu.getMenu()
                .findViewById(R.id.inside_menu_list);
        genresList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mGenresAdapter = new GenresAdapter();
        genresList.setAdapter(mGenresAdapter);
        genresList.setItemChecked(0, true);
        genresList.setOnItemClickListener(new GenresListener());
        mTitle = ((EntityWithMenuTitle) mMainAdapter.getItem(mMainAdapter.getCurrentElement())).getMenuTitle();
        configureGenresFloatingButtonManager();
    }

    /**
     * Needs loadGenresMenu to have run, because genresList and mGenresAdapter are used here
     * without null checks.
     */
    protected void createGenresFragment() {
        Log.i(TAG, "createGenresFragment");
        if (mGenresMenu != null) {
            // Swiping is turned back on first; it is turned off again below if there is no genre
            // at the chosen position.
            mGenresMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mFragment != null) {
            Log.i(TAG, "createGenresFragment old fr is removed");
            ft.remove(mFragment);
        }
        mFragment = getGenresFragment();
        Integer currentGenreFromMap = currentGenreIdMap.get(mMainAdapter.getCurrentElement());
        Log.i(TAG, "currentGenreFromMap = " + currentGenreFromMap);
        // Falls back to genre 0 when this inside-menu position has no saved choice yet, for
        // example on the first visit to an item.
        int currentGenre = currentGenreFromMap == null ? 0 : currentGenreFromMap;
        genresList.setItemChecked(currentGenre, true);
        Log.i(TAG, "currentGenre = " + currentGenre);
        Log.i(TAG, "mGenresAdapter.getMenuList() 3 = " + mGenresAdapter.getMenuList());
        GenreEntity genre = (GenreEntity) mGenresAdapter.getItem(currentGenre);
        Log.i(TAG, "createGenresFragment genre " + genre);
        if (genre != null) {
            // MusicGenresFragment gets the entity id, while other genre fragments get its genre
            // id, both under the same key.
            if (mFragment instanceof MusicGenresFragment) {
                setStringArgToFragment("GridContentFragment.Genre", genre.getId());
            } else {
                setStringArgToFragment("GridContentFragment.Genre", genre.getGenreId());
            }
            setStringArgToFragment("GridContentFragment.GenresTitle", genre.getMenuTitle());
        } else {
            // With no genre at that position, the fragment gets no genre arguments and the genres
            // menu no longer opens by swipe.
            disableGenresMenu();
        }
        setStringArgToFragment("TITLE", mTitle);
        setStringArgToFragment("GridContentFragment.CATEGORY_ID", ((EntityWithId) mMainAdapter.getItem(mMainAdapter.getCurrentElement())).getId());
        setStringArgToFragment("GridContentFragment.Type", "category");
        setBooleanArgToFragment("OLL.TV.IS_FOOTBALL", mIsFootball);
        Log.i(TAG, "createGenresFragment mActivityAlive " + mActivityAlive);
        // Unlike loadFragment, this commit allows state loss, so it still goes through after the
        // activity state has been saved.
        if (mActivityAlive) {
            ft.replace(R.id.fragment_placeholder, mFragment)
                    .commitAllowingStateLoss();
        }
        // The long-click listener is rebuilt on every call with the current authorization status
        // from ApiParamsHolder, so a status change takes effect on the next genres load.
        genresList.setOnItemLongClickListener(new FloatingButtonsLongClickListener(mGenresAdapter, false, ApiParamsHolder.getHolder().getAuthorizationStatus(), false, mFloatingButtonsManager));
    }

    protected abstract void chooseFragment(EntityWithMenuTitle item);

    protected abstract Fragment getGenresFragment();

    protected abstract void setTitle();

    protected abstract void downloadMenuItems();

    protected abstract void createInsideMenuAdapter();

    /**
     * Stores the tapped item's title before chooseFragment runs, so any loadFragment or
     * createGenresFragment it leads to passes that title as TITLE.
     */
    protected void performMenuClick(int position) {
        EntityWithMenuTitle currentItem = (EntityWithMenuTitle) mMainAdapter.getItem(position);
        mTitle = currentItem.getMenuTitle();
        Log.d(TAG, "BEST_TEST performMenuClick: item - " + currentItem.getMenuTitle());
        if (currentItem instanceof VideoLibraryEntityMenuItem) {
            mIsFootball = ((VideoLibraryEntityMenuItem) currentItem).isFootball();
        }
        chooseFragment(currentItem);
    }

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }

    public ProgressBar getFragmentProgress() {
        return mFragmentProgress;
    }

    public void setFragmentProgress(ProgressBar fragmentProgress) {
        mFragmentProgress = fragmentProgress;
    }

    protected void loadCollectionsFragment(String collectionId, String collectionTitle) {
        // The collection id and title go into a Bundle set on the fragment. loadFragment then gets
        // null id and type, so it adds no category or type argument.
        Fragment newFragment = getCollectionsFragment();
        Bundle args = new Bundle();
        args.putString("VideoLibraryCollectionsFragment.COLLECTION_ID", collectionId);
        args.putString("VideoLibraryCollectionsFragment.COLLECTION_TITLE", collectionTitle);
        newFragment.setArguments(args);
        loadFragment(newFragment, null, null);
    }

    public abstract Fragment getCollectionsFragment();

    public List<GenreEntity> getGenres() {
        return mGenres;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result;
        // While the genres menu is open and a floating buttons manager exists, the manager sees
        // each touch first. If it returns true the event counts as handled and normal dispatch is
        // skipped.
        if (getFloatingButtonsManager() != null && mGenresMenu != null && mGenresMenu.isMenuShowing()) {
            boolean isFloatingButtonsEvent = mFloatingButtonsManager.dispatchTouchEvent(event);
            result = isFloatingButtonsEvent || super.dispatchTouchEvent(event);
        } else {
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // A first back press, with no key repeat, while a CollectionsFragment shows content
        // reloads the collections instead of leaving. Repeats and all other keys take the default
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && mFragment instanceof CollectionsFragment
                && ((CollectionsFragment) mFragment).isShowingContent()) {
            ((CollectionsFragment) mFragment).downloadCollections();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The check mark moves only once parental access is granted. For example, with row 1 checked,
     * a tap on row 3 keeps row 1 checked until accessIsProvided checks row 3. It then records 3 as
     * the previous position and as the choice for the current inside-menu item, and reloads the
     * genres fragment.
     */
    protected class GenresListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            genresList.setItemChecked(position, false);
            genresList.setItemChecked(mPrevGenrePosition, true);
            ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                @Override
                public void accessIsProvided() {
                    genresList.setItemChecked(position, true);
                    mPrevGenrePosition = position;
                    currentGenreIdMap.put(mMainAdapter.getCurrentElement(), position);
                    createGenresFragment();
                }
            };
            // The access check uses mGenres at the tapped list position, so mGenres has to follow
            // the genre list's order and hold an entry at that position.
            SocialButtonsController.checkIfUnderParentalControl(mGenres.get(position), VideoContentActivity.this, parentalCallback);
        }
    }

    /**
     * Lets the base SelectableListListener handle the tap first, then hands the position to
     * performMenuClick.
     */
    protected class MainMenuListener extends SelectableListListener {

        MainMenuListener(SelectableListAdapter adapter) {
            super(adapter);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            super.onItemClick(parent, view, position, id);
            performMenuClick(position);
        }
    }
}
