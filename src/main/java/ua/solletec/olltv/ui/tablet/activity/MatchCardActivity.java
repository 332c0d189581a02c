/*
 * Hosts a single football match card fragment. The isTablet resource flag picks both the locked
 * orientation (landscape on tablets, portrait on phones) and whether the tablet or phone fragment
 * variant is used. onCreate inflates the layout, injects the views, sets up the toolbar and
 * drawer, reads three intent extras, and then loads the fragment. A notification item id, when
 * present, takes precedence over the selected match id as the fragment's match argument. The
 * activity hands its fragment holder and search frame to the common fragments and offers no
 * sliding menu.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import ua.solletec.olltv.R;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.fragments.football.FootballMatchCardFragmentPhone;
import ua.solletec.olltv.ui.phone.fragments.football.FootballMatchCardFragmentTablet;
import ua.solletec.olltv.utils.StringUtils;

public class MatchCardActivity  extends ActivityWithMenu implements CommonFragment.SearchBehaviorConfigurator, CommonFragment.NavigationArrowHolder {

    @InjectView(R.id.fragment_placeholder)
    FrameLayout mFragmentHolder;

    @InjectView(R.id.root_view)
    RelativeLayout mRootView;
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.list_slidermenu)
    protected ListView mSlideMenu;

    @InjectView(R.id.search_content_frame)
    FrameLayout fragmentHolder;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    private String mNotificationItemId;
    private String mSelectedMatchId;
    private String mSelectedMatchSmallPoster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, so only the inflated layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.layout_fragment_holder);
        // Injection must follow setContentView, because the views are looked up in the inflated
        // layout; configureToolbar, which runs after this, depends on the injected toolbar, drawer
        // and slide menu.
        ButterKnife.inject(this);

        if(getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        configureToolbar();
        // Any of these extras may be absent, which leaves the field null; loadFragment handles
        // that for the id but passes the poster through unchanged.
        mNotificationItemId = getIntent().getStringExtra("oll.constants.item_id");
        mSelectedMatchId = getIntent().getStringExtra("FootballMatchCardFragment.FOOTBALL_MENU");
        mSelectedMatchSmallPoster = getIntent().getStringExtra("FootballMatchCardFragment.FOOTBALL_MATCH_SMALL_POSTER");

        loadFragment();
    }

    private void configureToolbar() {
        setSupportActionBar(mToolbar);
        configureDrawerLayout(mDrawerLayout);
        configureSlideMenu(mSlideMenu, mDrawerLayout);
        setIsShowingContent(true);
        setIsShowingToolbarLogo(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        updateToggleToArrow();
    }

    private void loadFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        if(getResources().getBoolean(R.bool.isTablet)) {
            fragment = new FootballMatchCardFragmentTablet();
        } else {
            fragment = new FootballMatchCardFragmentPhone();
        }

        Bundle arguments = new Bundle();
        // nullOrEmpty also treats "" as missing. For example, a notification id "" with a match id
        // "42" sends "42", while a notification id "7" sends "7" whatever the match id is.
        if (!StringUtils.nullOrEmpty(mNotificationItemId)) {
            arguments.putSerializable("FootballMatchCardFragment.FOOTBALL_MENU", mNotificationItemId);
        } else {
            arguments.putSerializable("FootballMatchCardFragment.FOOTBALL_MENU", mSelectedMatchId);
        }
        arguments.putString("FootballMatchCardFragment.FOOTBALL_MATCH_SMALL_POSTER", mSelectedMatchSmallPoster);
        fragment.setArguments(arguments);

        // replace swaps out any fragment already in the placeholder; this runs on every onCreate,
        // including when the activity is recreated.
        ft.replace(R.id.fragment_placeholder, fragment).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The checked side menu entry differs by device type, and both positions come from the
        // feature manager.
        if(getResources().getBoolean(R.bool.isTablet)) {
            mSlideMenu.setItemChecked(AppFactory.getFeatureManager().getFootballTabletMenuPosition(), true);
        } else {
            mSlideMenu.setItemChecked(AppFactory.getFeatureManager().getFootballPhoneMenuPosition(), true);
        }
    }

    @Override
    public View getRootLayout() {
        return mFragmentHolder;
    }

    @Override
    public FrameLayout getSearchFragmentLayout() {
        return fragmentHolder;
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        // Callers get null here, because this screen uses the drawer and slide menu ListView
        // instead of a SlidingMenu.
        return null;
    }
}
