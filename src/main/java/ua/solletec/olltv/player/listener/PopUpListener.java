package ua.solletec.olltv.player.listener;

import ua.solletec.olltv.player.screen.views.popup.PopUpType;

/**
 * Told when a player popup is shown and when it is hidden.
 */
public interface PopUpListener {

    void onPopUpDisplayed(PopUpType type);

    void onPopUpHidden();
}
