/*
 * Base activity that manages the action bar for the app's screens: the drawer toggle's hamburger
 * and arrow states, a search mode that swaps the screen's root layout for a search fragment, a
 * radio mini-player driven by broadcasts, and Chromecast session tracking. Lifecycle methods hold
 * it together: onCreate restores API params and registers the radio-removed receiver, onResume
 * registers the radio state and info receivers and the Cast listener, onPause removes them, and
 * onStop saves the params back. The back key, the home button and the options menu share the
 * search, keyboard and toggle flags, which decide which of them acts. Subclasses supply
 * getRootLayout and are expected to call configureDrawerLayout and setMiniPlayerLayouts before any
 * code that uses the drawer toggle or mini-player views.
 */
package ua.solletec.olltv.ui.common.activity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.DeviceDetector;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.cast.CastConnectionAbstractListener;
import ua.solletec.olltv.cast.CastConnectionListener;
import ua.solletec.olltv.cast.CastSessionManagerListener;
import ua.solletec.olltv.entities.ChangeGenresMenuState;
import ua.solletec.olltv.event.BackFromScreenEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.radioplayer.RadioBackgroundService;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.activity.GenreSelectionActivity;
import ua.solletec.olltv.ui.phone.activity.MusicActivityPhone;
import ua.solletec.olltv.ui.phone.activity.SettingsActivity;
import ua.solletec.olltv.ui.phone.activity.VLActivityPhone;
import ua.solletec.olltv.ui.phone.fragments.search.SearchFragmentPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.ui.tablet.fragments.search.SearchFragment;
import ua.solletec.olltv.utils.ApiParamsManager;
import ua.solletec.olltv.utils.ApplicationUtils;
import ua.solletec.olltv.utils.LanguageController;
import ua.solletec.olltv.utils.RadioPlayer;

/**
 * Abstract base that fragments configure through CommonFragment.SearchBehaviorConfigurator; each
 * subclass names the layout that search mode hides through getRootLayout.
 */
public abstract class ActionBarActivity extends ErrorHandlerActivity implements CommonFragment.SearchBehaviorConfigurator {

    /**
     * Static screen size in pixels, shared by all instances and overwritten by each onCreate, so
     * it holds the size seen by the activity created last.
     */
    public static float mPixelHeight;
    public static float mPixelWidth;
    /**
     * Milliseconds for both toggle animations, hamburger-to-arrow and arrow-to-hamburger.
     */
    private static final long TOGGLE_ANIMATION_DURATION = 400L;
    private static final String TAG = ActionBarActivity.class.getSimpleName();
    private MenuItem menuItem;
    protected DrawerLayout mDrawerLayout;
    /**
     * True from showSearchFragment until reConfigActionBar; back and home leave search mode while
     * it is set, instead of leaving the screen.
     */
    protected boolean isSearchShowing;
    protected ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set while a toggle animation runs; taps on home are ignored during that time.
     */
    protected boolean isToggleAnimInProgress;
    /**
     * True when the home indicator stands for back; drawer open, close and slide callbacks are
     * then not passed to the toggle, so dragging the drawer cannot redraw the arrow.
     */
    protected boolean isToggleAsArrow;
    private View mSearchFragmentLayout;
    protected FrameLayout mSearchContentFrame;
    protected Fragment mSearchFragment;
    protected EditText mInputField;
    /**
     * Set when search opens or its field is tapped, cleared by hideKeyboard; the first back press
     * only closes the keyboard while this is true.
     */
    protected boolean isKeyboardShowing;
    protected View mMiniPlayerLine;
    protected TextView mMiniPlayerText;
    protected View mMiniPlayerRoot;
    protected ImageView mMiniPlayerButton;
    protected View actionBarLogoPhone;
    protected MenuItem mMediaRouteButton;
    protected boolean mIsRadioPlaying;
    private String mCustomTitle;
    protected boolean mCustomTitleEnabled;
    protected boolean mIsShowingToolbarLogo;
    /**
     * When true, back posts BackFromScreenEvent but leaves finishing the screen to whoever handles
     * that event.
     */
    protected boolean mBackPressedDelegated;
    /**
     * True between onResume and onPause (and right after onCreate); back and home do nothing while
     * it is false.
     */
    protected boolean mActivityAlive;

    private boolean mCastConnected;
    protected CastContext mCastContext;
    protected CastSession mCastSession;
    protected CastSessionManagerListener mSessionManagerListener;

    /**
     * Holds MainActivity.muteVideo's result, taken when search opens over MainActivity.
     */
    protected boolean mResotreMiniTvSound;
    /**
     * Decides whether leaving search returns to the arrow with a back title or to the hamburger,
     * and hides the main menu on two phone screens.
     */
    protected boolean mIsShowingContent;
    private DeviceDetector deviceDetector;

    /**
     * Registered in onResume for radio state changes: shows the mini-player and marks its button
     * as playing or paused. Views are touched only when the mini-player line was set, so
     * setMiniPlayerLayouts must set the root and button together with it. The text is rewritten
     * only when a non-null station name differs from the shown one.
     */
    private BroadcastReceiver radioStateBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mIsRadioPlaying = intent.getBooleanExtra("param.radio.state", false);
            String radioStationName = intent.getStringExtra("param.radio.name");
            if (mMiniPlayerLine != null) {
                mMiniPlayerLine.setVisibility(View.VISIBLE);
                mMiniPlayerRoot.setVisibility(View.VISIBLE);
                mMiniPlayerButton.setActivated(mIsRadioPlaying);
            }
            if (mMiniPlayerText != null && radioStationName != null && !radioStationName.equals(mMiniPlayerText.getText())) {
                mMiniPlayerText.setText(radioStationName);
            }
        }
    };

    /**
     * Protected so subclasses can register it themselves; it defers to loadRadioInfo, which
     * ignores intents without a stream URI.
     */
    protected BroadcastReceiver radioInfoBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadRadioInfo(intent);
        }
    };

    /**
     * Registered for the whole span from onCreate to onDestroy, not just while resumed, so the
     * mini-player is hidden even if the radio goes away while this screen is paused.
     */
    private BroadcastReceiver radioRemovedBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mMiniPlayerLine != null) {
                mMiniPlayerLine.setVisibility(View.GONE);
                mMiniPlayerRoot.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Forwards Cast connect and disconnect to castIsConnected and castIsDisconnected, which keep
     * the flag read by isCastConnected.
     */
    protected CastConnectionListener mCastConnectionListener = new ActivityCastConnectionListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceDetector = new DeviceDetector();
        mActivityAlive = true;
        SharedPreferences settings = getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        ApiParamsManager.restoreParams(settings);
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mPixelHeight = displayMetrics.heightPixels;
        mPixelWidth = displayMetrics.widthPixels;
        // Logs size in dp, e.g. 1080 px at density 3.0 gives 360 dp.
        Log.i(TAG, "DP height " + displayMetrics.heightPixels / displayMetrics.density);
        Log.i(TAG, "DP width " + displayMetrics.widthPixels / displayMetrics.density);
        LanguageController.configureLanguage(getSharedPreferences("UTW.TV.PREFS.FILE", 0), getResources());
        registerReceiver(radioRemovedBroadCastReceiver, new IntentFilter("radio.state.changed.removedutw"));
        if (AppFactory.getFeatureManager().chromeCastEnable()) {
            configureCast();
        }
    }

    /**
     * Takes the shared CastContext and any session already running, then wires a session manager
     * listener to this activity's connection listener. A RuntimeException is caught so a Cast
     * failure does not stop the screen from being created; mCastContext can then stay null, which
     * onResume and onPause check before touching it.
     */
    protected void configureCast() {
        try {
            mCastContext = CastContext.getSharedInstance(this);
            if (null != mCastContext) {
                mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            }

            mSessionManagerListener = new CastSessionManagerListener(this);
            mSessionManagerListener.setCastConnectionListener(mCastConnectionListener);
        } catch (RuntimeException ex) {
            Log.e(TAG, "Unable to setup Chromecast session.");
            logChromecastSetupException(ex);
        }
    }

    /**
     * Reports the Cast setup failure to Crashlytics together with the installed Play Services
     * version code, or 0 when that package is not found.
     */
    private void logChromecastSetupException(Throwable ex) {
        int playServicesVersion = 0;
        try {
            playServicesVersion = getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Crashlytics.getInstance().core.setInt("PlayServices version", playServicesVersion);
        Crashlytics.getInstance().core.logException(ex);
    }

    protected void castIsConnected(CastSession castSession) {
        mCastConnected = true;
        Log.d(TAG, "castIsConnected() called with: castSession = [" + castSession + "]");
    }

    protected void castIsDisconnected(Context context) {
        mCastConnected = false;
        Log.d(TAG, "castIsDisconnected() called with: context = [" + context + "]");
    }

    public boolean isCastConnected() {
        return mCastConnected;
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences settings = getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        ApiParamsManager.savePreferences(settings);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds the app's singleton states to the saved bundle so they can be brought back after
        // the process is recreated.
        super.onSaveInstanceState(outState);
        ApplicationUtils.saveSingletonStates(outState);
    }

    /**
     * Leaves search mode: hides the keyboard and search container, shows the root layout again,
     * restores the search item hidden when search opened, and unlocks the drawer. The toggle
     * returns to the arrow if content is shown, else to the hamburger. The action bar is first
     * reset to logo without title, then, for content without a toolbar logo, switched to a title;
     * e.g. mIsShowingContent true, mIsShowingToolbarLogo false and no custom title gives the
     * arrow, no logo and the back string as title.
     */
    protected void reConfigActionBar() {
        hideKeyboard(mInputField);
        getSearchFragmentLayout().setVisibility(View.GONE);
        isSearchShowing = false;
        // Counterpart of the false state posted when search opens; subscribers re-enable the
        // genres menu.
        BusProvider.getInstance().post(new ChangeGenresMenuState(true));
        if (getRootLayout() != null) {
            getRootLayout().setVisibility(View.VISIBLE);
        }
        menuItem.setVisible(true);
        if (mIsShowingContent) {
            updateToggleToArrow();
        } else {
            updateToggleToHamburger();
        }
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            setLogoVisibility(View.VISIBLE);
            setIsCustomTitleEnabled(false);
            if (mIsShowingContent && !mIsShowingToolbarLogo) {
                getSupportActionBar().setDisplayShowCustomEnabled(false);
                setLogoVisibility(View.GONE);
                setIsCustomTitleEnabled(true);
                setAndShowCustomTitle(mCustomTitle == null ? getResources().getString(R.string.back) : mCustomTitle);
            }
        }
    }

    /**
     * On the new UI for smart devices the title goes into the custom_title view of the layout;
     * otherwise into the action bar's own title.
     */
    protected void setAndShowCustomTitle(String text) {
        if (AppFactory.getFeatureManager().isNewUINeeded() && deviceDetector.isSmart(this)) {
            TextView customTitle = (TextView) findViewById(R.id.custom_title);
            customTitle.setText(text);
            customTitle.setVisibility(View.VISIBLE);
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle(text);
            }
        }

    }

    /**
     * Acts only when the intent carries a stream URI. Unlike the state receiver it always
     * overwrites the mini-player text, even with a null name.
     */
    protected void loadRadioInfo(Intent intent) {
        if (intent.getParcelableExtra("param.radio.uri") != null) {
            mIsRadioPlaying = intent.getBooleanExtra("param.radio.state", false);
            String radioName = intent.getStringExtra("param.radio.name");
            if (mMiniPlayerLine != null) {
                mMiniPlayerLine.setVisibility(View.VISIBLE);
                mMiniPlayerRoot.setVisibility(View.VISIBLE);
                mMiniPlayerButton.setActivated(mIsRadioPlaying);
                mMiniPlayerText.setText(radioName);
            }
        }
    }

    /**
     * Resolves the string resource and uses the String overload.
     */
    public void showBackToolbarWithSearch(int resId, boolean animateHamburgerToArrow) {
        showBackToolbarWithSearch(getResources().getString(resId), animateHamburgerToArrow);
    }

    @Override
    public void showBackToolbarWithSearch(String title, boolean animateHamburgerToArrow) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            setLogoVisibility(View.GONE);
            setIsCustomTitleEnabled(true);
            setAndShowCustomTitle(title);
            if (animateHamburgerToArrow && !isToggleAsArrow) {
                animateHamburgerToArrow();
            }
        }
    }

    public ImageView getMiniPlayerButton() {
        return mMiniPlayerButton;
    }

    /**
     * Reads state from RadioPlayer instead of broadcasts. It only marks the button active and
     * never clears it, and it expects setMiniPlayerLayouts to have set the views.
     */
    public void showMiniPlayer() {
        if (RadioPlayer.getEntity(this).isShown()) {
            mMiniPlayerLine.setVisibility(View.VISIBLE);
            mMiniPlayerRoot.setVisibility(View.VISIBLE);
            if (RadioPlayer.getEntity(this).isPlaying()) {
                mMiniPlayerButton.setActivated(true);
            }
        }
    }

    /**
     * Must run before configureMiniPlayer or any other mini-player method, since those use the
     * views without null checks.
     */
    protected void setMiniPlayerLayouts(ImageView miniPlayerButton, TextView miniPlayerText, View miniPlayerLine, View miniPlayerRoot) {
        mMiniPlayerRoot = miniPlayerRoot;
        mMiniPlayerLine = miniPlayerLine;
        mMiniPlayerText = miniPlayerText;
        mMiniPlayerButton = miniPlayerButton;
    }

    /**
     * Starts the radio service first so it is running, then broadcasts a play/pause toggle for it
     * to act on.
     */
    protected void setMiniPlayerListener() {
        mMiniPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startService(new Intent(ActionBarActivity.this, RadioBackgroundService.class));
                sendBroadcast(new Intent("Oll.Radio.Remote.Views.Broadcast.PlayPauseutw"));
            }
        });
    }

    public void updateMiniPlayerTitle() {
        mMiniPlayerText.setText(RadioPlayer.getEntity(this).getTitle());
    }

    public void updateMiniPlayerTitle(String playingTitle) {
        mMiniPlayerText.setText(playingTitle);
    }

    /**
     * Order: click handling, then visibility from the player's state, then its current title.
     */
    protected void configureMiniPlayer() {
        setMiniPlayerListener();
        showMiniPlayer();
        updateMiniPlayerTitle();
    }

    public String getCustomTitle() {
        return mCustomTitle;
    }

    @Override
    public void setCustomTitle(String customTitle) {
        mCustomTitle = customTitle;
    }

    /**
     * Uses the field's window token to hide the soft keyboard, then clears the flag back and home
     * check. The parameter has the same name as the field.
     */
    private void hideKeyboard(EditText mInputField) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputField.getWindowToken(), 0);
        isKeyboardShowing = false;
    }

    @Override
    public void configureActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setIsCustomTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            setLogoVisibility(View.VISIBLE);
        }
    }

    /**
     * Main-screen look: logo, no title, and the indicator animated back to the hamburger if it is
     * an arrow.
     */
    public void updateActionBarMainState() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            setIsCustomTitleEnabled(false);
            setLogoVisibility(View.VISIBLE);
        }
        if (isToggleAsArrow) {
            animateArrowToHamburger();
        }
    }

    /**
     * Keeps the drawer and builds a toggle only when not on the new UI for smart devices;
     * otherwise mDrawerToggle stays null. The overrides pass drawer callbacks on only while the
     * indicator is a hamburger, so opening or sliding the drawer cannot undo the arrow.
     */
    protected void configureDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
        if (!AppFactory.getFeatureManager().isNewUINeeded() || !deviceDetector.isSmart(this)) {
            mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerClosed(View view) {
                    if (!isToggleAsArrow) {
                        super.onDrawerClosed(view);
                    }
                }

                /**
                 * Called when a drawer has settled in a completely open state.
                 * The drawer is interactive at this point.
                 *
                 * @param drawerView The drawer view that was opened.
                 */
                @Override
                public void onDrawerOpened(View drawerView) {
                    if (!isToggleAsArrow) {
                        super.onDrawerOpened(drawerView);
                    }
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    if (!isToggleAsArrow) {
                        super.onDrawerSlide(drawerView, slideOffset);
                    }
                }
            };
            drawerLayout.setDrawerListener(mDrawerToggle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivityAlive = false;
        unregisterReceiver(radioStateBroadCastReceiver);
        unregisterReceiver(radioInfoBroadCastReceiver);

        if (AppFactory.getFeatureManager().chromeCastEnable() && null != mCastContext) {
            mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        OllTvApplication.setCurrentActivity(this);
        mActivityAlive = true;
        registerReceiver(radioStateBroadCastReceiver, new IntentFilter("radio.state.changed.broadcastutw"));
        registerReceiver(radioInfoBroadCastReceiver, new IntentFilter("Oll.Radio.Remote.Views.Broadcast.RadioInfoutw"));
        Intent stateChangeBroadcast = new Intent("Oll.Radio.Remote.Views.Broadcast.RadioInfoRequestutw");
        sendBroadcast(stateChangeBroadcast);

        if (AppFactory.getFeatureManager().chromeCastEnable() && null != mCastContext) {
            mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(radioRemovedBroadCastReceiver);
        if (mSessionManagerListener != null) {
            mSessionManagerListener.removeCastConnectionListener();
        }
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!AppFactory.getFeatureManager().isNewUINeeded()) {
            // Syncs the indicator with the drawer's state on the old UI, where
            // configureDrawerLayout always builds the toggle.
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!AppFactory.getFeatureManager().isNewUINeeded() || !deviceDetector.isSmart(this)) {
            // Same condition configureDrawerLayout uses to build the toggle, so the toggle is not
            // null here.
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        boolean result = true;
        if (item.getItemId() == R.id.action_search) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            item.setVisible(false);
            menuItem = item;
            showSearchFragment();
        }
        if (item.getItemId() == android.R.id.home) {
            if (!isToggleAnimInProgress) {
                if (isToggleAsArrow) {
                    onHomePressed();
                } else {
                    if (AppFactory.getFeatureManager().isNewUINeeded()) {
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                    } else {
                        result = mDrawerToggle.onOptionsItemSelected(item);
                    }
                }
            }
        } else {
            // Every item other than home, search included, also reaches the superclass handler.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Leaves search or closes the keyboard, or otherwise calls the superclass back handling
     * directly. That skips this class's onBackPressed, so no BackFromScreenEvent is posted and
     * mBackPressedDelegated is not checked.
     */
    protected void onHomePressed() {
        if (isActivityAlive()) {
            if (isSearchShowing || isKeyboardShowing) {
                reConfigActionBar();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * On the old UI it drives the toggle's slide offset from 0 to 1 over 400 ms, as if the drawer
     * were opening, and marks the arrow state only at the end. On the new UI it just swaps the
     * indicator icon.
     */
    public void animateHamburgerToArrow() {
        if (!AppFactory.getFeatureManager().isNewUINeeded()) {
            isToggleAnimInProgress = true;
            final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float slideOffset = (Float) valueAnimator.getAnimatedValue();
                    mDrawerToggle.onDrawerSlide(mDrawerLayout, slideOffset);
                    // The animator's final update delivers exactly the end value, so this runs
                    // once, when the animation ends.
                    if (slideOffset == 1f) {
                        isToggleAsArrow = true;
                        isToggleAnimInProgress = false;
                    }
                }
            });
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(TOGGLE_ANIMATION_DURATION);
            anim.start();
        } else {
            isToggleAsArrow = true;
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.home_icon);
        }

    }

    public abstract View getRootLayout();

    /**
     * Reverse of animateHamburgerToArrow, from 1 to 0. The arrow flag is cleared before the
     * animation starts, so drawer callbacks reach the toggle again at once; the toggle is
     * null-checked here.
     */
    public void animateArrowToHamburger() {
        if (!AppFactory.getFeatureManager().isNewUINeeded()) {
            isToggleAnimInProgress = true;
            final ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f);
            isToggleAsArrow = false;
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float slideOffset = (Float) valueAnimator.getAnimatedValue();
                    if (mDrawerToggle != null) {
                        mDrawerToggle.onDrawerSlide(mDrawerLayout, slideOffset);
                    }
                    if (slideOffset == 0f) {
                        isToggleAnimInProgress = false;
                    }
                }
            });
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(TOGGLE_ANIMATION_DURATION);
            anim.start();
        } else {
            isToggleAsArrow = false;
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_horizontal);
        }
    }

    /**
     * Builds the tablet or phone search fragment from the isTablet resource, puts the search field
     * in the action bar, forces the keyboard up and swaps the root layout for the search
     * container. The MainActivity video is muted only on first opening, not while search is
     * already shown. Without an action bar only the fragment is created.
     */
    private void showSearchFragment() {
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            mSearchFragment = new SearchFragment();
        } else {
            mSearchFragment = new SearchFragmentPhone();
        }
        if (getSupportActionBar() != null) {
            updateToggleToArrow();
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            // setLogoVisibility may set the logo layout as custom view, so the search layout must
            // be set after it to stay in place.
            setLogoVisibility(View.GONE);
            setIsCustomTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(R.layout.action_bar_search);
            mInputField = (EditText) getSupportActionBar().getCustomView().findViewById(R.id.search_field);
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            isKeyboardShowing = true;
            mInputField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isKeyboardShowing = true;
                }
            });
            if (this instanceof MainActivity && !isSearchShowing) {
                mResotreMiniTvSound = ((MainActivity) this).muteVideo();
            }
            getSearchFragmentLayout().setVisibility(View.VISIBLE);
            if (getRootLayout() != null) {
                getRootLayout().setVisibility(View.GONE);
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.search_content_frame, mSearchFragment);
            ft.commit();
            isSearchShowing = true;

            BusProvider.getInstance().post(new ChangeGenresMenuState(false));

            // Done only hides the keyboard; other actions return false so their default handling
            // runs.
            mInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        handled = true;
                        hideKeyboard(mInputField);
                    }
                    return handled;
                }
            });
            mInputField.requestFocus();

            ImageView clearButton = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.clear_button);
            // Clears text and results only when there is text; the fragment is cast to the class
            // that showSearchFragment created.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInputField.getText().length() > 0) {
                        mInputField.setText(null);
                        if (mSearchFragment instanceof SearchFragment) {
                            ((SearchFragment) mSearchFragment).clearSearchData();
                        } else {
                            ((SearchFragmentPhone) mSearchFragment).clearSearchData();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result;
        if ((this instanceof SettingsActivity) || (this instanceof GenreSelectionActivity) ||
                ((this instanceof VLActivityPhone) && isShowingContent()) ||
                ((this instanceof MusicActivityPhone) && isShowingContent()) || (this instanceof SubscrPurchaseCardActivity)) {
            result = super.onCreateOptionsMenu(menu);
        } else {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main_menu, menu);
            if (AppFactory.getFeatureManager().chromeCastEnable()) {
                mMediaRouteButton = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(),
                        menu, R.id.media_route_menu_item);
            }
            final MenuItem searchItem = menu.findItem(R.id.action_search);
            if (isSearchShowing) {
                menuItem = searchItem;
                searchItem.setVisible(false);
            }
            if (searchItem != null) {
                View view = searchItem.getActionView();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onOptionsItemSelected(searchItem);
                    }
                });
            }
            setUpTitleMargin(menu.size());
            result = true;
        }
        return result;
    }

    /**
     * On the new UI for smart devices it gives the custom title a 53 dp left margin and a right
     * margin of action bar height times menu size, e.g. a 168 px bar with 2 items gives 336 px.
     */
    private void setUpTitleMargin(int menuSize) {
        if (AppFactory.getFeatureManager().isNewUINeeded() && deviceDetector.isSmart(this)) {
            TextView customTitle = (TextView) findViewById(R.id.custom_title);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int abSize = 0;
            TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            abSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
            // Keep the title clear of the menu icons on the right
            params.setMargins(getPixelsByDP(53), 0, abSize * menuSize, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            customTitle.setLayoutParams(params);
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates, e.g. 53 dp at density 2.0
     * gives 106 px.
     */
    private int getPixelsByDP(float dp) {
        Resources r = getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
        return px;
    }

    @Override
    public void onBackPressed() {
        if (isActivityAlive()) {
            if (isKeyboardShowing) {
                hideKeyboard(mInputField);
            } else {
                if (isSearchShowing) {
                    reConfigActionBar();
                } else {
                    BusProvider.getInstance().post(new BackFromScreenEvent());
                    if (!mBackPressedDelegated) {
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    public boolean isActivityAlive() {
        return mActivityAlive;
    }

    public boolean isShowingContent() {
        return mIsShowingContent;
    }

    public void setIsContentFragment(boolean isShowingContent) {
        mIsShowingContent = isShowingContent;
    }

    /**
     * Stores the title as well, so reConfigActionBar shows it again after search closes.
     */
    public void setFragmentTitle(String title) {
        mCustomTitle = title;
        if (getSupportActionBar() != null) {
            setIsCustomTitleEnabled(true);
            setAndShowCustomTitle(title);
        }
    }

    @Override
    public void setIsShowingContent(boolean isShowingContent) {
        this.mIsShowingContent = isShowingContent;
    }

    @Override
    public void setIsShowingToolbarLogo(boolean isShowingLogo) {
        mIsShowingToolbarLogo = isShowingLogo;
    }

    /**
     * Public variant that hides the keyboard only when it is flagged as shown.
     */
    public void hideKeyboard() {
        if (isKeyboardShowing) {
            hideKeyboard(mInputField);
        }
    }

    public View getSearchFragmentLayout() {
        return mSearchFragmentLayout;
    }

    public void updateToggleToArrow() {
        if (!isToggleAsArrow) {
            animateHamburgerToArrow();
        }
    }

    /**
     * On smart devices it toggles the logo view when a subclass set one. Otherwise it shows or
     * hides the action bar's custom view and installs the logo layout as that view on every call.
     */
    public void setLogoVisibility(int logoVisibility) {
        if (deviceDetector.isSmart(this)) {
            if(actionBarLogoPhone != null)
                actionBarLogoPhone.setVisibility(logoVisibility);
        } else {
            getSupportActionBar().setDisplayShowCustomEnabled(logoVisibility == View.VISIBLE);
            getSupportActionBar().setCustomView(R.layout.action_bar_logo_phone);
        }
    }

    /**
     * On the new UI for smart devices the action bar title is always off and only the custom_title
     * view is shown or hidden; otherwise the action bar title itself is toggled.
     */
    public void setIsCustomTitleEnabled(boolean isCustomTitleEnabled) {
        if (AppFactory.getFeatureManager().isNewUINeeded() && deviceDetector.isSmart(this)) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView customTitle = (TextView) findViewById(R.id.custom_title);
            customTitle.setVisibility(isCustomTitleEnabled ? View.VISIBLE : View.GONE);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(isCustomTitleEnabled);
        }
        mCustomTitleEnabled = isCustomTitleEnabled;
    }

    public void updateToggleToHamburger() {
        if (isToggleAsArrow) {
            animateArrowToHamburger();
        }
    }

    @Override
    public void setTitle(String name) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(name);
        }

    }

    /**
     * Links Cast connection events to this activity's flag after the base listener has handled
     * them.
     */
    private class ActivityCastConnectionListener extends CastConnectionAbstractListener {

        @Override
        public void onApplicationDisconnected(Context context) {
            super.onApplicationDisconnected(context);
            castIsDisconnected(context);
        }

        @Override
        public void onApplicationConnected(CastSession castSession) {
            super.onApplicationConnected(castSession);
            castIsConnected(castSession);
        }
    }
}
