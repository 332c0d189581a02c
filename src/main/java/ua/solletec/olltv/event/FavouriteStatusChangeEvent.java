/*
 * Pairs an item id with its new favourite state in two final fields set by the constructor. The
 * class is final too, so neither value changes after posting. isFavourite returns true for marked
 * and false for unmarked.
 */
package ua.solletec.olltv.event;

/**
 * Event when user marks or unmarks VOD video as his favorite
 */
public final class FavouriteStatusChangeEvent {
    private final String mId;
    private final boolean mIsFavourite;

    public FavouriteStatusChangeEvent(String id, boolean isFavourite) {
        mId = id;
        mIsFavourite = isFavourite;
    }

    public String getId() {
        return mId;
    }

    public boolean isFavourite() {
        return mIsFavourite;
    }

    @Override
    public String toString() {
        return "FavouriteStatusChangeEvent{" +
                "mId='" + mId + '\'' +
                ", mIsFavourite=" + mIsFavourite +
                '}';
    }
}
