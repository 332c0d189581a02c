package ua.solletec.olltv.entities;

/**
 * An item the user can mark as a favourite and lock with the parental PIN. ParentalProtectManager
 * sends getId() to the server and flips the local flag through setIsUnderParentalProtect.
 */
public interface FavorableControllableEntity {

    String getId();

    boolean isFavourite();

    boolean isUnderParentalProtect();

    void setIsUnderParentalProtect(boolean isUnderParentalProtect);
}
