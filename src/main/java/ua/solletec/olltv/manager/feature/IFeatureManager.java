/*
 * Lists the switches that vary between builds: on/off features, which screens or buttons appear,
 * and the index of each section in the phone and the tablet slide menus.
 * AppFactory.getFeatureManager gives one implementation per flavor. Phone and tablet positions are
 * separate lists, so a section can have a different index in each.
 */
package ua.solletec.olltv.manager.feature;

import ua.solletec.olltv.datalayer.ISlideMenuBuilder;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.ui.common.Constants;

/**
 * IFeatureManager contains different methods that specify features for different customers
 */
public interface IFeatureManager {

    boolean isPlayerAlwaysLandscape();

    boolean isLanguageSupports(String lang);

    ISlideMenuBuilder getSlideMenuBuilder();

    boolean vodContentHasBlur();

    /**
     * Phone menu index of each section; each index must be distinct within the phone menu. The
     * tablet getters form a second, separate list.
     */
    int getTvPhoneMenuPosition();

    int getVideoPhoneMenuPosition();

    int getFootballPhoneMenuPosition();

    int getMainTabletMenuPosition();

    int getMusicTabletMenuPosition();

    int getRadioTabletMenuPosition();

    int getRadioPhoneMenuPosition();

    int getSettingsTabletMenuPosition();

    int getTvTabletMenuPosition();

    int getVideoTabletMenuPosition();

    int getFootballTabletMenuPosition();

    boolean hasTariffsInfo();

    int getMusicPhoneMenuPosition();

    int getSettingsPhoneMenuPosition();

    /**
     * Gives the index of each item in the parental-control menu.
     */
    ParentalMenuHolder getParentalMenuHolder();

    /**
     * May be null; OLLFeatureManager returns null.
     */
    SubscriptionEntity getDefaultSubscription();

    Constants.ProfileIdType getProfileIdType();

    boolean hasSettingsIcons();

    boolean isExternalPlayerAvailable();

    boolean isVideoQualitySelectionAvailable();

    boolean hasSharingId();

    Constants.ErrorNotificationType getErrorNotificationType();

    boolean startFromTvActivity();

    boolean needToShareTV();

    boolean needToShowEmail();

    boolean footballHighlightsAreFree();

    boolean needToTrimEmail();

    boolean needToShowRateDialog();

    boolean needToShowPasswordChange();

    boolean isAdditionalShareNeeded();

    boolean needToHideSubsDate();

    boolean needToShowSettingsButtonInMusicPlayer();

    boolean needToShowPromo();

    boolean showFootballTimerOneDayBeforeStart();

    boolean needToShowContacts();

    boolean needToShowContacstInUpsells();

    boolean needToHideShare();

    boolean hasInappSubs();

    boolean chromeCastEnable();

    boolean isNewUINeeded();

    boolean cardSubscrPurchaseEnable();

    boolean canCallFromSettings();
}
