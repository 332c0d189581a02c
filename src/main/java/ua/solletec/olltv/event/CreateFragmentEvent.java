/*
 * Event naming which settings screen to open, chosen from the FragmentClass constants, with an
 * optional help topic. The one-argument constructor leaves the help entity null, so a receiver
 * gets a HelpEntity only when the two-argument form was used.
 */
package ua.solletec.olltv.event;

import ua.solletec.olltv.entities.settings.HelpEntity;

public class CreateFragmentEvent {

    public enum FragmentClass {
        SETTINGS_PROFILE_FRAGMENT,
        SETTINGS_PROFILE_DEVICES_FRAGMENT,
        SETTINGS_SYSTEM_FRAGMENT,
        SETTINGS_TARRIFS_FRAGMENT,
        SETTINGS_SYSTEM_LANG_FRAGMENT,
        SETTINGS_SYSTEM_PLAYER_FRAGMENT,
        SETTINGS_PARENTAL_FRAGMENT,
        SETTINGS_PARENTAL_TV_FRAGMENT,
        SETTINGS_PROFILE_ABONENT_FRAGMENT,
        SETTINGS_PARENTAL_MUSIC_FRAGMENT,
        SETTINGS_PARENTAL_VIDEO_FRAGMENT,
        SETTINGS_HELP_FRAGMENT,
        SETTINGS_ABOUT_FRAGMENT,
        SETTINGS_LOGIN_FRAGMENT,
        SETTINGS_HELP_INFO_FRAGMENT,
        SETTINGS_LOGOUT
    }

    private HelpEntity mHelpEntity;
    /**
     * This field is package-private, so classes in this package can read or change it directly
     * without the constructors.
     */
    FragmentClass mFragmentClass;

    public CreateFragmentEvent(FragmentClass fragmentClass){
        mFragmentClass = fragmentClass;
    }

    public CreateFragmentEvent(FragmentClass fragmentClass, HelpEntity helpEntity) {
        mFragmentClass = fragmentClass;
        mHelpEntity = helpEntity;
    }

    public FragmentClass getFragmentClass() {
        return mFragmentClass;
    }

    public HelpEntity getHelpEntity() {
        return mHelpEntity;
    }
}
