package ua.solletec.olltv.ui.common.interfaces;

/**
 * A screen that may show an upsell banner above its content.
 */
public interface UpsellBannerContainer {

    /**
     * True when the loaded content needs the banner (for example when it is not free).
     */
    boolean isUpsellBanerRequired();
}
