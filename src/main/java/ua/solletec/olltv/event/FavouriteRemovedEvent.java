/*
 * Holds the removed item's id, which only the constructor sets. toString wraps the id in quotes,
 * so a null id prints as 'null'.
 */
package ua.solletec.olltv.event;

/**
 * Event on removing some movie from favourites
 */
public class FavouriteRemovedEvent {

    private String mItemId;

    public FavouriteRemovedEvent(String itemId) {
        mItemId = itemId;
    }

    public String getItemId() {
        return mItemId;
    }

    @Override
    public String toString() {
        return "FavouriteRemovedEvent{" +
                "mItemId='" + mItemId + '\'' +
                '}';
    }
}
