package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /getVideoLibrary: the block of items asked for ("items": one ItemsListEntity with its
 * own "items", paging and block title) and, when asked with with_menu, the library menu.
 */
public class ItemsBlockEntity implements Serializable {

    @SerializedName("menu")
    List<VideoLibraryEntityMenuItem> mMenuItems;

    @SerializedName("items")
    ItemsListEntity mItems;

    public List<VideoLibraryEntityMenuItem> getMenuItems() {
        return mMenuItems;
    }

    public ItemsListEntity getItems() {
        return mItems;
    }
}
