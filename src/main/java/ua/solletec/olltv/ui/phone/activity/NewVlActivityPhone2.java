/*
 * Phone activity that shows the video library genre screen inside a layout with a toolbar and a
 * navigation drawer. onCreate binds the views, sets up the toolbar and drawer, fills the drawer
 * menu from the feature manager and adds the genres fragment on first creation. The current
 * content fragment registers itself through setCurrentFragment. dispatchTouchEvent then gives that
 * fragment's floating buttons manager the first chance at each touch.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.model.NavDrawerItem;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.activity.ActionBarActivity;
import ua.solletec.olltv.ui.common.adapters.NavDrawerListAdapter;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.VLPhoneGenresRecyclersFragment2;
import ua.solletec.olltv.utils.FloatingButtonsManager;

public class NewVlActivityPhone2 extends ActionBarActivity implements CommonFragment.NavigationArrowHolder {

    @InjectView(R.id.root_view)
    FrameLayout flRootView;

    @InjectView(R.id.search_content_frame)
    FrameLayout flSearchView;

    private FloatingButtonsContainer floatingButtonsContainer;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @InjectView(R.id.list_slidermenu)
    ListView list_slidermenu;

    @InjectView(R.id.action_bar_logo_phone)
    FrameLayout action_bar_logo_phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vl_phone2);

        // Must follow setContentView, since binding looks the views up in that layout, and must
        // come before any use of toolbar, drawerLayout or the other bound fields below.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        mIsShowingContent = false;
        // mIsShowingContent and actionBarLogoPhone are inherited state, and they are set here
        // before configureActionBar runs.
        actionBarLogoPhone = action_bar_logo_phone;
        configureActionBar();
        animateArrowToHamburger();
        configureDrawerLayout(drawerLayout);
        configureSlideMenu(list_slidermenu, mDrawerLayout);

        if (savedInstanceState == null) {
            loadGenresRecyclersFragment();
        }
    }


    private void loadGenresRecyclersFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // This runs only on a first onCreate; on recreation the manager restores the fragment
        // into root_view itself.
        ft.replace(R.id.root_view, VLPhoneGenresRecyclersFragment2.newInstance());
        ft.commit();
    }

    /**
     * Until this is called, floatingButtonsContainer stays null and every touch goes straight to
     * the normal dispatch.
     */
    public void setCurrentFragment(FloatingButtonsContainer fragment) {
        floatingButtonsContainer = fragment;
    }

    /**
     * Gives the base class the frame that holds search content; getRootLayout likewise returns
     * root_view, where the genres fragment is placed.
     */
    @Override
    public View getSearchFragmentLayout() {
        return flSearchView;
    }


    /**
     * The adapter is final so that the click listener can read its items and refresh it; the row
     * checked at start comes from the feature manager's video menu position.
     */
    protected void configureSlideMenu(final ListView mSlideMenu, final DrawerLayout mDrawerLayout) {
        final NavDrawerListAdapter navDrawerListAdapter = new NavDrawerListAdapter(this,
                AppFactory.getFeatureManager().getSlideMenuBuilder().getSlideMenuItems(this));

        mSlideMenu.setAdapter(navDrawerListAdapter);
        mSlideMenu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mSlideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {
                NavDrawerItem item = (NavDrawerItem) navDrawerListAdapter.getItem(position);
                mSlideMenu.setItemChecked(position, true);
                mDrawerLayout.closeDrawers();
                // Refreshing the adapter redraws the rows so the new checked state shows; the
                // item's activity is then started on top, and this activity is not finished.
                navDrawerListAdapter.notifyDataSetChanged();
                Intent intent1 = new Intent(NewVlActivityPhone2.this, item.getActivityClass());
                startActivity(intent1);
            }
        });
        mSlideMenu.setItemChecked(AppFactory.getFeatureManager().getVideoPhoneMenuPosition(), true);
    }

    @Override
    public View getRootLayout() {
        return flRootView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (floatingButtonsContainer != null && floatingButtonsContainer.getFloatingButtonsManager() != null) {
            FloatingButtonsManager fbm = floatingButtonsContainer.getFloatingButtonsManager();
            if (fbm == null) {
                result = super.dispatchTouchEvent(ev);
            } else {
                // If the floating buttons manager consumes the event, the || short-circuits and
                // super is not called, so the views underneath never receive that touch.
                boolean isFloatingButtonsEvent = fbm.dispatchTouchEvent(ev);
                result = isFloatingButtonsEvent || super.dispatchTouchEvent(ev);
            }
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }
}
