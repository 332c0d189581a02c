package ua.solletec.olltv.ui.common.interfaces;

/**
 * A fragment that sets up the host's navigation and toolbar for itself once it is shown.
 */
public interface ActionBarConfiguratorFragment {

    void updateNavigationVisibility();
}
