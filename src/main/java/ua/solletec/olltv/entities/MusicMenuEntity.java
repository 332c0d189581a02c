/*
 * A music-section menu entry that is classified only by its id, checked against the fixed ids
 * "main", "favorites", "collections" and "clips". Several interface methods return fixed values:
 * never protected, never football, never marked, and a null type.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MusicMenuEntity implements
							EntityWithMenuTitle,
                            EntityWithId,
                            MenuListEntity,
                            Serializable
{

    @Override
    public boolean isFavourite() {
        // Favourite here means this entry is the favourites menu item itself; a null id gives
        // false.
        return sFavorites.equals(this.getId());
    }

    @Override
    public boolean isUnderParentalProtect() {
        return false;
    }

    @Override
    public void setIsUnderParentalProtect(boolean isUnderParentalProtect) {}

    @Override
    public boolean isFootball() {
        return false;
    }

    @Override
	public boolean isMarked() {
		return false;
	}

	private static final String sRecomendedId = "main";
	private static final String sFavorites = "favorites";
	private static final String sCollectionsId = "collections";
	private static final String sGenresId = "clips";

	@SerializedName("id")
	private String id;
	
	@SerializedName("title")
	private String title;
	
	@SerializedName("genres")
	private ArrayList<GenreEntity> mGenres;
	
	/**
	 * Left boxed and returned as is, so it is null when the key is absent.
	 */
	@SerializedName("has_submenu")
	private Integer hasSubmenu;

    @Override
	public boolean isCollections() {
		return sCollectionsId.equals(this.getId());
	}

	public boolean isGenres() {
		// The genre menu is recognised by the id "clips".
		return sGenresId.equals(this.getId());
	}
	
	public boolean isRecommended() {
		return sRecomendedId.equals(this.getId());
	}
	
	public String getId() {
		return id;
	}

	public Integer getHasSubmenu() {
		return hasSubmenu;
	}

	public ArrayList<GenreEntity> getGenres() {
		return mGenres;
	}

	public String getTitle() {
		return title;
	}
	
	@Override
	public String getType() {
		return null;
	}
	
	@Override
	public String toString() {
		// The string form is the bare title, which may be null.
		return title;
	}

	@Override
	public String getMenuTitle() {
		return this.title;
	}
}
