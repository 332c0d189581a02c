/*
 * Hosts the phone settings screen, a drawer-based activity whose single container, root_view,
 * shows one settings fragment at a time. onCreate picks the first fragment from the intent extras
 * and binds the Play billing service. While the activity is started it listens on the shared event
 * bus: CreateFragmentEvent values become fragment replacements on the back stack, and it also
 * handles logout, background-load and offer-accepted events. Parental settings open only after
 * ParentalProtectManager grants access, with the progress bar shown while the password is checked.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.vending.billing.IInAppBillingService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.entities.AuthStatus;
import ua.solletec.olltv.event.CreateFragmentEvent;
import ua.solletec.olltv.event.LoadSettingsBackGround;
import ua.solletec.olltv.event.LogoutEvent;
import ua.solletec.olltv.event.OfferIsAcceptedEvent;
import ua.solletec.olltv.event.SettingsBackgroundIsLoaded;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessWithPasswordCallback;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.activity.Authorizator;
import ua.solletec.olltv.ui.common.fragments.settings.AboutSettingsFragment;
import ua.solletec.olltv.ui.common.fragments.settings.profile.ProfileSettingsFragment;
import ua.solletec.olltv.ui.common.fragments.settings.system.PlayerSettingsFragment;
import ua.solletec.olltv.ui.common.view.dialog.ExitDialog;
import ua.solletec.olltv.ui.common.view.dialog.ParentalActionDialog;
import ua.solletec.olltv.ui.phone.fragments.SettingsInfoFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.DevicesPhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.LanguageSettingsPhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.MusicParentalControlPhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.ParentalControlSettingsPhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.SettingsHelpFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.SettingsMainFragment2;
import ua.solletec.olltv.ui.phone.fragments.settings.SubscriberSettingsPhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.SystemPhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.TariffsSettingsFragmentPhone;
import ua.solletec.olltv.ui.phone.fragments.settings.TvChannelsParentalControlPhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.settings.VideoParentalControlPhoneFragment;
import ua.solletec.olltv.ui.tablet.activity.ActivityWithMenu;

public class SettingsActivity extends ActivityWithMenu {
    private static final String TAG = SettingsActivity.class.getCanonicalName();
    /**
     * Key used both in the intent extras and in the fragment arguments for the tariff id that is
     * handed on to TariffsSettingsFragmentPhone.
     */
    public static final String SETTINGS_TARIFF_ID = "tariffID";
    /**
     * Boolean intent extra. When it is true and no language reload is requested, the screen opens
     * on tariffs instead of the main settings menu.
     */
    public static final String SETTINGS_HOW_TO_CONNECT = "howToConnect";

    @InjectView(R.id.list_slidermenu)
    ListView mListSlidermenu;
    @InjectView(R.id.mini_player_button)
    ImageView mMiniPlayerButton;
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.root_view)
    LinearLayout mRoot;
    @InjectView(R.id.search_content_frame)
    FrameLayout mSearchFrame;
    @InjectView(R.id.mini_player_text)
    protected TextView mMiniPlayerText;
    @InjectView(R.id.horizontal_line)
    protected View mMiniPlayerLine;
    @InjectView(R.id.player_root)
    protected View mMiniPlayerRoot;
    @InjectView(com.ukrainetv.app.R.id.progressBar)
    protected ProgressBar mProgressBar;
    @InjectView(R.id.toolbar)
    protected Toolbar mToolbar;

    /**
     * Created once in onCreate and reused for every parental-settings request that arrives from
     * the bus.
     */
    private ParentalProtectManager mParentalProtectManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes the window's own background drawable, so only the layout's views are drawn
        // behind the content.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView, because injection looks up required views in the inflated
        // layout; the toolbar, drawer and mini-player calls below all use these fields.
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        mParentalProtectManager = new ParentalProtectManager();
        configureDrawerLayout(mDrawerLayout);
        configureSlideMenu(mListSlidermenu, mDrawerLayout);
        setMiniPlayerLayouts(mMiniPlayerButton, mMiniPlayerText, mMiniPlayerLine, mMiniPlayerRoot);
        configureMiniPlayer();
        configureActionBar();

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.menu_horizontal);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Chooses the first fragment, and a language reload takes priority over the tariff flag.
        // For example, extras {LANGUAGE_RELOAD=true, howToConnect=true} open the language screen,
        // {howToConnect=true} opens tariffs, and no extras open SettingsMainFragment2.
        if (isLangReload()) {
            updateToggleToArrow();
            ft.add(R.id.root_view, new LanguageSettingsPhoneFragment());
        } else {
            if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean(SETTINGS_HOW_TO_CONNECT))
            {
                TariffsSettingsFragmentPhone fragment = new TariffsSettingsFragmentPhone();
                getIntent().getExtras().getString(SETTINGS_TARIFF_ID);
                Bundle bundle = new Bundle();
                // Copies the tariff id into the fragment's arguments under the same key; if the
                // extra is absent, getString yields null.
                bundle.putString(SETTINGS_TARIFF_ID, getIntent().getExtras().getString(SETTINGS_TARIFF_ID));
                fragment.setArguments(bundle);
                ft.add(R.id.root_view, fragment);

            }
            else
            {
                ft.add(R.id.root_view, new SettingsMainFragment2());
            }
        }

        // The first fragment is added without addToBackStack, so Back on it finishes the activity
        // instead of leaving an empty container.
        ft.commit();
        // Binding is asynchronous, so mService stays null until onServiceConnected runs.
        bindBillingService();


    }

    private void bindBillingService() {
        // Targets the billing service by its action, and setPackage limits the intent to the Play
        // Store package, which makes it explicit for bindService.
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Billing service proxy. It is non-null only between onServiceConnected and
     * onServiceDisconnected.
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
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only while a connection is live, which is tracked by mService being non-null.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    /**
     * Returns true only when extras exist and contain LANGUAGE_RELOAD set to true; a missing key
     * defaults to false.
     */
    private boolean isLangReload() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getBoolean("LANGUAGE_RELOAD", false);
        } else {
            return false;
        }
    }

    @Override
    public FrameLayout getSearchFragmentLayout() {
        return mSearchFrame;
    }

    @Override
    public View getRootLayout() {
        return mRoot;
    }

    /**
     * Returns null because this screen navigates with the DrawerLayout set up in onCreate, not
     * with a SlidingMenu.
     */
    @Override
    public SlidingMenu getSlidingMenu() {
        return null;
    }

    /**
     * Every navigation driven by the bus goes through here. The new fragment replaces whatever is
     * in root_view, and the transaction goes on the back stack, so Back restores the previous
     * settings screen.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.root_view, fragment).addToBackStack(null);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-checks the menu row reported by the feature manager on every start, so the drawer
        // highlight is restored whenever the activity comes back to the foreground.
        int position = AppFactory.getFeatureManager().getSettingsPhoneMenuPosition();
        mListSlidermenu.setItemChecked(position, true);
        // Registration is tied to onStart and onStop, so bus events posted while the activity is
        // stopped are not delivered here.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onCreateFragmentEvent(CreateFragmentEvent event) {

        // Maps each requested settings screen to an action; any value not listed here does
        // nothing.
        switch (event.getFragmentClass()) {
            case SETTINGS_PROFILE_FRAGMENT:
                replaceFragment(new ProfileSettingsFragment());
                break;
            case SETTINGS_PROFILE_ABONENT_FRAGMENT:
                replaceFragment(new SubscriberSettingsPhoneFragment());
                break;
            case SETTINGS_PROFILE_DEVICES_FRAGMENT:
                replaceFragment(new DevicesPhoneFragment());
                break;
            case SETTINGS_SYSTEM_FRAGMENT:
                replaceFragment(new SystemPhoneFragment());
                break;
            case SETTINGS_TARRIFS_FRAGMENT:
                replaceFragment(new TariffsSettingsFragmentPhone());
                break;
            case SETTINGS_SYSTEM_LANG_FRAGMENT:
                replaceFragment(new LanguageSettingsPhoneFragment());
                break;
            case SETTINGS_SYSTEM_PLAYER_FRAGMENT:
                replaceFragment(new PlayerSettingsFragment());
                break;
            case SETTINGS_PARENTAL_FRAGMENT:
                // Opens parental settings only through ParentalProtectManager. doAction shows the
                // progress bar while the entered password is processed. accessIsProvided hides the
                // bar and opens the fragment with that password in its arguments. accessIsRejected
                // and onCancel only hide the bar.
                mParentalProtectManager.getAccessTo(this, new ParentalAccessWithPasswordCallback() {
                    @Override
                    public void accessIsProvided(final String password) {
                        mProgressBar.setVisibility(View.GONE);
                        ParentalControlSettingsPhoneFragment parentalSettingsFragment = new ParentalControlSettingsPhoneFragment();
                        Bundle args = new Bundle();
                        args.putString("OLL_TV_PARENTAL_PASSWORD", password);
                        parentalSettingsFragment.setArguments(args);
                        replaceFragment(parentalSettingsFragment);
                    }

                    @Override
                    public void accessIsRejected() {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, new ParentalActionDialog.RemoveProtectAction() {
                    @Override
                    public void doAction(String passString) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel() {
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
                break;
            case SETTINGS_PARENTAL_TV_FRAGMENT:
                replaceFragment(new TvChannelsParentalControlPhoneFragment());
                break;
            case SETTINGS_PARENTAL_VIDEO_FRAGMENT:
                replaceFragment(new VideoParentalControlPhoneFragment());
                break;
            case SETTINGS_PARENTAL_MUSIC_FRAGMENT:
                replaceFragment(new MusicParentalControlPhoneFragment());
                break;
            case SETTINGS_HELP_FRAGMENT:
                replaceFragment(new SettingsHelpFragment());
                break;


            case SETTINGS_HELP_INFO_FRAGMENT:
                SettingsInfoFragment fragment = new SettingsInfoFragment();
                Bundle bundle = new Bundle();
                // Passes the help entity carried by the event to SettingsInfoFragment as a
                // parcelable argument.
                bundle.putParcelable("SettingsInfoFragment.HELP_ENTITY", event.getHelpEntity());
                fragment.setArguments(bundle);
                replaceFragment(fragment);
                break;
            case SETTINGS_ABOUT_FRAGMENT:
                replaceFragment(new AboutSettingsFragment());
                break;
            case SETTINGS_LOGIN_FRAGMENT:
                AppFactory.getSolutionManager().startLoginWizard(SettingsActivity.this);
                break;
            case SETTINGS_LOGOUT:
                // Logout is not handled inline: posting LogoutEvent reaches logoutEvent below
                // through the bus, as long as this activity is registered.
                BusProvider.getInstance().post(new LogoutEvent());
                break;
        }
    }


    @Subscribe
    public void logoutEvent(LogoutEvent event) {
        // Stores the prefs.unbind.push.not.show flag before the dialog appears, so the flag is
        // saved even if the user then cancels the exit.
        SharedPreferences prefs = getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        prefs.edit().putBoolean("prefs.unbind.push.not.show", true).commit();

        ExitDialog.createPopup(SettingsActivity.this, getApplicationContext().getResources().getString(R.string.exit), getApplicationContext().getResources().getString(R.string.exit_text), new ExitDialog.ICallback() {
            @Override
            public void removeDevice() {
                // Only removeDevice calls the server logout. On success the auth status is saved
                // as logged out, the contract number and cache are cleared, and TVActivityPhone is
                // started. On failure the error is only logged and local state is left unchanged.
                UserService service = ServiceGenerator.createVFService(UserService.class);
                service.logout(new Callback<AuthStatus>() {
                    @Override
                    public void success(AuthStatus authStatus, Response response) {
                        Authorizator authorizator = Authorizator.getInstance(getApplicationContext());
                        authorizator.saveAuthStatusLogout(authStatus, getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE));
                        authorizator.clearContractNumber(getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE));
                        CacheController.getInstance().clearCache();
                        Intent intent = new Intent(SettingsActivity.this, TVActivityPhone.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d(TAG, "failure: " + error.getMessage());
                    }
                });
            }


        }).show();
    }

    @Subscribe
    public void onLoadBackground(LoadSettingsBackGround event) {
        // Replies on the bus with SettingsBackgroundIsLoaded(true) only when the event asks for a
        // background; requests with false get no reply.
        if (event.isLoadBackground()) {
            BusProvider.getInstance().post(new SettingsBackgroundIsLoaded(true));
        }
    }

    /**
     * Overloads onLoadBackground for OfferIsAcceptedEvent. Otto picks the handler by its parameter
     * type, so the shared method name has no effect on dispatch.
     */
    @Subscribe
    public void onLoadBackground(OfferIsAcceptedEvent event) {
        AppFactory.getSolutionManager().startLoginWizardWithoutChecks(SettingsActivity.this);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 with RESULT_OK restarts the login wizard without checks, the same
        // action taken for an accepted offer; any other result is ignored here.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                AppFactory.getSolutionManager().startLoginWizardWithoutChecks(SettingsActivity.this);
            }
        }
    }
}
