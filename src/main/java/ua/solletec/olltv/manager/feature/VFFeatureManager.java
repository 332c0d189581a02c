/*
 * Answers the feature-manager contract with constants and fresh objects. It is the only feature
 * manager in this package that identifies profiles by phone number, reports tariff info and builds
 * a non-null default subscription. Menu indexes follow the same layout as UTKFeatureManager,
 * although the radio and settings phone getters are declared further down. The only state is
 * mLanguages, which isLanguageSupports reads. Every method can be called in any order, and
 * getDefaultSubscription reads string resources through the application context on each call.
 */
package ua.solletec.olltv.manager.feature;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.ISlideMenuBuilder;
import ua.solletec.olltv.datalayer.VFSlideMenuBuilder;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.ui.common.Constants;

public class VFFeatureManager implements IFeatureManager {

    /**
     * Language codes accepted by isLanguageSupports. Matching is exact and case-sensitive.
     */
    private String[] mLanguages = new String[] {"uk", "ru"};

    @Override
    public Constants.ProfileIdType getProfileIdType() {
        return Constants.ProfileIdType.PHONE_NUMBER;
    }

    @Override
    public boolean vodContentHasBlur() {
        return false;
    }

    @Override
    public ISlideMenuBuilder getSlideMenuBuilder() {
        // A new builder is created on each call, so callers never share one instance.
        return new VFSlideMenuBuilder();
    }

    @Override
    public int getTvPhoneMenuPosition() {
        // Phone order is TV 0, video 1, football 2, music 3, radio 4, settings 5. The radio and
        // settings getters come later, after hasTariffsInfo.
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
    public int getFootballPhoneMenuPosition() {
        return 2;
    }

    @Override
    public int getMainTabletMenuPosition() {
        // Tablet slot 0 is the main item, so each tablet index is the phone index plus one. For
        // example, football is 2 on phone and 3 on tablet.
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
    public boolean hasTariffsInfo() {
        // Unlike the other feature managers in this package, this one reports tariff info.
        return true;
    }

    @Override
    public int getRadioPhoneMenuPosition() {
        // Completes the phone order begun with the TV getter: radio sits at 4 and settings at 5,
        // right after music at 3.
        return 4;
    }

    @Override
    public int getSettingsPhoneMenuPosition() {
        return 5;
    }

    @Override
    public ParentalMenuHolder getParentalMenuHolder() {
        // Returns a new holder on each call. It places TV, video, music, change password and reset
        // at 0 to 4.
        return new VFParentalMenuHolder();
    }

    @Override
    public SubscriptionEntity getDefaultSubscription() {
        // Builds a new entity on every call. It uses the fixed ID "3793" and a name looked up in
        // string resources through the application context, so the name follows the current
        // resource locale.
        return new SubscriptionEntity("3793", OllTvApplication.getContext().getResources().getString(R.string.tariff_name_efir));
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
        return false;
    }

    @Override
    public boolean needToShowEmail() {
        return false;
    }

    @Override
    public boolean footballHighlightsAreFree() {
        // Compared with UTKFeatureManager, this class also turns off free football highlights, the
        // music-player settings button, the early football timer and TV sharing. It turns on the
        // rate dialog, password change, hidden subscription dates and promo.
        return false;
    }

    @Override
    public boolean needToTrimEmail() {
        return false;
    }

    @Override
    public boolean needToShowRateDialog() {
        return true;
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
        return true;
    }

    @Override
    public boolean needToShowSettingsButtonInMusicPlayer() {
        return false;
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
        return false;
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
        return true;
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
        // Scans mLanguages for an equals match and stops at the first hit. So "uk" gives true,
        // while "Uk", "de" or null give false.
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
