/*
 * Gives the feature switches and menu layout for the "oll" flavor, which AppFactory selects when
 * flavor is OLL. Most methods return fixed values. isLanguageSupports checks a fixed language
 * list, chromeCastEnable depends on the device API level, and the builder and parental holder
 * getters build a new object on each call. Phone menu sections take indexes 0 to 5 in the order
 * TV, video, football, music, radio, settings. The tablet menu puts a main entry at 0 and shifts
 * the same sections to 1 to 6.
 */
package ua.solletec.olltv.manager.feature;

import android.os.Build;

import ua.solletec.olltv.datalayer.ISlideMenuBuilder;
import ua.solletec.olltv.datalayer.OLLSlideMenuBuilder;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.ui.common.Constants;

public class OLLFeatureManager implements IFeatureManager {

    /**
     * Only these two codes are accepted; the match is exact and case-sensitive, so "UK" or "uk-UA"
     * is rejected.
     */
    private String[] mLanguages = new String[]{"uk", "ru"};

    @Override
    public boolean vodContentHasBlur() {
        return true;
    }

    @Override
    public ISlideMenuBuilder getSlideMenuBuilder() {
        // A new builder is returned on each call, so no state is shared between callers.
        return new OLLSlideMenuBuilder();
    }

    @Override
    public int getTvPhoneMenuPosition() {
        // Phone menu order: TV 0, video 1, football 2, then music 3, radio 4, settings 5 further
        // down; changing one index means checking the others stay unique.
        return 0;
    }

    @Override
    public int getVideoPhoneMenuPosition() {
        return 1;
    }

    @Override
    public int getFootballPhoneMenuPosition() {
        return 2;
    }

    @Override
    public int getMainTabletMenuPosition() {
        // The tablet menu has a main entry at 0, so each section sits one index higher than on
        // phone, e.g. TV is 1 here and 0 on phone.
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
    public int getFootballTabletMenuPosition() {
        return 3;
    }

    @Override
    public boolean hasTariffsInfo() {
        return false;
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
    public ParentalMenuHolder getParentalMenuHolder() {
        return new OllParentalMenuHolder();
    }

    @Override
    public SubscriptionEntity getDefaultSubscription() {
        // No default subscription for this flavor; callers must handle null.
        return null;
    }

    @Override
    public Constants.ProfileIdType getProfileIdType() {
        return Constants.ProfileIdType.ACCOUNT_NUMBER;
    }

    @Override
    public boolean hasSettingsIcons(){
        return true;
    }

    @Override
    public boolean isExternalPlayerAvailable() {
        return true;
    }

    @Override
    public boolean isPlayerAlwaysLandscape() {
        return true;
    }

    @Override
    public boolean isLanguageSupports(String lang) {
        // Linear scan over the two codes. A null lang never matches, because equals(null) is
        // false, so the result is false.
        boolean res = false;
        for (String language : mLanguages) {
            if (language.equals(lang)) {
                res = true;
                break;
            }
        }
        return res;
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
        return false;
    }

    @Override
    public boolean isAdditionalShareNeeded() {
        return false;
    }

    @Override
    public boolean needToShowSettingsButtonInMusicPlayer() {
        return true;
    }

    @Override
    public boolean needToHideSubsDate() {
        return false;
    }

    @Override
    public boolean needToShowPromo() {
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
    public boolean needToHideShare() {
        return false;
    }

    @Override
    public boolean hasInappSubs() {
        return false;
    }

    @Override
    public boolean chromeCastEnable() {
        // True only on API level 16 or higher; for example, level 15 gives false.
        return Build.VERSION.SDK_INT > 15;
    }

    @Override
    public boolean isNewUINeeded() {
        return true;
    }

    @Override
    public boolean cardSubscrPurchaseEnable() {
        return true;
    }



    @Override
    public boolean canCallFromSettings() {
        return true;
    }
}
