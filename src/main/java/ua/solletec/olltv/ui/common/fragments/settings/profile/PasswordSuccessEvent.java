package ua.solletec.olltv.ui.common.fragments.settings.profile;

/**
 * Marker event: the account password was changed.
 */
public class PasswordSuccessEvent {

    public PasswordSuccessEvent() { }
}
