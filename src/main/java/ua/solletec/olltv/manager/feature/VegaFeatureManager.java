/*
 * Answers the feature-manager contract with constants: the profile ID type, which slide-menu
 * builder and parental holder to create, each menu item's index on phone and tablet, and a set of
 * flags. Its answers match UTKFeatureManager's except for the contacts flag and the builder and
 * holder classes it creates. The only state is mLanguages, which isLanguageSupports reads. Every
 * other method returns a literal or a fresh object, so call order does not matter.
 */
package ua.solletec.olltv.manager.feature;

import ua.solletec.olltv.datalayer.ISlideMenuBuilder;
import ua.solletec.olltv.datalayer.VegaSlideMenuBuilder;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.ui.common.Constants;

public class VegaFeatureManager implements IFeatureManager {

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
        return new VegaSlideMenuBuilder();
    }

    @Override
    public int getTvPhoneMenuPosition() {
        // Phone menu order is TV 0, video 1, football 2, music 3, radio 4, settings 5, with no
        // gaps.
        return 0;
    }

    @Override
    public int getVideoPhoneMenuPosition() {
        return 1;
    }

    @Override
    public int getMusicPhoneMenuPosition() {
        return 3;
    }

    @Override
    public int getRadioPhoneMenuPosition() {
        return 4;
    }

    @Override
    public int getSettingsPhoneMenuPosition() {
        return 5;
    }

    @Override
    public int getFootballPhoneMenuPosition() {
        return 2;
    }

    @Override
    public int getMainTabletMenuPosition() {
        // Tablet slot 0 belongs to the main item, so each tablet index is the phone index plus
        // one. For example, settings is 5 on phone and 6 on tablet.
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
        return 4;
    }

    @Override
    public int getRadioTabletMenuPosition() {
        return 5;
    }

    @Override
    public int getSettingsTabletMenuPosition() {
        return 6;
    }

    @Override
    public int getFootballTabletMenuPosition() {
        return 3;
    }

    @Override
    public boolean hasTariffsInfo() {
        return false;
    }

    @Override
    public ParentalMenuHolder getParentalMenuHolder() {
        // Returns a new holder on each call. It places TV, video, music, change password and reset
        // at 0 to 4.
        return new VegaParentalMenuHolder();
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
        return true;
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
        return true;
    }

    @Override
    public boolean needToShowEmail() {
        return false;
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
    return false;
    }

    @Override
    public boolean isAdditionalShareNeeded() {
        return false;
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
        return false;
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
        // This is the only flag that differs from UTKFeatureManager, where contacts are off.
        return true;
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
        return false;
    }

    @Override
    public boolean isPlayerAlwaysLandscape() {
        return false;
    }

    @Override
    public boolean isLanguageSupports(String language) {
        boolean result = false;
        // Scans mLanguages for an equals match and stops at the first hit. So "ru" gives true,
        // while "Ru", "pl" or null give false.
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
