/*
 * Supplies a fixed set of answers to the IFeatureManager queries: boolean feature switches, enum
 * choices for profile id and error display, menu slot indices for phone and tablet layouts, and
 * the language codes that are accepted. No field changes after construction, so every getter
 * returns the same value on each call. The two exceptions are the factory methods, which build a
 * new slide menu builder or parental menu holder each time. Phone and tablet layouts use the same
 * slots: TV 0, radio 1, settings 2, and -1 for video, music, football and the tablet main entry.
 */
package ua.solletec.olltv.manager.feature;

import ua.solletec.olltv.datalayer.ISlideMenuBuilder;
import ua.solletec.olltv.datalayer.XTRASlideMenuBuilder;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.ui.common.Constants;

public class XTRAFeatureManager implements IFeatureManager {
    /**
     * Codes checked by isLanguageSupports. The array is only read, so its order only decides how
     * soon a match ends the loop.
     */
    private String[] mLanguages = new String[]{"uk", "ru"};

    @Override
    public Constants.ProfileIdType getProfileIdType() {
        return Constants.ProfileIdType.ACCOUNT_NUMBER;
    }

    @Override
    public boolean vodContentHasBlur() {
        return true;
    }

    /**
     * Each call returns a new builder, so callers that need one instance across calls must keep
     * their own reference.
     */
    @Override
    public ISlideMenuBuilder getSlideMenuBuilder() {
        return new XTRASlideMenuBuilder();
    }

    @Override
    public int getTvPhoneMenuPosition() {
        return 0;
    }

    @Override
    public int getVideoPhoneMenuPosition() {
        return -1;
    }

    @Override
    public int getMusicPhoneMenuPosition() {
        return -1;
    }

    @Override
    public int getRadioPhoneMenuPosition() {
        return 1;
    }

    @Override
    public int getSettingsPhoneMenuPosition() {
        return 2;
    }

    @Override
    public int getFootballPhoneMenuPosition() {
        return -1;
    }

    @Override
    public int getMainTabletMenuPosition() {
        return -1;
    }

    @Override
    public int getTvTabletMenuPosition() {
        return 0;
    }

    @Override
    public int getVideoTabletMenuPosition() {
        return -1;
    }

    @Override
    public int getMusicTabletMenuPosition() {
        return -1;
    }

    @Override
    public int getRadioTabletMenuPosition() {
        return 1;
    }

    @Override
    public int getSettingsTabletMenuPosition() {
        return 2;
    }

    @Override
    public int getFootballTabletMenuPosition() {
        return -1;
    }

    @Override
    public boolean hasTariffsInfo() {
        return false;
    }

    @Override
    public ParentalMenuHolder getParentalMenuHolder() {
        return new XTRAParentalMenuHolder();
    }

    /**
     * No default subscription is offered here, so callers receive null and must check for it
     * before use.
     */
    @Override
    public SubscriptionEntity getDefaultSubscription() {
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
    public boolean isVideoQualitySelectionAvailable() {
        return true;
    }

    @Override
    public boolean hasSharingId() {
        return true;
    }

    @Override
    public Constants.ErrorNotificationType getErrorNotificationType() {
        return Constants.ErrorNotificationType.DIALOG;
    }

    @Override
    public boolean startFromTvActivity() {
        return true;
    }

    @Override
    public boolean needToShareTV() {
        return true;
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
        return true;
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
    public boolean needToShowPromo() {
        return false;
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
    public boolean needToHideShare() {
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

    /**
     * Matches code against mLanguages with exact, case-sensitive equals and stops at the first
     * hit. Example: "ru" gives true, while "RU", "en" or null give false, because
     * "ru".equals(null) is false.
     */
    @Override
    public boolean isLanguageSupports(String code) {
        boolean result = false;
        for (String lang : mLanguages) {
            if (lang.equals(code)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean cardSubscrPurchaseEnable() {
        return false;
    }

    @Override
    public boolean canCallFromSettings() {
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

}
