package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /posters: the items of the video library's poster slider.
 */
public class ListVideoLibraryMainPostersEntity implements Serializable {

    @SerializedName("items")
    List<ChannelVideoItemEntity> mList;

    public List<ChannelVideoItemEntity> getList() {
        return mList;
    }
}
