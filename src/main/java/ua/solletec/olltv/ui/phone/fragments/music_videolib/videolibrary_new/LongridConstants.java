/*
 * Shared section ids and list-size limits for the video library screens. CollectionAdapter uses
 * MAX_SIZE_LIST to cap how many collection items it shows.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new;

public interface LongridConstants {
    public final static String ID_BEST = "free_ukrainetv";
    public final static String ID_COLLECTION = "collections";
    public final static String ID_PURCHASES = "purchases";
    public final static String ID_SERIAL = "20";
    public final static String ID_FAVORITES = "favorites";
    public final static String ID_NEW = "new";
    public final static String ID_PROGRAMS = "21";
    public final static String ID_FILMS = "18";
    public final static String ID_KIDS = "22";
    public final static String ID_PREMIUM = "premium";

    public final static String ID_ALL = "all";

    /**
     * A list with 25 items is cut to its first 10 for display.
     */
    public final static int MAX_SIZE_LIST = 10;

    public final static int MIN_SIZE_TO_SHOW_SEE_ALL = 10;
}
