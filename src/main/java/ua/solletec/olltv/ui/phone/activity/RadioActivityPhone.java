/*
 * Phone screen for the radio section that swaps an all-stations list, a favorites list or a
 * per-category list into the content area inherited from ContentActivityPhone. It starts on the
 * all-stations list, passing along any item id that arrived in the launching intent. An activity
 * result with request code 1 chooses which list to load next. setMenu stores the genre list and
 * makes the fragment's genres control call loadGenresActivity. While a content fragment is
 * registered through setContentFragment, the options menu can switch to the channel-content menu
 * and route its menu button to that fragment's popup menu.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.cast.framework.CastButtonFactory;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.event.VolumeIsChangedEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.phone.fragments.tvradio.radio.RadioAllFragmentPhone;
import ua.solletec.olltv.ui.phone.fragments.tvradio.radio.RadioContentFragment;
import ua.solletec.olltv.ui.phone.fragments.tvradio.radio.RadioFavoritesFragmentPhone;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.GenresNavigationHolder;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.MenuHolderActivity;
import ua.solletec.olltv.utils.StringUtils;

public class RadioActivityPhone extends ContentActivityPhone implements MenuHolderActivity {
    private boolean mIsContentFragment = false;
    private RadioContentFragment mContentFragment;
    private static final String TAG = RadioActivityPhone.class.getSimpleName();

    /**
     * Item id extra from the launching intent; null when the intent has none, and passed again to
     * every all-stations or category list loaded later.
     */
    private String mIdFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIdFromNotification = getIntent().getStringExtra("oll.constants.item_id");
        configureRadioLayout();
        animateArrowToHamburger();
        loadAllFragment();
    }

    private void loadFavoriteFragment(String title) {
        // The argument helpers below are passed no fragment, so mFragment is assigned before they
        // run.
        mFragment = new RadioFavoritesFragmentPhone();
        setStringArgToFragment("genre.title", title);
        setSerializableToFragment("genres.list", mMenuList);
        loadFragmentNoBackstack(mFragment);
    }

    @Override
    public void reConfigureTabs() {
        //do nothing
    }

    public void loadAllFragment() {
        mFragment = new RadioAllFragmentPhone();
        setStringArgToFragment("oll.constants.item_id", mIdFromNotification);
        loadFragmentNoBackstack(mFragment);
    }

    private void loadRadioSpecificFragment(String title) {
        mFragment = new RadioAllFragmentPhone();
        setStringArgToFragment("genre.title", title);
        setStringArgToFragment("oll.constants.item_id", mIdFromNotification);
        // Unlike the all-stations and favorites lists, a category list goes through loadFragment
        // with the "Category" tag and the current category id rather than the no-backstack
        // variant.
        loadFragment(mFragment, "Category", mCategoryId);
    }

    public ArrayList<MenuListEntity> getMenuList() {
        return mMenuList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean returnValue;
        // The custom menu needs both a registered content fragment and the new-UI feature flag;
        // otherwise the parent's menu is used.
        if (mIsContentFragment && AppFactory.getFeatureManager().isNewUINeeded()) {
            getMenuInflater().inflate(R.menu.tv_channel_content_menu, menu);
            if (AppFactory.getFeatureManager().chromeCastEnable()) {
                mMediaRouteButton = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu,
                        R.id.media_route_menu_item);
            }
            final MenuItem menuButton = menu.findItem(R.id.menu_button);
            if (menuButton!=null) {
                // A menu item shown as an action view receives clicks on that view instead of
                // through onOptionsItemSelected, so this listener forwards them there to get the
                // same handling as a plain item.
                menuButton.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onOptionsItemSelected(menuButton);
                    }
                });
            }
            returnValue = true;
        } else {
            returnValue = super.onCreateOptionsMenu(menu);
        }
        return returnValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        if (mIsContentFragment) {
            // Only the menu button is handled here, and only while a content fragment is set; it
            // opens that fragment's popup menu.
            if (item.getItemId() == R.id.menu_button) {
                mContentFragment.showPopupMenu();
                returnValue = true;
            } else {
                returnValue = super.onOptionsItemSelected(item);
            }
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    public void updateActionBar() {
        updateActionBarMainState();
        configureRadioLayout();

    }

    public void configureRadioLayout() {

        tabLayout.setVisibility(View.GONE);
    }

    public void showAllRadioLayoutAndActionBar() {
        updateActionBar();
    }

    public void showFavouritesRadioLayoutAndActionBar() {
        updateActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and any other result leaves the current
        // list in place. A category of "favorites" loads favorites, a null or empty category loads
        // all stations, and any other id loads that category's list.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                mCategoryId = data.getStringExtra("OLLTV.CATEGORY");
                mGenreId = data.getStringExtra("OLLTV.GENRE");
                mTypeId = data.getStringExtra("OLLTV.TYPE");
                String title = data.getStringExtra("OLLTV.CATEGORY_TITLE");

                if ("favorites".equals(mCategoryId)) {
                    loadFavoriteFragment(title);
                } else if (StringUtils.nullOrEmpty(mCategoryId)) {
                    loadAllFragment();
                } else {
                    loadRadioSpecificFragment(title);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The parent handles the key first; volume keys are then announced on the bus whatever the
        // parent returned.
        boolean returnValue = super.onKeyDown(keyCode, event);
        if((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)){
            BusProvider.getInstance().post(new VolumeIsChangedEvent(keyCode));
        }
        return returnValue;
    }

    @Override
    public void onStart(){
        super.onStart();
        int position = AppFactory.getFeatureManager().getRadioPhoneMenuPosition();
        // Checks the slider menu item at the radio position the feature manager reports, each time
        // the activity starts.
        mListSlidermenu.setItemChecked(position, true);
    }

    public void setContentFragment(Fragment contentFragment) {
        // The argument must be a RadioContentFragment or null; null turns content-fragment mode
        // off, so both menu methods fall back to the parent's behaviour.
        mContentFragment = (RadioContentFragment) contentFragment;
        if (contentFragment != null) {
            mIsContentFragment = true;
        } else {
            mIsContentFragment = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setMenu(List list, int tab, GenresNavigationHolder fragment) {
        // The list must be an ArrayList for this cast to succeed, while its element type goes
        // unchecked at runtime; it is later returned by getMenuList and passed to the favorites
        // fragment.
        mMenuList = (ArrayList<MenuListEntity>) list;
        fragment.setGenresVisible();
        fragment.setGenresClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGenresActivity();
            }
        });
    }
}
