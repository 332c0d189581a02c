/*
 * Lets the user pick a category from a list passed in the launching intent, and returns the choice
 * to the caller as an activity result. onCreate binds views, restores the highlighted row from the
 * items' marked flags or from a saved position in shared preferences, and installs a click
 * handler. A click records category state in fields. Items without genres finish at once; others
 * push a GenresFragment that calls back through the holder methods to set the genre, title and
 * position before finishWithResult packs the fields into the result intent. Touches go first to
 * that fragment's floating buttons manager when it has one.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.ui.common.activity.ActionBarActivity;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.phone.adapters.PhoneGenreSelectionAdapter;
import ua.solletec.olltv.ui.phone.fragments.GenresFragment;
import ua.solletec.olltv.utils.FloatingButtonsManager;

public class GenreSelectionActivity extends ActionBarActivity implements GenresFragment.GenreHolder {
	
	@SuppressWarnings("unused")
	private static final String TAG = GenreSelectionActivity.class.getSimpleName();

    /**
     * Intent extra keys read in onCreate: MENU_LIST carries a serializable ArrayList of
     * MenuListEntity, TITLE the first toolbar title, IS_MARKABLE and IS_FOOTBALL booleans that
     * default to false; SELECTED_POSITION is also the shared-preferences key for the stored row.
     */
    public static final String MENU_LIST = "OLLTV.GenreSelectionActivity.MENU_LIST";
    public static final String SELECTED_POSITION = "GenreSelectionActivity.SELECTED_POSITION";
    public static final String TITLE = "GenreSelectionActivity.TITLE";
    public final static String IS_MARKABLE = "GenreSelectionActivity.IS_MARKABLE";
    public final static String IS_FOOTBALL = "GenreSelectionActivity.IS_FOOTBALL";

    /**
     * Row of the last click, -1 until one happens; it goes back to the caller as the selected
     * activity item.
     */
    private int mClickedPosition = -1;
    /**
     * Row read from preferences in non-markable mode; it stays -1 in markable mode.
     */
    private int mPrevSelectedPosition = -1;
    private String mCategory;
    private String mCategoryTitle;
	private String mGenreId;

    /**
     * Holds the same index as mClickedPosition and is read only by setExtendedCategoryTitle.
     */
    private int mCurrentCategory;

    private GenresFragment mFragment;

    @InjectView(android.R.id.list)
    ListView mList;

    private ArrayList<MenuListEntity> mMenuList;
    private PhoneGenreSelectionAdapter mAdapter;

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.search_content_frame)
    FrameLayout mSearchContentFrame;

    private String mId;
    private String mType;
    private String mGroup;
    private boolean mIsFootball;
    private String mFootballMenuKind;
    private boolean mIsFootballTeam;
    /**
     * Set by the genre fragment; it stays 0 if the result is sent without that call.
     */
    private int mSelectedGenrePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onStart");
        setContentView(R.layout.activity_list_content);
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        configureActionBar();
        configureDrawerLayout(mDrawerLayout);
        updateToggleToArrow();
        // A missing TITLE extra becomes an empty title rather than null.
        String title = getIntent().getStringExtra(TITLE);
        if (title == null) title = "";
        showBackToolbarWithSearch(title, true);
        final boolean isMarkable = getIntent().getBooleanExtra(IS_MARKABLE, false);
        // The list is expected to be present: it backs the adapter, the initial selection and the
        // click handler.
        mMenuList = (ArrayList<MenuListEntity>) getIntent().getSerializableExtra(MENU_LIST);
        mIsFootball = getIntent().getBooleanExtra(IS_FOOTBALL, false);
        mAdapter = new PhoneGenreSelectionAdapter(mMenuList);
        mList.setAdapter(mAdapter);
        // Each marked item updates the title and selection in turn, so when several are marked the
        // last one wins, and with none marked this loop selects nothing.
        if (isMarkable) {
            for (int i = 0; i < mMenuList.size(); i++) {
                if (mMenuList.get(i).isMarked()) {
                	showBackToolbarWithSearch(mMenuList.get(i).getTitle(), true);
                    mAdapter.setSelection(i);
                }
            }
        } else {
            // Mode 0 is private mode. Example: a stored value of 3 titles the toolbar with item 3
            // and highlights it; -1, the default when the key is absent, falls back to item 0.
            final SharedPreferences prefs = this.getSharedPreferences("UTW.TV.PREFS.FILE", 0);
            mPrevSelectedPosition = prefs.getInt(SELECTED_POSITION, -1);
            if (mPrevSelectedPosition == -1) {
            	showBackToolbarWithSearch(mMenuList.get(0).getTitle(), true);
                mAdapter.setSelection(0);
            } else {
            	showBackToolbarWithSearch(mMenuList.get(mPrevSelectedPosition).getTitle(), true);
                mAdapter.setSelection(mPrevSelectedPosition);
            }
        }
        mAdapter.notifyDataSetChanged();

        mList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mClickedPosition = position;
                mCurrentCategory = position;
                // These fields are the state that finishWithResult sends back, so they are filled
                // before either branch below runs.
                mCategoryTitle = mMenuList.get(position).getTitle();
                final boolean isFootball = mMenuList.get(position).isFootball();
                mType = mMenuList.get(position).getType();
                // The football branch takes category and group from the params when present,
                // otherwise the item's own numeric id. mGroup is cleared when there are no params.
                if (mIsFootball) {
                	// The cast relies on every item being a FootballMenu whenever IS_FOOTBALL was
                	// passed.
                	FootballMenu item = ((FootballMenu) mMenuList.get(position));
					mFootballMenuKind = item.getKind();
					if (item.getParams() != null) {
                		mCategory = item.getParams().getNumberOnlyId();
                		mGroup = item.getParams().getGroup();
                	} else {
                		mCategory = item.getNumberOnlyId();
                		mGroup = null;
                	}
					// The id and team flag reach the result only in football mode.
					mId = item.getId();
					mIsFootballTeam = item.isTeam();
                } else {
                	mCategory = mMenuList.get(position).getId();
                }
                // An item with no genres returns at once. Otherwise the genres fragment is added
                // over root_view with a back-stack entry, so Back removes it and shows the list
                // again, and the result waits for a later finishWithResult call.
                if (mMenuList.get(position).getGenres() == null) {
                	finishWithResult();
                } else {
                    mFragment = new GenresFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("OLLTV.GenresFragment.GENRES", mMenuList.get(position).getGenres());
                    // True only when the clicked row is the one restored from preferences; in
                    // markable mode that row is -1, so this is always false there.
                    args.putBoolean("OLLTV.GenresFragment.HAS_SELECTED_ITEM", mClickedPosition == mPrevSelectedPosition);
                    // The item's own football flag, separate from the activity-wide mIsFootball.
                    args.putBoolean("OLLTV.GenresFragment.IS_FOOTBALL", isFootball);
                    args.putBoolean("OLLTV.GenresFragment.IS_MARKABLE", isMarkable);
                    mFragment.setArguments(args);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.add(R.id.root_view, mFragment).addToBackStack(null);
                    ft.commit();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Hides the floating buttons popup of the current genre fragment if it is showing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mFragment instanceof FloatingButtonsContainer) {
            final FloatingButtonsManager fbm = mFragment.getFloatingButtonsManager();
            if (fbm != null && fbm.getPopupWindow() != null && fbm.getPopupWindow().isShowing()) {
                fbm.hideMenu(false);
            }
        }
    }

    /**
     * Sends the recorded fields back with RESULT_OK and closes; the four football extras are added
     * only in football mode. Fields never set go out as null, or as -1 and 0 for the two
     * positions.
     */
    @Override
    public void finishWithResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("OLLTV.CATEGORY", mCategory);
        returnIntent.putExtra("OLLTV.CATEGORY_TITLE", mCategoryTitle);
		returnIntent.putExtra("OLLTV.GENRE", mGenreId);
        returnIntent.putExtra("OLLTV.TYPE", mType);
		if (mIsFootball) {
			returnIntent.putExtra("OLLTV.ID", mId);
			returnIntent.putExtra("OLLTV.GROUP", mGroup);
			returnIntent.putExtra("OLLTV.FOOTBALL_KIND", mFootballMenuKind);
			returnIntent.putExtra("OLLTV.FOOTBALL_IS_TEAM", mIsFootballTeam);
		}
        returnIntent.putExtra("OLL.TV.GENRES_ACTIVITY_SELECTED_ITEM", mClickedPosition);
        returnIntent.putExtra("OLL.TV.GENRES_FRAGMENT_SELECTED_ITEM", mSelectedGenrePosition);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Puts the current category title back on the toolbar; hideTitle blanks it with an empty
     * string.
     */
    @Override
    public void showTitle() {
		showBackToolbarWithSearch(mCategoryTitle, true);
    }

    /**
     * Example: with the title Movies and the genre Drama the title becomes Movies "Drama"; it
     * stays unchanged when the clicked row is index 1. Each call appends to the current title
     * again.
     */
    @Override
    public void setExtendedCategoryTitle(String genre) {
        if (mCurrentCategory != 1) {
            mCategoryTitle = mCategoryTitle + " \"" + genre + "\"";
        }
    }
    
	@Override
	public void setGenre(final String genre) {
		mGenreId = genre;
	}

    @Override
    public void hideTitle() {
		showBackToolbarWithSearch("", true);
    }

    @Override
    public void setSelectedGenrePosition(int position) {
        mSelectedGenrePosition = position;
    }

    /**
     * The toolbar's home arrow is handled exactly like the Back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both accessors return injected views, so they are null until onCreate has run
     * ButterKnife.inject.
     */
    @Override
    public View getRootLayout() {
        return mList;
    }

    @Override
    public FrameLayout getSearchFragmentLayout() {
        return mSearchContentFrame;
    }

    /**
     * The genre fragment's floating buttons manager sees each touch first; if it consumes the
     * event, the normal dispatch is skipped and true is returned. Without such a fragment or
     * manager, touches go straight to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        boolean handled;
        if (mFragment instanceof FloatingButtonsContainer) {
            final FloatingButtonsManager fbm = mFragment.getFloatingButtonsManager();
            if (fbm == null) {
                handled = super.dispatchTouchEvent(ev);
            } else {
                final boolean isFloatingButtonsEvent = fbm.dispatchTouchEvent(ev);
                handled = isFloatingButtonsEvent ? true : super.dispatchTouchEvent(ev);
            }
        } else {
            handled = super.dispatchTouchEvent(ev);
        }
        return handled;
    }
}
