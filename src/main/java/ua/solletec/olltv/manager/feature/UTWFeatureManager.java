/*
 * Answers the feature-manager contract with constants: the profile ID type, which slide-menu
 * builder and parental holder to create, each menu item's index on phone and tablet, and a set of
 * flags. Music and football get -1 instead of an index on both phone and tablet, and the parental
 * holder does the same for music. The only state is mLanguages, which isLanguageSupports reads.
 * Every other method returns a literal or a fresh object, so call order does not matter.
 */
package ua.solletec.olltv.manager.feature;

import ua.solletec.olltv.datalayer.ISlideMenuBuilder;
import ua.solletec.olltv.datalayer.UTWSlideMenuBuilder;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.ui.common.Constants;

public class UTWFeatureManager implements IFeatureManager {

    /**
     * Language codes accepted by isLanguageSupports. Matching is exact and case-sensitive.
     */
    private String[] mLanguages = new String[] {"uk", "ru"};

    @Override
    public Constants.ProfileIdType getProfileIdType() {
        return Constants.ProfileIdType.ACCOUNT_NUMBER;
    }

    @Override
    public boolean vodContentHasBlur() {
        return false;
    }

    @Override
    public ISlideMenuBuilder getSlideMenuBuilder() {
        // A new builder is created on each call, so callers never share one instance.
        return new UTWSlideMenuBuilder();
    }

    @Override
    public int getTvPhoneMenuPosition() {
        // Phone menu order here is TV 0, video 1, radio 2, settings 3. Music and football return
        // -1 instead of an index.
        return 0;
    }

    @Override
    public int getVideoPhoneMenuPosition() {
        return 1;
    }

    @Override
    public int getMusicPhoneMenuPosition() {
        // -1 rather than an index, and radio and settings take slots 2 and 3 directly after video.
        return -1;
    }

    @Override
    public int getRadioPhoneMenuPosition() {
        return 2;
    }

    @Override
    public int getSettingsPhoneMenuPosition() {
        return 3;
    }

    @Override
    public int getFootballPhoneMenuPosition() {
        return -1;
    }

    @Override
    public int getMainTabletMenuPosition() {
        // Tablet slot 0 is the main item, so each real tablet index is the phone index plus one:
        // radio goes from 2 to 3, and settings from 3 to 4.
        return 0;
    }

    @Override
    public int getTvTabletMenuPosition() {
        return 1;
    }

    @Override
    public int getVideoTabletMenuPosition() {
        return 2;
    }

    @Override
    public int getMusicTabletMenuPosition() {
        // Music returns -1 on tablet as well, and so does football below. The -1 values are not
        // shifted by one like the other indexes.
        return -1;
    }

    @Override
    public int getRadioTabletMenuPosition() {
        return 3;
    }

    @Override
    public int getSettingsTabletMenuPosition() {
        return 4;
    }

    @Override
    public int getFootballTabletMenuPosition() {
        return -1;
    }

    /**
     * The answers from here on are constant flags. Compared with UTKFeatureManager, the external
     * player and TV sharing are off, while email, password change, additional sharing, in-app
     * subscriptions and new UI are on.
     */
    @Override
    public boolean hasTariffsInfo() {
        return false;
    }

    @Override
    public ParentalMenuHolder getParentalMenuHolder() {
        // Returns a new holder on each call. Its music position is -1, in step with the -1 music
        // menu positions above.
        return new UTWParentalHolder();
    }

    @Override
    public SubscriptionEntity getDefaultSubscription() {
        // No default subscription is defined, so callers receive null and must handle it.
        // onUpsellBunnerClicked then leaves out its tariffID extra.
        return null;
    }

    @Override
    public boolean hasSettingsIcons() {
        return false;
    }

    @Override
    public boolean isExternalPlayerAvailable() {
        return false;
    }

    @Override
    public boolean isVideoQualitySelectionAvailable () {
        return true;
    }

    @Override
    public boolean hasSharingId() {
        return false;
    }

    @Override
    public Constants.ErrorNotificationType getErrorNotificationType() {
        return Constants.ErrorNotificationType.SILENT;
    }

    @Override
    public boolean startFromTvActivity() {
        return false;
    }

    @Override
    public boolean needToShareTV() {
        return false;
    }

    @Override
    public boolean needToShowEmail() {
        return true;
    }

    @Override
    public boolean footballHighlightsAreFree() {
        return true;
    }

    @Override
    public boolean needToTrimEmail() {
        return false;
    }

    @Override
    public boolean needToShowRateDialog() {
        return false;
    }

    @Override
    public boolean needToShowPasswordChange() {
    return true;
    }

    @Override
    public boolean isAdditionalShareNeeded() {
        return true;
    }

    @Override
    public boolean needToHideSubsDate() {
        return false;
    }

    @Override
    public boolean needToShowSettingsButtonInMusicPlayer() {
        return true;
    }

    @Override
    public boolean hasInappSubs() {
        return true;
    }

    @Override
    public boolean chromeCastEnable() {
        return true;
    }

    @Override
    public boolean showFootballTimerOneDayBeforeStart() {
        return true;
    }

    @Override
    public boolean needToShowContacts() {
        return false;
    }

    @Override
    public boolean needToShowContacstInUpsells() {
        return false;
    }

    @Override
    public boolean needToShowPromo() {
        return false;
    }

    @Override
    public boolean isNewUINeeded() {
        return true;
    }

    @Override
    public boolean isPlayerAlwaysLandscape() {
        return false;
    }

    @Override
    public boolean isLanguageSupports(String language) {
        // Scans mLanguages for an equals match and stops at the first hit. So "ru" gives true,
        // while "RU", "en" or null give false.
        boolean result = false;
        for (String supportedLanguage : mLanguages) {
            if (supportedLanguage.equals(language)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean needToHideShare() {
        return false;
    }

    @Override
    public boolean cardSubscrPurchaseEnable() {
        return false;
    }

    @Override
    public boolean canCallFromSettings() {
        return false;
    }

}
