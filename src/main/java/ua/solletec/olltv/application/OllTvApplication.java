/*
 * Acts as the process-wide Android Application. onCreate wires up push notifications, crash
 * reporting, the API bootstrap, fonts, connectivity tracking, the event bus and a websocket-backed
 * subscription-state service, and static members expose the app context, the current activity and
 * several shared values. Events posted on the bus reach the @Subscribe methods, which show toasts
 * or error notifications and log analytics events. Two connectivity listeners react when the
 * network returns: one resends a pending purchase notice through BillingActivity and then removes
 * itself, the other stops statistics playback on every reconnect. Static helpers that need an
 * activity rely on setCurrentActivity having been called, and those that use the context rely on
 * onCreate having run.
 */
package ua.solletec.olltv.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.onesignal.OneSignal;
import com.onesignal.shortcutbadger.ShortcutBadger;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.socket.client.Socket;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiService;
import ua.solletec.olltv.datalayer.DataContainer;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.datalayer.websocket.WebSocketConnection;
import ua.solletec.olltv.datalayer.websocket.listener.IDeviceUnbindListener;
import ua.solletec.olltv.datalayer.websocket.listener.SubscriptionStateListener;
import ua.solletec.olltv.datalayer.websocket.service.SubscriptionStateService;
import ua.solletec.olltv.entities.AuthStatus;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.event.DeviceDeleteEvent;
import ua.solletec.olltv.event.ErrorInResponse;
import ua.solletec.olltv.event.RequestFailed;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.event.UserAuthorizedEvent;
import ua.solletec.olltv.event.fabric.CollectionUseEvent;
import ua.solletec.olltv.event.fabric.SubscriptionPurchaseEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.internet.InternetConnectivityManager;
import ua.solletec.olltv.manager.internet.listener.InternetConnectionListener;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.controller.StatisticController;
import ua.solletec.olltv.ui.common.activity.Authorizator;
import ua.solletec.olltv.ui.common.activity.BillingActivity;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.activity.WelcomeActivity;
import ua.solletec.olltv.ui.common.view.dialog.DeviceUnbindDialog;
import ua.solletec.olltv.ui.common.view.dialog.ExplicitErrorDialog;
import ua.solletec.olltv.ui.phone.activity.NewFootballActivityPhone;
import ua.solletec.olltv.ui.phone.activity.OllNewFootballActivityPhone;
import ua.solletec.olltv.ui.phone.activity.RadioActivityPhone;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.ui.tablet.activity.NewFootballActivity;
import ua.solletec.olltv.ui.tablet.activity.RadioActivity;
import ua.solletec.olltv.ui.tablet.activity.TvChannelsActivity;
import ua.solletec.olltv.utils.BillingsUtils;
import ua.solletec.olltv.utils.EmailSender;
import ua.solletec.olltv.utils.ErrorNotificationUtils;
import ua.solletec.olltv.utils.LanguageController;

/**
 * Most state is static so that other classes can reach it without holding a reference to this
 * Application instance.
 */
public final class OllTvApplication extends Application {

    /**
     * Shared mutable statics are read and written by other classes; this class only initialises
     * them.
     */
    public static HashMap<String, Integer> channelsMap = new HashMap<>();
    public static IPlaybackController sPlaybackController;
    public static RadioModel mRadioModel = new RadioModel();
    public static Bundle sSavedBundle;
    /**
     * A fixed endpoint exposed to other classes; this class builds its own services through
     * ServiceGenerator instead.
     */
    public static final String VF_SMART_ENDPOINT = "http://smart.devices.example/smartAPI";
    // Constants
    private static final String TAG = OllTvApplication.class.getCanonicalName();
    /**
     * Taken from the singleton when the class loads, so getDataContainer always returns that same
     * instance.
     */
    private static DataContainer sDataContainer = DataContainer.getInstance();
    private NetworkManager mNetworkManager;
    /**
     * Null until setFootballMenu is called; the getter returns whatever list was last stored,
     * without copying it.
     */
    private static List<FootballMenu> mFootballMenu;
    /**
     * Chosen once in onCreate from the device type and is null before that, so getBootStrap
     * returns null if called earlier.
     */
    private static String BOOTSTRAP;
    /**
     * The application context is stored in onCreate; static helpers read it, so they work with
     * null if they run before onCreate.
     */
    private static Context context;
    /**
     * Holds whichever context was last passed to setCurrentActivity, and keeps it reachable until
     * it is replaced.
     */
    private static Context mCurrentActivity;
    /**
     * The main-looper handler is created in onCreate; mSubscriptionStateListener posts through it
     * to move its work onto the UI thread.
     */
    private Handler mUiHandler;
    /**
     * Created and connected in onCreate; the static connect and disconnect helpers null-check it
     * for calls made before that.
     */
    private static SubscriptionStateService sSubscriptionStateService;
    /**
     * Null until the first getAdditionalSerialNumber call or an explicit set.
     */
    private static String sAdditionalSerialNumber;

    /**
     * One-shot listener: when connectivity returns and a purchase is still marked as unsent, it
     * opens BillingActivity to report it to the server.
     */
    private static InternetConnectionListener sInternetConnectionListener = new InternetConnectionListener() {
        @Override
        public void onConnected(Iterator<InternetConnectionListener> listenersIterator) {
            Log.d(TAG, "onConnected() called with: listenersIterator = [" + listenersIterator + "]");
            if (BillingsUtils.checkIsPurchaseNotSent(getContext())) {
                notifyServerAboutPurchase();
            }
            // Removal happens even when no purchase was pending, so the first reconnect consumes
            // the listener. For another attempt it must be added again through
            // registerConnectivityListenerFotNotifiyingServerAboutPurchase.
            listenersIterator.remove();
        }


        @Override
        public void onDisconnected() {

        }
    };

    /**
     * Never removes itself, so it stays registered for the whole process. On each reconnect it
     * calls onPlayerStop if StatisticController reports that playback is running.
     */
    private static InternetConnectionListener sStatisticsRecoverListener = new InternetConnectionListener() {
        @Override
        public void onConnected(Iterator<InternetConnectionListener> listenersIterator) {
            Log.d(TAG, "onConnected() called with: listenersIterator = [" + listenersIterator + "]");
            StatisticController statisticController = StatisticController.getInstance();
            if (statisticController.isPlaying()) {
                statisticController.onPlayerStop();
            }
        }


        @Override
        public void onDisconnected() {

        }
    };

    /**
     * Return client additional serial number*
     */

    public static String getAdditionalSerialNumber() {

        String serial;
        // The first generated value is cached in the static field, so later calls return the same
        // string until setAdditionalSerialNumber replaces it.
        if (sAdditionalSerialNumber != null) {
            serial = sAdditionalSerialNumber;
        } else {
            // Math.random returns a value in [0,1), so the integer lies between 0 and 99999.
            Integer additionalSerialInt = (int) (Math.random() * 100000);
            StringBuilder additionalSerialString = new StringBuilder(additionalSerialInt.toString());
            // Short results are padded on the right with zeros up to five characters. For example,
            // 42 becomes "42000" and 0 becomes "00000", while 12345 is kept as it is.
            while (additionalSerialString.length() < 5) {
                additionalSerialString.append("0");
            }
            sAdditionalSerialNumber = additionalSerialString.toString();
            serial = sAdditionalSerialNumber;
        }
        return serial;
    }

    /**
     * Return football menu*
     */
    public static List<FootballMenu> getFootballMenu() {
        return mFootballMenu;
    }

    /**
     * Set football menu*
     */
    public static void setFootballMenu(List<FootballMenu> footballMenu) {
        mFootballMenu = footballMenu;
    }

    /**
     * Set additional serial number*
     */
    public static void setAdditionalSerialNumber(String additionalSerialNumber) {
        // Replaces any cached or generated value; passing null makes the next
        // getAdditionalSerialNumber call generate a new one.
        OllTvApplication.sAdditionalSerialNumber = additionalSerialNumber;
    }

    public static DataContainer getDataContainer() {
        return sDataContainer;
    }

    public NetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    public static String getBootStrap() {
        return BOOTSTRAP;
    }

    /**
     * The order matters. context is stored before the pending-purchase registration, which
     * registers the connectivity manager with that static field. mUiHandler also exists before the
     * subscription service, whose listener posts through it, is created and connected.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");

        OneSignal.startInit(this)
                .setAutoPromptLocation(true)
                .setNotificationOpenedHandler(new AppNotificationOpenedHandler())
                .init();

        // Subscribes this device to push, shows notifications while the app is in the foreground,
        // and limits OneSignal to error-level logcat output with no visual log.
        OneSignal.setSubscription(true);

        OneSignal.enableNotificationsWhenActive(true);

        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.ERROR, OneSignal.LOG_LEVEL.NONE);

        context = getApplicationContext();

        if (context != null) {
            // Resets the launcher badge count to zero on every process start.
            ShortcutBadger.applyCount(context, 0);
        }
        // A purchase recorded locally but not yet reported queues the one-shot listener, so the
        // report is retried when connectivity returns.
        if (BillingsUtils.checkIsPurchaseNotSent(this)) {
            registerConnectivityListenerFotNotifiyingServerAboutPurchase();
        }

        // Applies the saved language to the resources before any screen is built;
        // onErrorInResponse repeats this before reading its message string.
        SharedPreferences prefs = getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE);
        LanguageController.configureLanguage(prefs, getResources());

        mUiHandler = new Handler(getMainLooper());
        final DeviceDetector detector = new DeviceDetector();

        Fabric.with(this, new Crashlytics());

        // The tablet bootstrap is used only when both the runtime detector and the isTablet
        // resource say tablet; otherwise the smart bootstrap family is used.
        if (detector.isTablet(getApplicationContext()) && getResources().getBoolean(R.bool.isTablet)) {
            // These comparisons are between fixed literals, and with "PROD" on the left neither
            // the STAGE nor the DEV test matches. The last branch therefore selects the bootstrap,
            // here and in the else block below.
            if ("PROD".equals("STAGE")) {
                BOOTSTRAP = AppFactory.getSolutionManager().getTabletStageBootstrap();
            } else if ("PROD".equals("DEV")) {
                BOOTSTRAP = AppFactory.getSolutionManager().getTabletDevBootstrap();
            } else {
                BOOTSTRAP = AppFactory.getSolutionManager().getTabletBootstrap();
            }
        } else {
            if ("PROD".equals("STAGE")) {
                BOOTSTRAP = AppFactory.getSolutionManager().getSmartStageBootstrap();
            } else if ("PROD".equals("DEV")) {
                BOOTSTRAP = AppFactory.getSolutionManager().getSmartDevBootstrap();
            } else {
                BOOTSTRAP = AppFactory.getSolutionManager().getSmartBootstrap();
            }
        }

        ApiService service = ServiceGenerator.createService(ApiService.class);
        // Wraps the Retrofit ApiService; the manager belongs to this instance and is reached
        // through getNetworkManager rather than statically.
        mNetworkManager = new NetworkManager(service);

        // Hands FontsOverride a family name and an asset file: three families map to
        // Roboto-Regular, and SANS_SERIF maps to Roboto-Medium.
        FontsOverride.setDefaultFont(this, "DEFAULT", "Roboto-Regular.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "Roboto-Regular.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "Roboto-Regular.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "Roboto-Medium.ttf");

        // Registers the connectivity manager with the application context before
        // registerConnectivityListeners adds the statistics listener at the end of onCreate.
        InternetConnectivityManager.getInstance().register(getApplicationContext());

        // Registers this instance so the @Subscribe methods below receive posted events;
        // onTerminate unregisters it.
        BusProvider.getInstance().register(this);

        // The socket is initialised first because the subscription service below is built around
        // the socket returned by this connection.
        WebSocketConnection.getInstance().init();
        Socket socket = WebSocketConnection.getInstance().getSocket();

        // Both listener fields are initialised when the instance is constructed, so they are
        // already non-null when onCreate passes them here.
        sSubscriptionStateService = new SubscriptionStateService(socket, mSubscriptionStateListener, unbindListener);
        sSubscriptionStateService.connect();

        startService(new Intent(getContext(), TaskRemoveBackgroundService.class));

        // OllLifecycleHandler receives activity lifecycle callbacks for every activity of the app
        // from this point on.
        registerActivityLifecycleCallbacks(new OllLifecycleHandler());

        registerConnectivityListeners();
    }
    private void registerConnectivityListeners() {
        InternetConnectivityManager connectionListener = InternetConnectivityManager.getInstance();
        connectionListener.addListener(sStatisticsRecoverListener);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(TAG, "onTrimMemory() called with: level = [" + level + "]");
        // Android's trim levels are 5 (moderate), 10 (low), 15 (critical) and 20 (UI hidden). Only
        // 10 and 15, reported while the app is still running in the foreground, clear the Picasso
        // image cache; 5 and anything from 20 up leave it.
        if (level >= TRIM_MEMORY_RUNNING_LOW && level < TRIM_MEMORY_UI_HIDDEN) {
            PicassoTools.clearCache(Picasso.with(getContext()));
            Log.d(TAG, "onTrimMemory: clear cache");
        }
    }

    /**
     * Static and callable from elsewhere. It registers the connectivity manager again with the
     * stored application context, so it needs onCreate to have set context first.
     */
    public static void registerConnectivityListenerFotNotifiyingServerAboutPurchase() {
        Log.d(TAG, "registerConnectivityListenerFotNotifiyingServerAboutPurchase() called with: ");
        InternetConnectivityManager connectivityManager = InternetConnectivityManager.getInstance();
        connectivityManager.register(context);
        connectivityManager.addListener(sInternetConnectionListener);
    }

    public static void notifyServerAboutPurchase() {
        Log.d(TAG, "onConnected: start billing for server notify");
        // The current activity is used both to build the intent and to launch it, so
        // setCurrentActivity must have been called. BillingActivity receives JUST_NOTIFY_SERVER
        // set to true.
        Intent intent = new Intent(getCurrentActivity(), BillingActivity.class);
        intent.putExtra("JUST_NOTIFY_SERVER", true);
        getCurrentActivity().startActivity(intent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under low memory, caching is switched off entirely instead of only cleared; nothing in
        // this class turns it back on.
        CacheController.getInstance().disableCaching();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Tears down what onCreate set up: connectivity tracking, bus registration, the socket and
        // the subscription service.
        InternetConnectivityManager.getInstance().unregister();
        BusProvider.getInstance().unregister(this);
        WebSocketConnection.getInstance().release();
        sSubscriptionStateService.disconnect();
    }

    public static void connectSubscriptionStateService() {
        Log.d(TAG, "connectSubscriptionStateService() called with: sSubscriptionStateService != null " +
                (sSubscriptionStateService != null));
        // The guard covers calls made before onCreate built the service. The socket is initialised
        // before connecting, as in onCreate, and the disconnect helper below releases it in the
        // same way before disconnecting.
        if (sSubscriptionStateService != null) {
            WebSocketConnection.getInstance().init();
            sSubscriptionStateService.connect();
        }
    }

    public static void disconnectSubscriptionStateService() {
        Log.d(TAG, "disconnectSubscriptionStateService() called with: sSubscriptionStateService != null " +
                (sSubscriptionStateService != null));
        if (sSubscriptionStateService != null) {
            WebSocketConnection.getInstance().release();
            sSubscriptionStateService.disconnect();
        }
    }

    public static Context getContext() {
        return context;
    }

    @Subscribe
    public void onCollectionUse(CollectionUseEvent collectionUsedEvent) {
        // The condition compares fixed literals, and "utw" does not equal "oll", so as written no
        // collection event is logged.
        if ("PROD".equals("PROD") && "utw".equals("oll")) {
            CustomEvent usedCollection = new CustomEvent(collectionUsedEvent.getCollectionName());
            usedCollection.putCustomAttribute(EVENT_ATTRIBUTE_ACTION, collectionUsedEvent.getAction());
            Answers.getInstance().logCustom(usedCollection);
        }
    }

    @Subscribe
    public void onPurchase(SubscriptionPurchaseEvent subscriptionPurchaseEvent) {
        // Compares a literal with itself, so the production mapping in purchaseEventProd is the
        // branch that runs.
        if ("PROD".equals("PROD")) {
            purchaseEventProd(subscriptionPurchaseEvent);
        } else {
            purchaseEventNotProd(subscriptionPurchaseEvent);
        }
    }

    private void purchaseEventNotProd(SubscriptionPurchaseEvent subscriptionPurchaseEvent) {
        // Maps the event to one "Purchase_PROD" custom event with an Action attribute. Popup
        // clicks log a redirect-to-login, an unknown subscription or the subscription name;
        // browser buys log the success flag, e.g. "Browser buy: true". Events with neither flag
        // log nothing.
        CustomEvent purchase = new CustomEvent("Purchase_PROD");
        if (subscriptionPurchaseEvent.isPopUpBuyButtonClicked()) {
            if (subscriptionPurchaseEvent.isRedirectToLogin()) {
                purchase.putCustomAttribute(EVENT_ATTRIBUTE_ACTION, "Unauth-redirect to login");
                Answers.getInstance().logCustom(purchase);
            } else if (subscriptionPurchaseEvent.getSubscription() == null || subscriptionPurchaseEvent.getSubscription().getName() == null) {
                purchase.putCustomAttribute(EVENT_ATTRIBUTE_ACTION, "Buy clicked: unknown");
                Answers.getInstance().logCustom(purchase);
            } else {
                purchase.putCustomAttribute(EVENT_ATTRIBUTE_ACTION, "Buy clicked: " + subscriptionPurchaseEvent.getSubscription().getName());
                Answers.getInstance().logCustom(purchase);
            }
        } else if (subscriptionPurchaseEvent.isBrowserBuyButtonClicked()) {
            purchase.putCustomAttribute(EVENT_ATTRIBUTE_ACTION, "Browser buy: " + subscriptionPurchaseEvent.isBrowserPurchaseSuccess());
            Answers.getInstance().logCustom(purchase);
        }
    }

    private void purchaseEventProd(SubscriptionPurchaseEvent subscriptionPurchaseEvent) {
        // Popup buy clicks are always logged with success false, and the item name tells a login
        // redirect, a null subscription or name, or the named subscription apart.
        PurchaseEvent purchase = new PurchaseEvent();
        purchase.putItemType("Purchase");
        if (subscriptionPurchaseEvent.isPopUpBuyButtonClicked()) {
            if (subscriptionPurchaseEvent.isRedirectToLogin()) {
                Answers.getInstance().logPurchase(purchase
                        .putSuccess(false)
                        .putItemName("Unauth-redirect to login"));
            } else if (subscriptionPurchaseEvent.getSubscription() == null || subscriptionPurchaseEvent.getSubscription().getName() == null) {
                Answers.getInstance().logPurchase(purchase
                        .putSuccess(false)
                        .putItemName("Buy clicked: unknown"));
            } else {
                Answers.getInstance().logPurchase(purchase
                        .putSuccess(false)
                        .putItemName("Buy clicked: " + subscriptionPurchaseEvent.getSubscription().getName()));
            }
        } else if (subscriptionPurchaseEvent.isBrowserBuyButtonClicked()) {
            // Price and currency are attached only to a successful browser buy with a known,
            // non-zero price. For example, a success at price 50 logs UAH 50 with success true,
            // while a failure logs no price and success false.
            if (subscriptionPurchaseEvent.isBrowserPurchaseSuccess() && subscriptionPurchaseEvent.getSubscription() != null &&
                    subscriptionPurchaseEvent.getSubscription().getPrice() != 0) {
                // Currency.getInstance expects an ISO 4217 code; CURRENCY_SYMBOL_UAH supplies it.
                purchase.putCurrency(Currency.getInstance(CURRENCY_SYMBOL_UAH));
                purchase.putItemPrice(BigDecimal.valueOf(subscriptionPurchaseEvent.getSubscription().getPrice()));
            }
            Answers.getInstance().logPurchase(purchase
                    .putSuccess(subscriptionPurchaseEvent.isBrowserPurchaseSuccess())
                    .putItemName("Browser buy: " + subscriptionPurchaseEvent.isBrowserPurchaseSuccess()));
        }
    }

    @Subscribe
    public void onErrorInResponse(ErrorInResponse error) {
        int errorMessage;

        // Maps the HTTP-style code to a message resource: 403, 404, 500 and 501 have their own
        // texts, and every other code falls back to error_unknown.
        switch (error.getCode()) {
            case 403:
                errorMessage = R.string.error403;
                break;
            case 404:
                errorMessage = R.string.error404;
                break;
            case 500:
                errorMessage = R.string.error500;
                break;
            case 501:
                errorMessage = R.string.error501;
                // Only 501 also sends an error email on a background task, in addition to the
                // toast shown below.
                new MailAsync().execute();
                break;
            default:
                errorMessage = R.string.error_unknown;
                break;
        }

        // Every code, including unknown ones, posts DeviceDeleteEvent before the toast.
        BusProvider.getInstance().post(new DeviceDeleteEvent());

        SharedPreferences prefs = getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE);
        // Reapplies the saved language just before the string resource is read, so the toast text
        // resolves in that language.
        LanguageController.configureLanguage(prefs, getResources());

        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        // The analytics name carries the raw code; for example, a 404 response logs "Error: 404".
        Answers.getInstance().logCustom(new CustomEvent("Error: " + String.valueOf(error.getCode())));

    }

    @Subscribe
    public void onRequestFailed(RequestFailed requestFailed) {
        InternetConnectivityManager networkListener = InternetConnectivityManager.getInstance();
        // When the network is down, the user only gets the no-connection toast, with no error
        // notification and no analytics event.
        if (networkListener.isNetworkAvailable()) {
            // A notification and an analytics event follow only if no explicit error dialog
            // exists, or if the existing one belongs to a context other than the current activity.
            // This keeps a second notice off a screen that already shows one.
            if (ExplicitErrorDialog.getExplicitErrorDialog() == null || ExplicitErrorDialog.getExplicitErrorDialog().getRawContext() != OllTvApplication.getCurrentActivity()) {
                if (OllTvApplication.getCurrentActivity() != null) {
                    ErrorNotificationUtils.notify(OllTvApplication.getCurrentActivity(), requestFailed);
                }

                CustomEvent error;
                String errorCode;
                String requestCode = requestFailed.getRequestCode();
                // Known request codes are translated through errorsMap into the logged error code;
                // codes missing from the map are logged as "Error: -1".
                if (ua.solletec.olltv.datalayer.error.Error.errorsMap.containsKey(requestCode)) {
                    errorCode = ua.solletec.olltv.datalayer.error.Error.errorsMap.get(requestCode);
                    String errorMessage = String.format(getString(R.string.socket_error_text_with_code), errorCode);
                    error = new CustomEvent("Error: " + errorCode);
                } else {
                    error = new CustomEvent("Error: " + -1);
                }
                Answers.getInstance().logCustom(error);
            }
        } else {
            Toast.makeText(getContext(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public static Context getCurrentActivity() {
        // A null result is logged as an error but still returned, so callers must handle null
        // themselves.
        if (mCurrentActivity == null) {
            Log.e(TAG, "getCurrentActivity() returned null. Missing a call of setCurrentActivity(Context) method.");
        }
        return mCurrentActivity;
    }

    public static void setCurrentActivity(Context mCurrentActivity) {
        OllTvApplication.mCurrentActivity = mCurrentActivity;
    }

    @Subscribe
    public void onUserAuthorized(UserAuthorizedEvent authorizedEvent) {
        // Forwards the new user id to the subscription service created in onCreate.
        sSubscriptionStateService.onUserAuthorized(authorizedEvent.getUserId());
    }

    private SubscriptionStateListener mSubscriptionStateListener = new SubscriptionStateListener() {
        @Override
        public void onSubscriptionStateChanged() {
            Log.i("APP", "SUBSCRIPTION STATE Changed!!!");
            // The callback may arrive off the main thread, so the work is posted through
            // mUiHandler onto the main looper.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The cache is cleared before the event is posted, so subscribers that reload
                    // on SubscriptionStateChangeEvent do not read stale cached data.
                    CacheController.getInstance().clearCache();
                    BusProvider.getInstance().post(new SubscriptionStateChangeEvent());
                }
            });
        }
    };

    private IDeviceUnbindListener unbindListener = new IDeviceUnbindListener() {
        @Override
        public void onDeviceUnbind() {
            // The subscription service reports a device unbind here, and that shows the same popup
            // that checkUserId uses.
            showUnbindDevicePopup();
        }
    };

    public static void showToast(String responseCode) {
        Toast.makeText(getContext(), responseCode, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded by the code that follows.
        MultiDex.install(this);
    }

    /**
     * ISO currency code passed to Currency.getInstance when a browser purchase with a price is
     * logged.
     */
    private final String CURRENCY_SYMBOL_UAH = "UAH";

    /**
     * Attribute key shared by every custom analytics event that records an action.
     */
    private final String EVENT_ATTRIBUTE_ACTION = "Action";

    /**
     * Check user id to understand whether user was logged out on portal side
     *
     * if userId is 0 that means that value in preferences is outdated
     * and we can clean all data in cache
     *
     * display notification dialog on any activity to inform user
     */
    public static void checkUserId() {
        final SharedPreferences sharedPreferences = getContext().getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE);
        final String userId = sharedPreferences.getString("ProfileSettings.UserId", "");
        // An empty id or "0" means no local login, and a stored flag means the popup was already
        // shown. Only a non-zero id without that flag triggers the backend check.
        if (TextUtils.isEmpty(userId) || userId.equals("0")) {
            // user is NOT authorised, no need to check backend
        } else if (sharedPreferences.getBoolean("prefs.unbind.push.not.show", false)) {
            // notification is shown, nothing to do
        } else {
            UserService userService = ServiceGenerator.createService(UserService.class);
            // The backend call takes the device's SDK level as its argument, and the result
            // arrives asynchronously in the callback below.
            userService.checkAuthentication(Build.VERSION.SDK_INT, new Callback<AuthStatus>() {
                @Override
                public void success(AuthStatus authStatus, Response response) {
                    // The popup appears only when the backend says "0", the local id is non-zero
                    // and an activity is available to host it and run it on the UI thread.
                    if (authStatus!=null && authStatus.getUserId().equals("0") && getCurrentActivity() != null) {
                        // backend responded that user is not authorised, but in app prefs file it says userid is not 0
                        // state is outdated, then show dialog to user to make app asking to unbind
                        ((Activity) getCurrentActivity()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showUnbindDevicePopup();
                                // The flag is written with commit, synchronously, so later
                                // checkUserId calls take the "already shown" branch and skip the
                                // network check.
                                sharedPreferences.edit().putBoolean("prefs.unbind.push.not.show", true).commit();
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "Unable to get authorization status");
                }
            });
        }
    }

    private static void showUnbindDevicePopup() {
        // The popup is attached to the current activity, so that activity must have been set.
        DeviceUnbindDialog.createPopup(getCurrentActivity(), R.string.device_alert_dialog_title,
                new DeviceUnbindDialog.ICallback() {
                    @Override
                    public void unbindDevice() {
                        // unbind on backend
                        if (context != null) {
                            // Broadcasts a pause intent before logging out, then asks the service
                            // built by createVFService to end the session.
                            context.sendBroadcast(new Intent("Oll.Radio.Remote.Views.Broadcast.Pauseutw"));
                            UserService service = ServiceGenerator.createVFService(UserService.class);
                            service.logout(new Callback<AuthStatus>() {
                                @Override
                                public void success(AuthStatus authStatus, Response response) {
                                    // On a successful logout, the auth status and contract number
                                    // are written to the same preferences file that checkUserId
                                    // reads, and the cache is cleared.
                                    Authorizator authorizator = Authorizator.getInstance(context);
                                    authorizator.saveAuthStatusLogout(authStatus,
                                            context.getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE));
                                    authorizator.clearContractNumber(context.getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE));
                                    CacheController.getInstance().clearCache();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Log.d(TAG, "failure: " + error.getMessage());
                                }
                            });
                        }
                        // restart app
                        Intent startActivity = new Intent(getCurrentActivity(), WelcomeActivity.class);
                        // The restart does not wait for the logout reply. NEW_TASK with CLEAR_TASK
                        // drops the back stack and opens WelcomeActivity at once, while the logout
                        // callback runs later using the stored application context.
                        startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getCurrentActivity().startActivity(startActivity);
                    }}).show();
    }

    /**
     * Turns the "type" field of a notification's additional data into the screen to open, choosing
     * the tablet or phone activity from the isTablet resource. Notifications without additional
     * data open nothing here, and isActive is not consulted.
     */
    private class AppNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        private final String TAG = AppNotificationOpenedHandler.class.getSimpleName();

        public static final String MAIN_SCREEN = "main_screen";
        public static final String RADIO_CARD = "radio_card";
        public static final String VIDEO_CARD = "vod_card";
        public static final String FOOTBALL_CARD = "football_card";
        public static final String CHANNEL_CARD = "channel_card";
        public static final String FOOTBALL_SCREEN = "football_screen";

        /**
         * Callback to implement in your app to handle when a notification is opened from the Android status bar or
         * a new one comes in while the app is running.
         *
         * @param message        The message string the user seen/should see in the Android status bar.
         * @param additionalData The additionalData key value pair section you entered in on onesignal.com.
         * @param isActive       Was the app in the foreground when the notification was received.
         */
        @Override
        public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
            Log.d(TAG, "notificationOpened() called with: " + "message = [" + message + "], additionalData = ["
                    + additionalData + "], isActive = [" + isActive + "]");
            try {

                if (additionalData != null) {
                    if (additionalData.has("actionSelected"))
                        Log.d(TAG, "OneSignal notification button with id " + additionalData.getString("actionSelected") + " pressed");

                    Log.d(TAG, "Full additionalData:\n" + additionalData.toString());

                    // getString throws JSONException when "type" or a needed "id" is missing; the
                    // outer catch logs it and no screen is opened.
                    String action = additionalData.getString("type");
                    Intent intent = null;
                    boolean isTablet = getResources().getBoolean(R.bool.isTablet);
                    // A type that matches no case leaves intent null, so nothing is started.
                    switch (action) {
                        case MAIN_SCREEN: {
                            if (isTablet) {
                                intent = new Intent(getContext(), MainActivity.class);
                            } else {
                                intent = new Intent(getContext(), TVActivityPhone.class);
                            }
                            break;
                        }
                        case RADIO_CARD: {
                            if (isTablet) {
                                intent = new Intent(getContext(), RadioActivity.class);
                            } else {
                                intent = new Intent(getContext(), RadioActivityPhone.class);
                            }
                            intent.putExtra("oll.constants.item_id", additionalData.getString("id"));
                            break;
                        }
                        case VIDEO_CARD: {
                            intent = new Intent(getContext(), VideoLibraryCardActivity.class);
                            // The video card passes its id under "ID", while the other cards use
                            // "oll.constants.item_id".
                            intent.putExtra("ID", additionalData.getString("id"));
                            break;
                        }
                        case FOOTBALL_CARD: {
                            // The football card opens the same activity on tablets and phones.
                            intent = new Intent(getContext(), OllNewFootballActivityPhone.class);
                            intent.putExtra("oll.constants.item_id", additionalData.getString("id"));
                            break;
                        }
                        case CHANNEL_CARD: {
                            if (isTablet) {
                                intent = new Intent(getContext(), TvChannelsActivity.class);
                            } else {
                                intent = new Intent(getContext(), TVActivityPhone.class);
                            }
                            intent.putExtra("oll.constants.item_id", additionalData.getString("id"));
                            break;
                        }
                        case FOOTBALL_SCREEN: {
                            if (isTablet) {
                                intent = new Intent(getContext(), NewFootballActivity.class);
                            } else {
                                intent = new Intent(getContext(), NewFootballActivityPhone.class);
                            }
                            break;
                        }
                    }

                    if (intent != null) {
                        // NEW_TASK is needed because the start goes through the application
                        // context rather than an activity. REORDER_TO_FRONT brings an existing
                        // instance of the target activity forward instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }

                }
            } catch (Throwable t) {
                // Catching Throwable keeps a malformed payload from escaping the push callback.
                Log.e(TAG, "notificationOpened: ", t);
            }
        }
    }

    /**
     * Runs once per 501 response and sends a fixed error subject and the error501 text off the
     * main thread.
     */
    class MailAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... aurl) {
            EmailSender sender = new EmailSender("sender@company.example ", "");
            try {
                sender.sendMail("Android error",
                        OllTvApplication.getContext().getResources().getString(R.string.error501),
                        "sender@company.example ",
                        "errors@company.example");
            } catch (Exception e) {
                // A failed send is only logged, and the task still completes normally.
                Log.e(TAG, "onErrorInResponse: can't send email", e);
                e.printStackTrace();
            }

            // Returns the error501 text whether or not the mail was sent; no onPostExecute here
            // uses it.
            return OllTvApplication.getContext().getResources().getString(R.string.error501);
        }
    }
}
