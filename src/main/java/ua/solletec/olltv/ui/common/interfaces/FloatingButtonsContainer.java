package ua.solletec.olltv.ui.common.interfaces;

import ua.solletec.olltv.utils.FloatingButtonsManager;

/**
 * A screen that shows floating buttons over its items. The host hands touches to the returned
 * manager; a null manager means no buttons are set up yet.
 */
public interface FloatingButtonsContainer {

    FloatingButtonsManager getFloatingButtonsManager();
}
