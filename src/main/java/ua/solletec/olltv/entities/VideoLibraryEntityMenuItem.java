/*
 * Models one entry of the video library left menu, filled by Gson from id, title, type, genres and
 * is_under_parental_control. Most isX checks classify the entry by pairing its type, category or
 * list, with a fixed id, so the same id under another type matches none of them. getTitle,
 * getMenuTitle and toString all return the same title. The toRemove and parental-control flags can
 * be changed locally after parsing.
 */
package ua.solletec.olltv.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import ua.solletec.olltv.manager.feature.AppFactory;

/**
 * Main entity for folder model into left menu
 */
public class VideoLibraryEntityMenuItem implements EntityWithMenuTitle, EntityWithId,
        FavorableControllableEntity, EntityWithTitle, MenuListEntity, Serializable {

    private static final String sCategory = "category";
    private static final String sList = "list";
    /**
     * The numeric category ids are public so other code can compare against them, while the
     * remaining ids stay private and are reached only through the checks below.
     */
    public static final String sFilmsId = "18";
    public static final String sSeriesId= "20";
    public static final String sProgramsId= "21";
    public static final String sChildrenId = "22";
    /**
     * An empty id together with type category marks the all-videos entry.
     */
    private static final String sBlankId = "";
    private static final String sBest = "free";
    private static final String sNew = "new";
    private static final String sFavorites = "favorites";
    private static final String sCollectionsId = "collections";
    private static final String sPremium = "premium";
    private static final String sMyPurchases = "purchases";
    public static final String sFootballId = "23";

    @SerializedName("id")
	private String id;

    @SerializedName("title")
	private String title;

    @SerializedName("type")
	private String type;
	private boolean toRemove;

	@SerializedName("genres")
	private ArrayList<GenreEntity> mGenres;

    @SerializedName("is_under_parental_control")
    private boolean mIsUnderParentalControl;

    @Override
    public String getId() {
        return id;
    }

    @Override
	public String getMenuTitle() {
		return title;
	}

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean isCollections() {
        return sCollectionsId.equals(getId()) && sList.equals(getType());
    }

    public boolean isAllVideos(){
        // Comparing from the constant side means a null id, as when the key is missing from JSON,
        // gives false instead of throwing.
        return sCategory.equals(getType()) && sBlankId.equals(getId());
    }

    public boolean isBest(){
        // Unlike the other checks, the free-list id is read from the solution manager at call time
        // rather than from a constant. Because equals is called on that returned id, it must not
        // be null.
        return AppFactory.getSolutionManager().getFreeID().equals(getId()) && sList.equals(getType());
    }

    public boolean isNew(){
        return sNew.equals(getId()) && sList.equals(getType());
    }

    public boolean isFilms(){
        return sCategory.equals(getType()) && sFilmsId.equals(getId());
    }

    public boolean isSeries(){
        return sCategory.equals(getType()) && sSeriesId.equals(getId());
    }

    public boolean isPrograms(){
        return sCategory.equals(getType()) && sProgramsId.equals(getId());
    }

    public boolean isChildren(){
        return sCategory.equals(getType()) && sChildrenId.equals(getId());
    }

    /**
     * check category with id equals {@link #sFootballId}
     * @return <code>true</code> if this category is football category
     */
    @Override
    public boolean isFootball(){
        return sCategory.equals(getType()) && sFootballId.equals(getId());
    }

    @Override
    public boolean isMarked() {
        return false;
    }

    public boolean isCategory(){
        return sCategory.equals(getType());
    }

    @Override
    public ArrayList<GenreEntity> getGenres() {
        return mGenres;
    }

	@Override
	public String getTitle() {
		return title;
	}

    public boolean isToRemove() {
        return toRemove;
    }

    public void setToRemove(boolean toRemove) {
        this.toRemove = toRemove;
    }

    public boolean isPremium() {
        // Premium and purchases match on the id alone, whatever the type.
        return sPremium.equals(getId());
    }

    public boolean isPurchases() {
        return sMyPurchases.equals(getId());
    }

	@Override
	public String toString() {
		return title;
	}

    @Override
    public boolean isFavourite() {
        // Favourite status is read from the type, not the id, so sFavorites is compared as a type
        // value here.
        return sFavorites.equals(getType());
    }

    @Override
    public boolean isUnderParentalProtect() {
        return mIsUnderParentalControl;
    }

    @Override
    public void setIsUnderParentalProtect(boolean isProtected) {
        // Overwrites the value parsed from is_under_parental_control, so later reads see the local
        // change.
        mIsUnderParentalControl = isProtected;
    }
}
