/*
 * Tablet settings screen: a category list opens one settings fragment in the fragment_settings
 * container, with a right-hand panel, a drawer menu, a mini player and a toolbar around it. Each
 * onStart asks the server for the authorization status and only then builds the category list from
 * the authorized or not-authorized string array. It opens a category by invoking the list's own
 * click listener. SettingsClickListener maps positions to fragments differently for each status,
 * and onStop records the status so a restart can reopen the last category. Otto bus events toggle
 * the progress circles and a login background, and an in-app billing service stays bound from
 * onCreate until onDestroy.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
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
import butterknife.Optional;

import com.android.vending.billing.IInAppBillingService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.entities.AuthStatus;
import ua.solletec.olltv.entities.model.SettingsMenuItems;
import ua.solletec.olltv.event.LoadSettingsBackGround;
import ua.solletec.olltv.event.OfferIsAcceptedEvent;
import ua.solletec.olltv.event.SettingsBackgroundIsLoaded;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessWithPasswordCallback;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.activity.Authorizator;
import ua.solletec.olltv.ui.common.fragments.login.OllLoginFragment;
import ua.solletec.olltv.ui.common.fragments.settings.AboutSettingsFragment;
import ua.solletec.olltv.ui.common.fragments.settings.parentalcontrol.ParentalControlSettingsFragment;
import ua.solletec.olltv.ui.common.fragments.settings.profile.ProfileSettingsFragment;
import ua.solletec.olltv.ui.common.fragments.settings.profile.SubscriberProfileSettingsFragment;
import ua.solletec.olltv.ui.common.fragments.settings.system.SystemSettingsFragment;
import ua.solletec.olltv.ui.common.view.dialog.ExitDialog;
import ua.solletec.olltv.ui.common.view.dialog.ParentalActionDialog;
import ua.solletec.olltv.ui.phone.activity.PromoPopup;
import ua.solletec.olltv.ui.tablet.adapters.settings.MenuSettingsListAdapter;
import ua.solletec.olltv.ui.tablet.fragments.settings.help.NotAuthorizedHelpFragment;
import ua.solletec.olltv.ui.tablet.fragments.settings.help.SettingsHelpFragment;

public class SettingsActivity extends ActivityWithMenu {

    public static final String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Intent extra key. When it is true, checkIsLanguageUpdate opens System settings instead of
     * the default first category.
     */
    public static final String LANGUAGE_RELOAD = "LANGUAGE_RELOAD";

    private View mPrevListView;
    /**
     * midFragment holds the fragment last put into fragment_settings and receives arguments
     * through setStringArgToMidFragment. rightFragment is used only by createFragment.
     */
    private Fragment midFragment, rightFragment;

    @InjectView(R.id.right_fragment)
    LinearLayout mRightFragmentLayout;

    /**
     * position of previous selected slide menu
     */
    private int mPrevPosition = -1;
    private MenuSettingsListAdapter mSettingsAdapter;

    @InjectView(R.id.settings_categories) ListView mSettingsCategories;
    @InjectView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @InjectView(R.id.list_slidermenu) ListView mSlideMenu;
    @InjectView(R.id.toolbar) Toolbar mToolbar;

    /**
     * right mini-player
     */
    @InjectView(R.id.mini_player_button) ImageView mMiniPlayerButton;
    @InjectView(R.id.mini_player_text) TextView mMiniPlayerText;
    @InjectView(R.id.horizontal_line) View mMiniPlayerLine;
    @InjectView(R.id.player_root) View mMiniPlayerRoot;
    @InjectView(R.id.search_content_frame) FrameLayout mFragmentRoot;
    @InjectView(R.id.rootLinearLayout) LinearLayout mMainRoot;
    @InjectView(R.id.version) TextView mVersion;



    @Optional @InjectView(R.id.progress_circle_top) ProgressBar mProgressCircle;
    @Optional @InjectView(R.id.progress_circle_right) ProgressBar mProgressCircleRight;
    @InjectView(R.id.login_background) ImageView mLoginBackground;

    /**
     * Returns null. Navigation on this screen goes through mDrawerLayout and mSlideMenu, which are
     * wired in onCreate.
     */
    @Override
    public SlidingMenu getSlidingMenu() {
        return null;
    }

    @Override
    public FrameLayout getSearchFragmentLayout() {
        return mFragmentRoot;
    }

    @Override
    public LinearLayout getRootLayout() {
        return mMainRoot;
    }

    /**
     * it is need to know current choose in settings lists
     */
    private int mPrevGenrePosition = -1;
    /**
     * Authorization status recorded in onStop. The saved position is reused only while the status
     * is unchanged, because the two menus put different categories at the same index: position 0
     * is Profile when authorized and System when not.
     */
    private boolean mPrevIsAuth;

    /**
     * Shared by every Parental settings click. It asks for access and reports back through the
     * callbacks passed from the listener.
     */
    ParentalProtectManager mParentalProtectManager = new ParentalProtectManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Injection must come before any use of the annotated fields below. A missing required
        // view makes it fail here.
        ButterKnife.inject(this);

        setSupportActionBar(mToolbar);
        configureActionBar();
        configureDrawerLayout(mDrawerLayout);
        configureSlideMenu(mSlideMenu, mDrawerLayout);
        setMiniPlayerLayouts(mMiniPlayerButton, mMiniPlayerText, mMiniPlayerLine, mMiniPlayerRoot);
        configureMiniPlayer();
        /**
         * show version
         */
        String currVersion = getResources().getString(R.string.version) + " 1.0.3(142)";
        // show developer build version
        List<String> onlyNumbersVersions = Arrays.asList("STAGE", "DEV");
        if (onlyNumbersVersions.contains("PROD")) {
            currVersion = currVersion + " " + "PROD".substring(0, 1);
        }

        mVersion.setText(currVersion);

        // Registers the @Subscribe methods below until onDestroy, so events can arrive before
        // onStart has built the list.
        BusProvider.getInstance().register(this);
        bindBillingService();
    }

    /**
     * Binds the in-app billing service by its action, restricted to the Play Store package.
     * mServiceConn stores the interface once the connection is made.
     */
    private void bindBillingService() {
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * method to create settings activity
     * listener to call fragment is also set
     */
    private void configureSettingsActivity() {
        // Hides the top circle that checkAuthorizationStatus showed, now that a reply or failure
        // has come back.
        if (mProgressCircle != null) {mProgressCircle.setVisibility(View.GONE);}
        String[] settingsMenuTitles;
        // The status picks the string array, and with it the position-to-category mapping that
        // SettingsClickListener applies.
        if (ApiParamsHolder.getHolder().getAuthorizationStatus()) {
            settingsMenuTitles = getResources().getStringArray(R.array.authorized_settings_items);
        } else {
            settingsMenuTitles = getResources().getStringArray(R.array.not_authorized_settings_items);
        }
        ArrayList<SettingsMenuItems> settingsMenuItems = new ArrayList<SettingsMenuItems>();
        final int length = settingsMenuTitles.length;
        for (int i = 0; i < length; i++) {
            String settingsMenuTitle = settingsMenuTitles[i];
            settingsMenuItems.add(new SettingsMenuItems(settingsMenuTitle));
        }
        mSettingsAdapter = new MenuSettingsListAdapter(this, settingsMenuItems);
        mSettingsCategories.setAdapter(mSettingsAdapter);

        // Single choice mode means setItemChecked leaves exactly one row highlighted.
        mSettingsCategories.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mSettingsCategories.setOnItemClickListener(new SettingsClickListener());

        // With the howToConnect extra, the solution manager takes over and no category is opened
        // here.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("howToConnect")) {
            AppFactory.getSolutionManager().startHowToConnect(this, mSettingsCategories);
        } else {
            Log.i(TAG, "Fragment is created");
            // Reopens the last category only after an earlier open and when the status has not
            // changed since onStop. For example, if Parental settings was open at position 2 while
            // authorized and the user is still authorized after a restart, position 2 reopens.
            if (mPrevGenrePosition != -1 && mPrevIsAuth == ApiParamsHolder.getHolder().getAuthorizationStatus()) {
                mSettingsCategories.setItemChecked(mPrevGenrePosition, true);
                clickSettingListAtPosition(mPrevGenrePosition);
            } else {
                // Not authorized: position 0, System settings, is opened.
                if (!ApiParamsHolder.getHolder().getAuthorizationStatus()) {
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null && bundle.getBoolean("howToConnect")) {
                        mSettingsCategories.setItemChecked(1, true);
                        clickSettingListAtPosition(1);
                    } else {
                        clickSettingListAtPosition(0);
                    }
                } else {
                    // Authorized: a language reload opens System settings through
                    // checkIsLanguageUpdate. Otherwise position 0, Profile settings, is checked
                    // and opened.
                    if (!checkIsLanguageUpdate()) {
                        mSettingsCategories.setItemChecked(0, true);
                        clickSettingListAtPosition(0);
                    }

                }
            }
            Log.i(TAG, "Listener is attached is created");
        }
    }

    /**
     * Runs on each onStart. It shows the top circle, sends the SDK level to the server, and
     * rebuilds the list on both success and failure, so the screen still opens when the request
     * fails.
     */
    private void checkAuthorizationStatus() {
        if (mProgressCircle != null) {mProgressCircle.setVisibility(View.VISIBLE);}

        UserService userService = ServiceGenerator.createService(UserService.class);

        /**
         * use server to check authorization status
         */
        userService.checkAuthentication(Build.VERSION.SDK_INT, new retrofit.Callback<AuthStatus>() {
            @Override
            public void success(AuthStatus authData, Response response) {

                // The reply can arrive after the activity has gone, so the status is saved and
                // views are touched only while it is alive.
                if (isActivityAlive()) {
                    Authorizator.getInstance(getApplicationContext()).saveAuthStatus(authData, getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE));
                    configureSettingsActivity();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Can't update auth status", error);
                if (isActivityAlive()) {
                    configureSettingsActivity();
                }
            }
        });
    }

    /**
     * call click event on setting list
     *
     * @param position
     */
    private void clickSettingListAtPosition(int position) {
        // Fires the list's listener just as a tap would. The listener reads only the position, so
        // the row view of position 0 serves for any position, and the id passed is unused.
        if (isActivityAlive()) {
            mSettingsCategories.getOnItemClickListener().onItemClick(mSettingsCategories, mSettingsAdapter.getView(0, null, null), position, 0);
        }
    }

    /**
     * Determine way to open SettingsActivity: simple open or after changing language
     *
     * @return true if settings activity was opened after changing language
     */
    private boolean checkIsLanguageUpdate() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            boolean isLanguageReload = extra.getBoolean(LANGUAGE_RELOAD, false);

            if (isLanguageReload) {
                if (ApiParamsHolder.getHolder().getAuthorizationStatus()) {
                    mSettingsCategories.getOnItemClickListener().onItemClick(mSettingsCategories
                            , mSettingsAdapter.getView(1, null, mDrawerLayout), 1, 1);
                } else {
                    mSettingsCategories.getOnItemClickListener().onItemClick(mSettingsCategories
                            , mSettingsAdapter.getView(1, null, mDrawerLayout), 0, 1);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Logout user and flush all stored credentials and user data to default value
     */
    private void logout() {
        // The prefs.unbind.push.not.show flag is set before the dialog appears, so it stays set
        // even if the user cancels.
        SharedPreferences preferences = getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE);
        preferences.edit().putBoolean("prefs.unbind.push.not.show", true).commit();
        ExitDialog.createPopup(this, getApplicationContext().getResources().getString(R.string.exit),
                getApplicationContext().getResources().getString(R.string.exit_text),
                new ExitDialog.ICallback() {
                    @Override
                    public void removeDevice() {

                        UserService mService = ServiceGenerator.createService(UserService.class);
                        mService.logout(new retrofit.Callback<AuthStatus>() {
                            @Override
                            public void success(AuthStatus authData, Response response) {
                                Authorizator authorizator = Authorizator.getInstance(getApplicationContext());
                                authorizator.saveAuthStatusLogout(authData, getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE));
                                authorizator.clearContractNumber(getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE));

                                CacheController.getInstance().clearCache();

                                Intent intent;
                                if (AppFactory.getFeatureManager().startFromTvActivity()) {
                                    intent = new Intent(SettingsActivity.this, TvChannelsActivity.class);
                                } else {
                                    intent = new Intent(SettingsActivity.this, MainActivity.class);
                                }
                                startActivity(intent);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.d(TAG, "failure: " + error.getMessage());
                            }
                        });
                    }
                }

        ).show();
    }

    private Bitmap mBlurredBitmap;

    /**
     * Removes the fragment tagged LANGUAGE_FRAGMENT when present. Both Tariffs cases call it
     * before opening their fragment.
     */
    private void removeRightFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("LANGUAGE_FRAGMENT");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Replaces the whole drawer_layout content with a new login fragment. commitAllowingStateLoss
     * lets the commit go through even after state has been saved.
     */
    private void showLoginFragment(FragmentTransaction ft) {
        midFragment = new OllLoginFragment();
        ft.replace(R.id.drawer_layout, midFragment).commitAllowingStateLoss();
    }

    /**
     * Checks the row and remembers it as the category to restore, because each click re-checks
     * mPrevGenrePosition.
     */
    private void highlightItem(int position) {
        mSettingsCategories.setItemChecked(position, true);
        mPrevGenrePosition = position;
    }

    /**
     * Used for Login, which opens no category here, so the checked row stays on the category
     * already open.
     */
    private void highlightPrevItem() {
        mSettingsCategories.setItemChecked(mPrevGenrePosition, true);
    }

    private void hideRightFragment() {
        mRightFragmentLayout.setVisibility(View.GONE);
    }

    /**
     * Puts one string into midFragment's arguments, creating the bundle when there is none. Call
     * it after assigning the new midFragment and before committing it, since setArguments is
     * refused once a fragment has been added.
     */
    private void setStringArgToMidFragment(String key, String value) {
        Bundle args = midFragment.getArguments();
        if (args == null) {
            Bundle arguments = new Bundle();
            arguments.putString(key, value);
            midFragment.setArguments(arguments);
        } else {
            args.putString(key, value);
            midFragment.setArguments(args);
        }
    }

    /**
     * true gives fragment_settings the full width (About, and Help when authorized). false wraps
     * it to its content so the right panel takes the remaining space.
     */
    private void setLayoutWidth(boolean resize) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.fragment_settings);
        if (resize) {ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));}
        if (!resize) {ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));}
    }

    /**
     * replace the right fragment with the subscriber profile settings
     */
    public void createFragment(int position) {
        Log.i(TAG, "position=" + position);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (rightFragment != null) {
            ft.remove(rightFragment);
        }
        rightFragment = new SubscriberProfileSettingsFragment();
        Log.i(TAG, "try to create fragment");
        ft.replace(R.id.right_fragment, rightFragment).commit();
        Log.i(TAG, "fragment is created");
    }

    /**
     * Maps a position to a category. When authorized: 0 Profile, 1 System, 2 Parental, 3 About, 4
     * Logout, 5 Promo. When not authorized: 0 System, 1 About, 2 Login. Both share 98 Tariffs and
     * 99 Help. Any other position only runs the steps before the switch.
     */
    private class SettingsClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // close previous highlighting setting. it is need to refresh current click
            mSettingsCategories.setItemChecked(position, false);
            // The tapped row is unchecked and the previous category re-checked. A case that opens
            // nothing, such as Logout, Promo or a rejected password, therefore keeps the old
            // highlight, while cases that open a fragment move it through highlightItem.
            mSettingsCategories.setItemChecked(mPrevGenrePosition, true);
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Log.i(TAG, "Item clicked at position=" + position);


            Fragment fragment = midFragment;
            // The right panel is hidden first and each case that needs it shows it again, so About
            // and both Help cases leave it hidden.
            hideRightFragment();

            if (ApiParamsHolder.getHolder().getAuthorizationStatus()) {
                switch (position) {
                    case 0: // Profile settings
                        mRightFragmentLayout.setVisibility(View.VISIBLE);
                        midFragment = new ProfileSettingsFragment();
                        setLayoutWidth(false);
                        highlightItem(position);
                        // The position reaches ProfileSettingsFragment as text in the const1
                        // argument, for example "0".
                        setStringArgToMidFragment("const1", Integer.toString(position));
                        ft.replace(R.id.fragment_settings, midFragment).commit();
                        break;
                    case 1: // System settings
                        mRightFragmentLayout.setVisibility(View.VISIBLE);
                        midFragment = new SystemSettingsFragment();
                        setLayoutWidth(false);
                        highlightItem(position);
                        ft.replace(R.id.fragment_settings, midFragment).commit();
                        break;
                    case 2: // Parental settings
                        mRightFragmentLayout.setVisibility(View.VISIBLE);
                        // highlightItem runs before the password check, so the saved position
                        // becomes 2 even if access is then rejected.
                        highlightItem(position);
                        // ft is held and committed later from the access callback, after the
                        // password prompt. commitAllowingStateLoss lets that late commit pass even
                        // if state has already been saved.
                        mParentalProtectManager.getAccessTo(SettingsActivity.this, new ParentalAccessWithPasswordCallback() {
                            @Override
                            public void accessIsProvided(String password) {
                                if (isActivityAlive()) {
                                    if (mProgressCircle != null) {mProgressCircle.setVisibility(View.GONE);}

                                    setLayoutWidth(false);
                                    midFragment = new ParentalControlSettingsFragment();
                                    // The accepted password reaches the fragment as the
                                    // OLL_TV_PARENTAL_PASSWORD argument.
                                    setStringArgToMidFragment("OLL_TV_PARENTAL_PASSWORD", password);
                                    ft.replace(R.id.fragment_settings, midFragment).commitAllowingStateLoss();
                                    highlightItem(position);

                                }
                            }

                            @Override
                            public void accessIsRejected() {
                                if (isActivityAlive()) {
                                    if (mProgressCircle != null) {mProgressCircle.setVisibility(View.GONE);}
                                }
                            }
                        }, new ParentalActionDialog.RemoveProtectAction() {
                            // doAction shows the top circle while the entered password is handled.
                            // accessIsProvided, accessIsRejected and onCancel hide it again.
                            @Override
                            public void doAction(String passString) {
                                if (isActivityAlive()) {
                                    if (mProgressCircle != null) {mProgressCircle.setVisibility(View.VISIBLE);}
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (isActivityAlive()) {
                                    if (mProgressCircle != null) {mProgressCircle.setVisibility(View.GONE);}
                                }
                            }
                        }
                        );
                        break;
                    case 3: // About settings
                        midFragment = new AboutSettingsFragment();
                        setLayoutWidth(true);
                        highlightItem(position);
                        ft.replace(R.id.fragment_settings, midFragment).commit();
                        Log.i(TAG, "FRAGMENT CREATED");
                        break;
                    case 4: // Logout
                        mRightFragmentLayout.setVisibility(View.VISIBLE);
                        // Logout keeps the right panel visible and leaves the highlight unchanged.
                        // The dialog decides what happens next.
                        logout();
                        break;
                    case 5: // Promo popup
                        // Shows a popup only. No fragment is replaced and no row is highlighted.
                        PromoPopup.createPromoPopup(SettingsActivity.this).show();
                        break;
                    case 98: // Tariffs
                        mRightFragmentLayout.setVisibility(View.VISIBLE);
                        removeRightFragment();
                        highlightItem(position);
                        // The tariffs fragment comes from the solution manager rather than being
                        // created here.
                        midFragment = AppFactory.getSolutionManager().getTariffsFragment();
                        setLayoutWidth(false);
                        ft.replace(R.id.fragment_settings, midFragment).commit();
                        break;
                    case 99: // Help
                        midFragment = new SettingsHelpFragment();
                        setLayoutWidth(true);
                        highlightItem(position);
                        ft.replace(R.id.fragment_settings, midFragment).commit();
                        break;
                }
            } else {
                switch (position) {
                    case 0: // System settings
                        setLayoutWidth(false);
                        mRightFragmentLayout.setVisibility(View.VISIBLE);
                        highlightItem(position);
                        midFragment = new SystemSettingsFragment();
                        ft.replace(R.id.fragment_settings, midFragment).commit();
                        break;
                    case 1: // About settings
                        midFragment = new AboutSettingsFragment();
                        setLayoutWidth(true);
                        highlightItem(position);
                        ft.replace(R.id.fragment_settings, midFragment).commit();
                        break;
                    case 2: // Login
                        mRightFragmentLayout.setVisibility(View.VISIBLE);
                        // Login keeps the previous highlight. The solution manager decides how to
                        // show the login fragment, given mBlurredBitmap and the open transaction.
                        highlightPrevItem();
                        midFragment = new OllLoginFragment();
                        AppFactory.getSolutionManager().startSettingsLogin(mBlurredBitmap, SettingsActivity.this, midFragment, ft);
                        break;
                    case 98: // Tariffs
                        setLayoutWidth(false);
                        removeRightFragment();
                        highlightItem(position);
                        mRightFragmentLayout.setVisibility(View.VISIBLE);
                        midFragment = AppFactory.getSolutionManager().getTariffsFragment();
                        ft.replace(R.id.fragment_settings, midFragment).commit();
                        break;
                    case 99: // Help
                        midFragment = new NotAuthorizedHelpFragment();
                        setLayoutWidth(false);
                        highlightItem(position);
                        ft.replace(R.id.fragment_settings, midFragment).commit();
                        break;
                }
            }
        }
    }

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. onDestroy unbinds only
     * while it is set.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The status is rechecked on every start, so coming back from login or logout rebuilds the
        // list for the new status.
        checkAuthorizationStatus();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Marks the settings entry in the drawer menu at the position the feature manager gives.
        mSlideMenu.setItemChecked(AppFactory.getFeatureManager().getSettingsTabletMenuPosition(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        if (mService != null) {
            unbindService(mServiceConn);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recorded here so that configureSettingsActivity can tell at the next start whether
        // mPrevGenrePosition still refers to the same menu.
        mPrevIsAuth = ApiParamsHolder.getHolder().getAuthorizationStatus();
    }

    /**
     * COMMON events drive the top circle and RIGHT events the right one. Both are optional views,
     * so each is null-checked, and events are ignored once the activity is no longer alive.
     */
    @Subscribe
    public void onProgressCircleStateChanged(ShowLoadingProgressCircle event) {
        if (isActivityAlive()) {

            int circle = event.isShowCircle() ? View.VISIBLE : View.GONE;
            switch (event.getType()) {
                case COMMON:
                    if (mProgressCircle != null) {mProgressCircle.setVisibility(circle);}
                    break;
                case RIGHT:
                    if (mProgressCircleRight != null) {mProgressCircleRight.setVisibility(circle);}
                    break;
            }

        }
    }

    @Subscribe
    public void onLoadBackground(LoadSettingsBackGround isLoad) {
        // true shows mLoginBackground and loads settings_enter.png from the app files directory.
        // NO_CACHE skips Picasso's memory cache, so a rewritten file is read again.
        if (isLoad.isLoadBackground()) {
            mLoginBackground.setVisibility(View.VISIBLE);
            File file = new File(getFilesDir(), "settings_enter.png");
            Picasso.with(this).load(file).memoryPolicy(MemoryPolicy.NO_CACHE).into(mLoginBackground, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // On success the view's layout size is pinned to its measured size, then
                    // SettingsBackgroundIsLoaded(true) is posted. A load error leaves the view
                    // visible and posts nothing.
                    int w = mLoginBackground.getMeasuredWidth();
                    int h = mLoginBackground.getMeasuredHeight();
                    mLoginBackground.getLayoutParams().height = h;
                    mLoginBackground.getLayoutParams().width = w;
                    BusProvider.getInstance().post(new SettingsBackgroundIsLoaded(true));
                }

                @Override
                public void onError() {

                }
            });
        } else {
            mLoginBackground.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public void onOfferIsAccepted(OfferIsAcceptedEvent event) {
        // An accepted offer starts the login wizard without the usual checks.
        AppFactory.getSolutionManager().startLoginWizardWithoutChecks(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 with RESULT_OK also starts the login wizard. Any other result is left to
        // the superclass.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                AppFactory.getSolutionManager().startLoginWizardWithoutChecks(this);
            }
        }
    }
}
