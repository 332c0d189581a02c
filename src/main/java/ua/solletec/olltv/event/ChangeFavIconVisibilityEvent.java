package ua.solletec.olltv.event;

/**
 * Asks the channel screen to show or hide the favourite icon.
 */
public class ChangeFavIconVisibilityEvent {

    private final boolean mShowFavIcon;

    public ChangeFavIconVisibilityEvent(boolean showFavIcon) {
        mShowFavIcon = showFavIcon;
    }

    public boolean getShowFavIcon() {
        return mShowFavIcon;
    }
}
