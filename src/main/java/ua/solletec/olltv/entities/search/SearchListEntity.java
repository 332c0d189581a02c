/*
 * Holds one page of search results parsed by Gson and sorts its items into videos, channels and
 * programs by their numeric type id. Each getter walks the whole list and builds a new LinkedList
 * in the original order, so repeated calls repeat the work. Items of type 12 land in exactly one
 * of the channel or program lists, depending on whether channel_item_id is present.
 */
package ua.solletec.olltv.entities.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

public class SearchListEntity implements Serializable {

    @SerializedName("items")
    protected LinkedList<SearchEntity> mItems;

    @SerializedName("hasMore")
    protected int hasMore;

    @SerializedName("page")
    protected String page;

    public LinkedList<SearchEntity> getAllItems() {
        return mItems;
    }
    public LinkedList<SearchEntity> getVideoItems() {
        LinkedList<SearchEntity> result = new LinkedList<>();
        // Throws a NullPointerException if the items array was absent from the JSON; a null or
        // non-numeric type id makes Integer.valueOf throw NumberFormatException.
        for (SearchEntity item : mItems) {
            String typeId = item.getTypeId();
            int type = Integer.valueOf(typeId);
            // Type ids 1 through 9 count as video; 0, negatives and anything from 10 up are
            // skipped.
            if (type > 0  && type < 10) {
                result.add(item);
            }
        }
        return result;
    }
    public LinkedList<SearchEntity> getChannelItems() {
        LinkedList<SearchEntity> result = new LinkedList<>();
        for (SearchEntity item : mItems) {
            String typeId = item.getTypeId();
            String channelId = item.getChannelItemId();
            if (Integer.valueOf(typeId) == 12 && channelId == null) {
                result.add(item);
            }
        }
        return result;
    }
    public LinkedList<SearchEntity> getProgramItems() {
        LinkedList<SearchEntity> result = new LinkedList<>();
        for (SearchEntity item : mItems) {
            String typeId = item.getTypeId();
            String channelId = item.getChannelItemId();
            if (Integer.valueOf(typeId) == 12 && channelId != null) {
                result.add(item);
            }
        }
        return result;
    }
    public int hasMore() {
        return hasMore;
    }

    public String getPage() {
        return page;
    }

    @Override
    public String toString() {
        return "SearchListEntity{" +
                "mItems=" + mItems +
                ", hasMore=" + hasMore +
                ", page='" + page + '\'' +
                '}';
    }
}
