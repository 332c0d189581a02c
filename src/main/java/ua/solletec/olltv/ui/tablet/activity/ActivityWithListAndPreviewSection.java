/*
 * Base screen with a side drawer, an inner menu list and a fragment area. onCreate sets the
 * layout, injects the views and configures the toolbar, drawer, slide menu and mini player. It
 * then builds the inner menu adapter, selects its first entry and attaches MainMenuListener before
 * subclass hooks create extra entities and download data. A click on the inner menu reaches
 * createFragment, which records the chosen entity, its title and its position. The loadFragment
 * variants swap the placeholder's fragment and pass a title, items and an item id as arguments,
 * while getDataByCategory and getFavoritesData filter mAllChannelsData.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.ui.common.adapters.SelectableListAdapter;
import ua.solletec.olltv.ui.common.listeners.SelectableListListener;
import ua.solletec.olltv.ui.tablet.adapters.InsideMenuAdapter;
import ua.solletec.olltv.ui.tablet.adapters.tvchannels.TvChannelsInsideMenuAdapter;
import ua.solletec.olltv.ui.tablet.fragments.EmptyFavoritesFragment;

/**
 * Class is represents activity with list of channels at the left side and
 * preview at the right.
 */
public abstract class ActivityWithListAndPreviewSection extends ActivityWithMenuAndFragment {

	//Log tag
	private static final String TAG = TvChannelsActivity.class.getSimpleName();

	//Menu items
	protected ChannelVideoItemEntity mAllDataEntity;
	protected ChannelVideoItemEntity mProgramsEntity;
	protected ChannelVideoItemEntity mFavoritesEntity;
	//Main menu items
	protected List<ChannelVideoItemEntity> mMenuList;
	//Main items
	protected ArrayList<ChannelVideoItemEntity> mAllData;
	//Channels information
	protected ArrayList<ChannelVideoItemEntity> mAllChannelsData;
	//Fragment information
	protected int mCurrentFragment;
	/**
	 * Entity and position recorded by the last createFragment call. onFavouriteItemRemoved reads
	 * mCurrentItem without a null check, so a menu item must have been chosen first.
	 */
	protected ChannelVideoItemEntity mCurrentItem;
	//Menu adapter
	protected InsideMenuAdapter mMainAdapter;
	//Last clicked menu position
	protected int mLastPosition = 1;
	//Item id passed with the launching intent
	protected String mIdFromNotification;
	/**
	 * Title of the chosen menu entity, written into every loaded fragment under the TITLE key.
	 */
	protected String mTitle;

	/**
	 * Injected fields stay null until ButterKnife.inject runs in onCreate. The fields without an
	 * access modifier are package-private, so the injector in this package can assign them.
	 */
	@InjectView(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;
	@InjectView(R.id.list_slidermenu)
	ListView mSlideMenu;
	@InjectView(R.id.inside_menu_header)
	TextView mInsideMenuHeader;
	@InjectView(R.id.inside_menu_list)
	ListView mInsideMenuList;
	@InjectView(R.id.mini_player_button)
	protected ImageView mMiniPlayerButton;
	@InjectView(R.id.mini_player_text)
	protected TextView mMiniPlayerText;
	@InjectView(R.id.horizontal_line)
	protected View mMiniPlayerLine;
	@InjectView(R.id.player_root)
	protected View mMiniPlayerRoot;
	@InjectView(R.id.menuProgress)
	ProgressBar mMenuProgress;
	@InjectView(R.id.fragmentProgress)
	ProgressBar mFragmentProgress;
	@InjectView(R.id.search_content_frame)
	FrameLayout fragmentHolder;
	@InjectView(R.id.root_view)
	LinearLayout rootHolder;
	@InjectView(R.id.toolbar)
	Toolbar mToolbar;

	@Override
	public SlidingMenu getSlidingMenu() {
		// Returns null; this screen configures its navigation through mDrawerLayout and mSlideMenu
		// instead.
		return null;
	}

	@Override
	public LinearLayout getRootLayout() {
		return this.rootHolder;
	}

	@Override
	public FrameLayout getSearchFragmentLayout() {
		return this.fragmentHolder;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_submenu);
		// Must follow setContentView, since each injected view is a required lookup in the layout
		// just set. It must also precede every call below that uses those fields.
		ButterKnife.inject(this);
		setSupportActionBar(mToolbar);
		configureActionBar();
		configureDrawerLayout(mDrawerLayout);
		configureSlideMenu(mSlideMenu, mDrawerLayout);
		setMiniPlayerLayouts(mMiniPlayerButton, mMiniPlayerText, mMiniPlayerLine, mMiniPlayerRoot);
		configureMiniPlayer();
		setMenuTitle();
		// The adapter is built before setMenuInitialElement and setInsideMenuListener because both
		// dereference mMainAdapter. The four color resources cover the selected and unselected
		// backgrounds and texts.
		mMainAdapter = new TvChannelsInsideMenuAdapter(
				R.color.menu_item_selected_background,
				R.color.menu_item_not_selected_background,
				R.color.menu_item_selected_text,
				R.color.menu_item_not_selected_text);
		setMenuInitialElement();
		mInsideMenuList.setAdapter(mMainAdapter);
		setInsideMenuListener();
		//Create additional menu entities
		createAdditionalEntities();
		// Subclass hooks run last, after the menu list and its listener are ready.
		downloadAllDataWithCategory();

		// Null when the launching intent carries no such extra.
		mIdFromNotification = getIntent().getStringExtra("oll.constants.item_id");
	}

	/**
	 * Selects initial menu element.
	 *
	 * By default it selects first element.
	 */
	protected void setMenuInitialElement() {
		mMainAdapter.setCurrentElement(0);
	}

	/**
	 * Method should set data and item listener.
	 *
	 * Set onItemClickListener to {@link SelectableListListener}.
	 */
	protected void setInsideMenuListener() {
		mInsideMenuList.setOnItemClickListener(new MainMenuListener(mMainAdapter));
	}

	/**
	 * Method should set menu title.
	 */
	protected abstract void setMenuTitle();

	/**
	 * Method should create additional entities to menu.
	 */
	protected abstract void createAdditionalEntities();

	public ArrayList<ChannelVideoItemEntity> getDataList() {
		return mAllData;
	}

	public void setDataList(ArrayList<ChannelVideoItemEntity> mAllData) {
		this.mAllData = mAllData;
	}

	/**
	 * Method should do some staff with menu item and set {@link #mCurrentItem}.
	 *
	 * @param position Selected menu element index.
	 */
	protected void createFragment(int position) {
		// position must be a valid adapter index. The entity at that index supplies the title
		// later passed to fragments.
		mCurrentItem = (ChannelVideoItemEntity) mMainAdapter.getItem(position);
		mTitle = mCurrentItem.getMenuTitle();
		mCurrentFragment = position;
	}

	protected abstract void downloadAllDataWithCategory();

	/**
	 * Should filter data.
	 *
	 * @param id Category id.
	 */
	protected ArrayList<ChannelVideoItemEntity> getDataByCategory(Integer id) {
		// Keeps, in their original order, the channels whose genre list contains id, and skips
		// channels with null genres. For id 3, a channel with genres [1, 3] is kept and one with
		// [2] is not. Returns an empty list when nothing matches; mAllChannelsData must already be
		// filled.
		ArrayList<ChannelVideoItemEntity> items = new ArrayList<>();
		for (ChannelVideoItemEntity item : mAllChannelsData) {
			if (item.getGenres() != null &&
					item.getGenres().contains(id)) {
				items.add(item);
			}
		}
		return items;
	}

	protected ArrayList<ChannelVideoItemEntity> getFavoritesData() {
		ArrayList<ChannelVideoItemEntity> items = new ArrayList<>();
		for (ChannelVideoItemEntity ch : mAllChannelsData) {
			// Same scan as getDataByCategory but keyed on the favorite flag, then logs the
			// resulting count.
			if (ch.isFavorite()) items.add(ch);
		}
		Log.i(TAG, "favorites size " + items.size());
		return items;
	}

	/**
	 * Should load menu element in {@link #mCurrentFragment} and sends menu data
	 * to it.
	 *
	 * @param items Data which fill list in fragment.
	 */
	protected abstract void loadSpecificFragment(ArrayList<ChannelVideoItemEntity> items);

	/**
	 * Removes the old fragment and puts the new one in the placeholder within one transaction.
	 * mFragment is assigned before the title is set because the argument helpers write into
	 * mFragment. When mActivityAlive is false the transaction is never committed, yet mFragment
	 * still points at the new fragment. commitAllowingStateLoss avoids an exception when
	 * committing after the activity's state was saved.
	 */
	protected void loadFragment(Fragment newFragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mFragment != null) {
			ft.remove(mFragment);
		}
		mFragment = newFragment;
		setStringArgToFragment("TITLE", mTitle);
		if (mActivityAlive) ft.replace(R.id.fragment_placeholder, mFragment).commitAllowingStateLoss();
	}

	protected void loadFragment(final Fragment newFragment, final ArrayList<ChannelVideoItemEntity> items) {
		loadFragment(newFragment, items, null);
	}

	/**
	 * When items is null, mAllData and the ITEMS argument are left unchanged. A null itemIdToShow
	 * is still stored, as a null string, under the item id key.
	 */
	protected void loadFragment(final Fragment newFragment, final ArrayList<ChannelVideoItemEntity> items, final String itemIdToShow) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mFragment != null) {
			ft.remove(mFragment);
		}
		mFragment = newFragment;
		if (items != null) {
			setDataList(items);
			setSerializableToFragment("TvChannelsFragment.ITEMS", items);
		}
		setStringArgToFragment("TITLE", mTitle);
		setStringArgToFragment("oll.constants.item_id", itemIdToShow);
		if (mActivityAlive) ft.replace(R.id.fragment_placeholder, mFragment).commitAllowingStateLoss();
	}

	protected void loadEmptyFavoritesFragment() {
		Fragment newFragment = new EmptyFavoritesFragment();
		loadFragment(newFragment);
	}

	/**
	 * Acts only while the favorites entity is the current menu item. With no favorites left it
	 * shows the empty favorites fragment; otherwise it reruns createFragment for the same
	 * position.
	 */
	protected void onFavouriteItemRemoved() {
		if (mCurrentItem.isFavoriteChannels()) {
			if (getFavoritesData().isEmpty()) {
				loadEmptyFavoritesFragment();
			} else {
				createFragment(mCurrentFragment);
			}
		}
	}

	/**
	 * Class provides user interaction with menu with generic type.
	 *
	 * In method
	 * {@link android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)}
	 * method should call {@link #createFragment} for create current fragment.
	 */
	protected class MainMenuListener extends SelectableListListener {

		MainMenuListener(SelectableListAdapter adapter) {
			super(adapter);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The superclass handles the click first. The position is then stored as mLastPosition
			// before createFragment records the chosen entity.
			super.onItemClick(parent, view, position, id);
			mLastPosition = position;
			createFragment(position);
		}
	}

}
