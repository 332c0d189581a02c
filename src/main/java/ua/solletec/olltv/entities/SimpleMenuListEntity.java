/*
 * A menu item that is built in code rather than parsed. Every flag is a plain field with a setter,
 * and defaults are false or null until set.
 */
package ua.solletec.olltv.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Simple independent class to represent menu items that have id title and genres
 *
 */
public class SimpleMenuListEntity implements MenuListEntity, Serializable {
	String mTitle;

    /**
     * super() is Object's constructor; only title and id are set, and genres stay null.
     */
    public SimpleMenuListEntity(String title, String id) {
        super();
        this.mTitle = title;
        this.mId = id;
    }

    public SimpleMenuListEntity() {}

    String mId;

    private ArrayList<GenreEntity> mGenres;

    private boolean mMarked;

	private boolean mUnderParentalProtect;

    boolean mIsFav;

    public void setId(String id) {
        this.mId = id;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
	public String getId() {
		return mId;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

    @Override
    public boolean isFootball() {
        // Fixed false for every instance.
        return false;
    }

    @Override
	public String getType() {
		// The type is always null.
		return null;
	}
	
	public void setGenres(ArrayList<GenreEntity> genres) {
		mGenres = genres;
	}
	
	@Override
	public ArrayList<GenreEntity> getGenres() {
		return mGenres;
	}
	
	@Override
	public boolean isMarked() {
		return this.mMarked;
	}
	
	public void setMarked(boolean isMarked) {
		this.mMarked  = isMarked;
	}

    @Override
	public boolean isCollections() {
        // Never reports itself as the collections entry.
        return false;
	}

    @Override
	public boolean isFavourite() {
		return mIsFav;
	}
	
	public void setIsFav(boolean isFav) {
		this.mIsFav = isFav;
	}
	
	@Override
	public String toString() {
		// The string form is the title, which may be null.
		return this.mTitle;
	}

    @Override
    public boolean isUnderParentalProtect() {
        return this.mUnderParentalProtect;
    }

    @Override
    public void setIsUnderParentalProtect(boolean isUnderParentalProtect) {
        this.mUnderParentalProtect = isUnderParentalProtect;
    }
}
