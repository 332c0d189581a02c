/*
 * Holds one page of channel or video items from a Gson-parsed list response, with paging data
 * (item count, offset, total, hasMore) and a block title. The filter methods walk mItems in order
 * and return new lists that share the same entity objects.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemsListEntity implements Serializable {
  @SerializedName("items")
  List<ChannelVideoItemEntity> mItems;

  public List<ChannelVideoItemEntity> getItems() {
    return mItems;
  }

  /**
   * Throws NullPointerException if the response had no items array, since the loop reads mItems
   * directly; the same holds for the other two filters.
   */
  public List<ChannelVideoItemEntity> getFavouriteItems() {
    List<ChannelVideoItemEntity> favourites = new ArrayList<ChannelVideoItemEntity>();

    for (ChannelVideoItemEntity entity : mItems) {
      if (entity.isFavorite()) {
        favourites.add(entity);
      }
    }
    return favourites;
  }

  public List<ChannelVideoItemEntity> getProtectedItems() {
    List<ChannelVideoItemEntity> protectedItems = new ArrayList<ChannelVideoItemEntity>();

    for (ChannelVideoItemEntity entity : mItems) {
      if (entity.isUnderParentalProtect()) {
        protectedItems.add(entity);
      }
    }
    return protectedItems;
  }

  @SerializedName("items_number")
  Integer mItemsNumber;

  /**
   * The Integer paging fields stay null when absent, so unboxing them to int throws
   * NullPointerException.
   */
  public Integer getItemsNumber() {
    return mItemsNumber;
  }

  @SerializedName("offset")
  Integer mOffset;

  public Integer getOffset() {
    return mOffset;
  }

  @SerializedName("total")
  Integer mTotal;

  public Integer getTotal() {
    return mTotal;
  }

  @SerializedName("hasMore")
  String mHasMore;

  public String getHasMore() {
    return mHasMore;
  }


  @SerializedName("block_title")
  String mBlockTitle;

  public String getBlockTitle() {
    return mBlockTitle;
  }

  @Override
  public String toString() {
    return "ItemsListEntity{" +
        "mItems=" + mItems +
        '}';
  }

  public boolean hasMore() {
    // Only "1" or "true" count; "false", "0" and a missing field give false.
    return mHasMore != null && ("1".equals(mHasMore) || "true".equals(mHasMore));
  }

  public List<ChannelVideoItemEntity> getCollectionItems() {
    List<ChannelVideoItemEntity> collections = new ArrayList<ChannelVideoItemEntity>();
    for (ChannelVideoItemEntity entity : mItems) {
      if (entity.isCollection()) {
        collections.add(entity);
      }
    }
    return collections;
  }
}
