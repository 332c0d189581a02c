package ua.solletec.olltv.entities;

import java.util.ArrayList;

/**
 * An entry of the phone genre/category menus (video library, music, football, local entries).
 * getType() and getGenres() may be null for kinds that have none.
 */
public interface MenuListEntity {

    String getId();

    String getTitle();

    String getType();

    ArrayList<GenreEntity> getGenres();

    boolean isCollections();

    boolean isFootball();

    boolean isMarked();

    boolean isFavourite();

    boolean isUnderParentalProtect();

    void setIsUnderParentalProtect(boolean isUnderParentalProtect);
}
