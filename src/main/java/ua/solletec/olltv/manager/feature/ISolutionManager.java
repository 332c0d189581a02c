/*
 * Declares the behaviour that differs per build around login wizards, settings screens, tariffs,
 * upsell banners, bootstrap and socket endpoints for each environment, serial numbers and default
 * language. AppFactory.getSolutionManager supplies the implementation, and AbstractSolutionManager
 * gives no-op defaults for part of it. The four constants are fixed row indexes for profile
 * settings.
 */
package ua.solletec.olltv.manager.feature;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.ui.phone.fragments.settings.ServiceInfoEntity;
import ua.solletec.olltv.ui.tablet.activity.SettingsActivity;

/**
 * The interface contains API for the different behaviors for the different applications
 */
public interface ISolutionManager {

    /**
     * Row indexes 0 to 3 of the profile settings list; they must stay distinct and contiguous.
     */
    int ABONENT_POSITION = 0;
    int DEVICES_POSITION = 1;
    int PASSWORD_POSITION = 2;
    int PROMO_POSITION = 3;

    void startSettingsLogin(Bitmap bitmap, SettingsActivity activity, Fragment fragment, FragmentTransaction transaction);

    void startLoginWizard(FragmentActivity fragment);

    void startHowToConnect(AppCompatActivity activity, ListView listView);

    int getProfileSettingsPosition(int i);

    void startLoginWizardForResult(Activity act);

    void processServiceInfoEntityForLogin(FragmentActivity activity, ServiceInfoEntity serviceInfoEntity, String login);

    void startLoginWizardWithoutChecks(FragmentActivity act);

    Fragment getTariffsFragment();

    void onUpsellBunnerClicked(Context context, SubscriptionEntity defaultSubscription);

    String getMainScreenSecondListID();

    String getFreeID();

    String getSmartBootstrap();

    String getTabletBootstrap();

    String getApiSoketProdEndpoint();

    String getSmartStageBootstrap();

    String getTabletStageBootstrap();

    String getSmartDevBootstrap();

    String getTabletDevBootstrap();

    String getSerialNumber(String deviceId);

    /**
     * Uses short codes, such as AppFactory.UA (0) and AppFactory.RU (1).
     */
    short getDefaultLanguage();

    boolean isSamsungPromo();
}
