/*
 * A page of music items with block id, title and type, plus a hasMore flag that indicates whether
 * further pages exist.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MusicList {
	
	@SerializedName("items")
	private List<Music> mItems;

	@SerializedName("block_id")
	private String blockId;

	@SerializedName("block_title")
	private String blockTitle;

	@SerializedName("block_type")
	private String blockType;

	@SerializedName("hasMore")
	private Integer mHasMore;
	
	public MusicList() {
		// Starts with an empty list so iteration works before data arrives; an "items" key in the
		// JSON replaces it.
		mItems = new ArrayList<>();
	}
	
	public List<Music> getItems() {
		return mItems;
	}

	public String getBlockId() {
		return blockId;
	}

	public String getBlockTitle() {
		return blockTitle;
	}

	public String getBlockType() {
		return blockType;
	}

	@Override
	public String toString() {
        StringBuilder itemsListString = new StringBuilder();
        // Lists items one per line, each through Music.toString.
        for (Music m : mItems) {
            itemsListString.append(m);
            itemsListString.append('\n');
        }
		return "MusicList{" +
				"mItems=" + itemsListString +
				"}";
	}
	
	public boolean hasMore() {
		// A missing key or any value other than 1 is false.
		return mHasMore != null && mHasMore == 1;
	}

	/**
	 * Takes over the other list object itself, so later changes show in both; blockType and
	 * hasMore are not copied.
	 */
	public void copyFrom(MusicList another) {
		this.mItems = another.getItems();
		this.blockTitle = another.getBlockTitle();
		this.blockId = another.getBlockId();
	}
}
