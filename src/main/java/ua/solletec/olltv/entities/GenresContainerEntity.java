package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An entry of /getVideoLibraryMenu read for its submenu: the same "genres" that
 * VideoLibraryEntityMenuItem reads, here as menu items so that their parental flag can be set.
 */
public class GenresContainerEntity implements Serializable {

    @SerializedName("has_submenu")
    Integer mHasSubmenu;

    @SerializedName("genres")
    List<VideoLibraryEntityMenuItem> mItems;

    /**
     * Only has_submenu 1 counts; a missing flag means no submenu.
     */
    public boolean hasSubmenu() {
        return mHasSubmenu != null && mHasSubmenu == 1;
    }

    public List<VideoLibraryEntityMenuItem> getItems() {
        return mItems;
    }
}
