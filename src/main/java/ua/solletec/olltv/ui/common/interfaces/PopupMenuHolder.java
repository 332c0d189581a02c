package ua.solletec.olltv.ui.common.interfaces;

/**
 * A fragment that opens its own options popup when the host's menu button is pressed.
 */
public interface PopupMenuHolder {

    void showPopupMenu();
}
