package ua.solletec.olltv.event;

/**
 * Event when user mark or unmark VOD as his under parental protect item
 */
public final class ParentalStatusChangeEvent {

    /**
     * Final fields mean the event cannot change after it is posted.
     */
    private final String mId;
    private final boolean mIsUnderParentalProtect;

    public ParentalStatusChangeEvent(String id, boolean isUnderParentalProtect) {
        mId = id;
        mIsUnderParentalProtect = isUnderParentalProtect;
    }

    public String getId() {
        return mId;
    }

    public boolean isUnderParentalProtect() {
        return mIsUnderParentalProtect;
    }
}
